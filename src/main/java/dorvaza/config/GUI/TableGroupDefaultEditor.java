package dorvaza.config.GUI;

import dorvaza.config.FieldSchema;
import dorvaza.config.Group;
import dorvaza.config.GroupManager;
import dorvaza.config.TableGroup;
import dorvaza.util.StringUtilities;
import dorvaza.util.log.Log;
import dorvaza.util.swing.DecimalField;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.swing.GridBagUtilities;
import dorvaza.util.swing.IntegerCellEditor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Default table based editor. Its name speak for itself. This editor is a
 * table editor for TableGroups. The editor can be returned as a modal dialog
 * or as a plain panel. Each table value can have its own editor
 * if this element has allowed values defined. This editor lets the user
 * add or remove elements only if the group supports adding or removing.
 *
 */
public class TableGroupDefaultEditor extends JPanel implements GroupEditorInterface
{
    /** Whether the group supports adding rows. */
    boolean addSupported;
        
    /** Whether the group supports removing rows. */
    boolean removeSupported;
    /**
     * Group to be editored, always contains TableGroup.
     */
    protected TableGroup group;

    /**
     * Model of the table.
     */
    protected TableGroupDefaultEditorModel tableModel;
    
    /**
     * Holds the notShowable fields of the group. This is important for group
     * consistency, otherwise the unseen fields (notShowable) group fields will
     * dissapear.
     */
    protected TableGroupDefaultEditorModel notShowableTableModel;

    /**
     * Table.
     */
    protected JTable table;

    /**
     * Scroll panel of table.
     */
    protected JScrollPane scrollPane;

    /**
     * Local frame reference. Used only when returnDialog flag is true
     * and the editor can be modal.
     */
    protected JFrame frame;

    /**
     * Flag that controls if the editor return a dialog or a panel.
     */    
    protected boolean returnDialog;
    
    /**
     * Dialog reference. It is not null only if <b>returnDialog</b> flag is
     * setted to true.
     */
    protected JDialog dialog;
    
    /**
     * Panel of table buttons.
     */
    protected JPanel panelOfTableButtons;
    
    /**
     * Panel of buttons.
     */
    protected JPanel panelOfButtons;
    
    /**
     * Insets for buttons.
     */
    protected Insets insets0 = new Insets(5, 0, 6, 0);
    
    /**
     * Dimensions for buttons.
     */
    protected Dimension dimButton = new Dimension(90, 20);
    
    /**
     * OK Buttons.
     */
    protected JButton okButton;
    
    /**
     * Cancel button.
     */
    protected JButton cancelButton;
    
    /**
     * Apply buutton.
     */
    protected JButton applyButton;
    
    /**
     * Add button in table.
     */
    protected JButton addButton;
    
    /**
     * Remove Button in table.
     */
    protected JButton removeButton;
    
    /**
     * Table width.
     */
    protected final static int TABLE_WIDTH = 400;
    
    /**
     * Table height.
     */
    protected final static int TABLE_HEIGHT = 300;
	
	/**
	 * Schema names that are showable. Helper field, always should be initialized
	 * calling <code>buildFieldLists</code> method.
	 */
	private String[] showableFieldNames;
	
	/**
	 * Schema names that are not showable. Helper field, always should be initialized
	 * calling <code>buildFieldLists</code> method.
	 */
	private String[] notShowableFieldNames;
    
    /**
     * Constructor.
	 * @param frame Frame calling this editor's constructor.
 	 * @param group group .
     */
    public TableGroupDefaultEditor(JFrame frame, Group group)
    {
        // A frame must be set before init so getComponent can parent the modal dialog to it.
        returnDialog = true;
		this.frame = frame;
        init(group);
    }

    /**
     * Constructor. Do not ask for dialog.
	 * @param group group to edit.
     */	
    public TableGroupDefaultEditor(Group group)
    {
        // Without a dialog, getComponent returns this panel and the OK, Cancel and Apply buttons
        // are never built.
        returnDialog = false;
        init(group);
    }
    
    /**
     * Adds a table model listener. This is only useful for this
     * editor. 
     * @param l table model listener to be added. 
     */
    public void addTableModelListener(TableModelListener l)
    {
        // Both models are created together in setGroup, so checking one guards both; the listener
        // is added to each so hidden-column changes are also reported.
        if (tableModel != null)
		{
            tableModel.addTableModelListener(l);
			notShowableTableModel.addTableModelListener(l);
		}
    }
    
    /**
     * Removes a table model listener. This is only useful for this
     * editor. 
     * @param l table model listener to be removed. 
     */
    public void removeTableModelListener(TableModelListener l)
    {
        if (tableModel != null)
		{
            tableModel.removeTableModelListener(l);
			notShowableTableModel.removeTableModelListener(l);
		}
    }
    
    /**
     * @see GroupEditorInterface#apply
     */
    public void apply ()
    {
        // This only logs; execution continues, so a null model or data still fails with a
        // NullPointerException on the next lines.
        if (tableModel == null || tableModel.getTableData() == null)
        {
            Log.error("dorvaza.config.GUI.TableGroupDefaultEditor.apply: tableData = null");
        }

        // Every element group is dropped and rebuilt from the table, so any row not in the table
        // model is lost when apply runs.
        group.removeAllGroups();
		// This sum is computed but not read in the loop.
		int col = tableModel.getColumnCount() + notShowableTableModel.getColumnCount();
        // Row i of the visible model and row i of the hidden model describe the same element; the
        // add and remove handlers keep both vectors the same length and order.
        for (int i = 0; i < tableModel.getTableData().size(); ++i)
        {
            Group group2 = group.getNewElementGroup();
            // Visible columns map by position to showableFieldNames, hidden columns to
            // notShowableFieldNames; the two calls together set every schema field.
            applyRowToGroup((Object[])tableModel.getTableData().elementAt(i), group2, showableFieldNames, true);
			applyRowToGroup((Object[])notShowableTableModel.getTableData().elementAt(i), group2, notShowableFieldNames, false);
            group.add(group2);
        }
    }
    
    /**
     * @see GroupEditorInterface#refresh
     */
    public void refresh()
    {
        // refresh rebuilds both models from the group, discarding unapplied edits, which is how
        // Cancel and window close undo changes.
        if (tableModel != null)
        {
			tableModel.refresh();
			notShowableTableModel.refresh();
            scrollPane.revalidate();
        }
    }

    /**
     * @see GroupEditorInterface#getComponent
     */
    public Component getComponent()
    {
        Container component = this;
        
        if (returnDialog)
        {
            // modal dialog
            dialog = new JDialog(frame, "", true);

            // there are two rows with one column.
            dialog.getContentPane().setLayout(new GridBagLayout());
            
            // add itself.
            GridBagUtilities.addComponent(dialog.getContentPane(), this,
                0, 0, 1, 1, GridBagConstraints.BOTH,
                GridBagConstraints.CENTER, new Insets(0, 0, 0, 0),
                1.0, 1.0);
            
            // add the button panel
            GridBagUtilities.addComponent(dialog.getContentPane(),
                getPanelOfButtons(), 0, 1, 1, 1,
                GridBagConstraints.HORIZONTAL,
                GridBagConstraints.CENTER, new Insets(0, 0, 0, 0), 0.0, 0.0);
            
            // Location is set before pack; pack only sizes the dialog and keeps this position.
            dialog.setLocation(100, 100);
            dialog.pack();
            // capture window closing
            dialog.addWindowListener(new WindowAdapter()
            {
                public void windowClosing(WindowEvent e)
                {
                    // Closing the window behaves like Cancel: the table is reloaded from the
                    // unchanged group.
                    dialog.dispose();
                    refresh();
                }
            });

            // A new dialog is built on each call, and this panel is moved into it from any earlier
            // parent.
            component = dialog;
        }
        
        return component;
    }
    
    /**
     * Returns dialog only flag.
     * @return true whenever the editor will return a dialog. False otherwise.
     */
    public boolean returnDialog()
    {
        return returnDialog;
    }

    /**
     * Sets dialog only flag.
     * @param frame frame that called this editor.
     * @param flag true whenever the editor will return a dialog. False otherwise.
     */
    public void setReturnDialog(JFrame frame, boolean flag)
    {
        // Only read by the next getComponent call; a dialog already returned is not affected.
        returnDialog = flag;
        this.frame = frame;
    }

    /**
     * sets the group to edit.
     * @param group group to be edited.
     */
    public void setGroup(Group group)
    {
        if (! (group instanceof TableGroup))
        {
            // Only logged; the cast below still throws ClassCastException for another group type.
            Log.error("dorvaza.config.GUI.TableGroupDefaultEditor.setGroup: !(group instanceof TableGroup)");
        }
        this.group = (TableGroup) group;
        // Clears components from a previous group so repeated setGroup calls do not stack tables.
        removeAll();

		// Must run before the models are created: their constructors read the field name arrays
		// through the editor.
		buildFieldLists();
        
        table = new JTable();
        tableModel = new TableGroupDefaultEditorModel(this);
		// The hidden model is never attached to a JTable; it only carries values of non-showable
		// fields so apply can write them back.
		notShowableTableModel = new TableGroupDefaultNotShowableModel(this);
        table.setModel(tableModel);
        // Needs the model set first, since the column model is derived from it and columns map to
        // showable fields by index.
        setColumnSettings();
        
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setColumnSelectionAllowed(false);
        table.setRowSelectionAllowed(true);
        table.getTableHeader().setReorderingAllowed(false);
        // With auto-resize off, the widths chosen in setColumnSettings hold and the scroll pane
        // scrolls horizontally.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        
        // set the root pane default button when the table gains focus.
		table.addFocusListener(new FocusAdapter()
		{
			public void focusGained(FocusEvent e)
			{
				// The class is resolved once and cached in rootPaneClass. If the table is not
				// inside a root pane, rootPane is null and the next line throws.
				JRootPane rootPane = (JRootPane) SwingUtilities.
					getAncestorOfClass(rootPaneClass == null ? 
						(rootPaneClass = loadClass("javax.swing.JRootPane"))
						: rootPaneClass, 
						table);
				rootPane.setDefaultButton(GUIUtilities.getDefaultButton());
			}
		});


        // A zero minimum lets the GridBag layout shrink the table inside the scroll pane instead
        // of collapsing it.
        table.setMinimumSize(new Dimension(0, 0));

        scrollPane = new JScrollPane(table);
        scrollPane.setPreferredSize(new Dimension(TABLE_WIDTH, TABLE_HEIGHT));

        add(scrollPane, new GridBagConstraints
            (0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
    
        // The button panel is only added when the group allows at least one of add or remove; each
        // button is then enabled by its own flag.
        addSupported = (this.group).isAddSupported();
        removeSupported = (this.group).isRemoveSupported();
        if (addSupported || removeSupported)
        {
            // adds buttons to table
            add(getTablePanelOfButtons(), new GridBagConstraints
                (0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(3, 5, 5, 5), 0, 0));
        
           addButton.setEnabled(addSupported);
           removeButton.setEnabled(removeSupported);
        }
    
    }

    /**
     * Returns the group being edited
     * @return group being edited.
     */    
    public Group getGroup()
    {
        return group;
    }

    /**
     * Init method layouts the components.
     * @param group group to be edited.
     */
    protected void init(Group group)
    {
        // The layout must be set before setGroup adds components with GridBagConstraints.
        setLayout(new GridBagLayout());
        setGroup(group);
    }
	
    /**
	 * Method that retuns the field names that this model
	 * will show. The table model is based in this list of
	 * fields. This field assumes that the columns are showable.
     * @return array with fields used in this model. 
     */	
	protected String[] getFieldSchemaNames()
	{
		return showableFieldNames;
	}
    
    /**
	 * Method that returns the field names that this model will
	 * not show. The table model is based in this list of fields.
	 * This field assume that the columns are not showable field.
     * @return array with the names of the fields that are not showable.
     */	
	protected String[] getFieldNotShowableNames()
	{
		return notShowableFieldNames;
	}

    /**
     * Gets the field schema for the field. This field assumes that the fields
     * are showable fields.
     * @param index index of FieldSchema at Group.
     * @return Field instance information about field.
     */
    protected FieldSchema getFieldSchema(int index)
    {
        // The index is a showable column index, not a position in the full schema.
        return getGroup().getSchema().
            getFieldSchema(getFieldSchemaNames()[index]);
    }

    /**
     * Returns the number of field schemas at the group. This field returns
     * the count of showable fields.
     * @return number of fields schemas that have <code>showable</code>
     * flag as true. 
     */
    protected int getFieldSchemaCount()
    {
        return showableFieldNames.length;
    }

    /**
     * Sets column settings. Editors, renderers and widths
	 * of table columns.
     */
    protected void setColumnSettings()
    {
        TableGroupDefaultEditorRenderer renderer =
            new TableGroupDefaultEditorRenderer(this);

        TableColumnModel tableColumnModel = table.getColumnModel();
        // One pass per visible column; column col uses the schema of showableFieldNames[col].
        int columnCount = tableColumnModel.getColumnCount();

        for (int col = 0; col < columnCount; col++)
        {
            TableColumn tableColumn = tableColumnModel.getColumn(col);
			TableCellEditor tce = null;
			FieldSchema fieldSchema = getFieldSchema(col);
            // A field with allowed values always gets a combo box, whatever its type; the combo is
            // editable only if the schema accepts new values.
            if (fieldSchema.getAllowedValues() != null)
            {
                //Set up the editor
                JComboBox comboBox = new JComboBox();
            
                for (int ite = 0; 
                    ite < fieldSchema.getAllowedValues().length; ite++)
                {
                    comboBox.addItem(fieldSchema.getAllowedValues()[ite]);
                }                
                
				comboBox.setEditable(fieldSchema.acceptNewValues());
				
                tce = new DefaultCellEditor(comboBox);
            }
            else if (getFieldSchema(col).getType() == FieldSchema.TYPE_INTEGER)
            {
                // i use int cell editor or decimal field editor.
                DecimalField textField = new DecimalField(0.0, 0,
                    NumberFormat.getNumberInstance());
				tce = new IntegerCellEditor(textField);
            }
            else if (getFieldSchema(col).getType() == FieldSchema.TYPE_BOOLEAN)
            {
                // checkbox editor for boolean values
                JCheckBox box = new JCheckBox();
                box.setHorizontalAlignment(SwingConstants.CENTER);				
                tce = new DefaultCellEditor(box);
            }
            else if (getFieldSchema(col).getType() == FieldSchema.TYPE_PASSWORD)
			{
				tce = new DefaultCellEditor(new JPasswordField());
			}
            else
            {
				tce = new DefaultCellEditor(new JTextField());
            }
			
			tableColumn.setCellEditor(tce);
                        
            // fieldSchema was already used above, so a null here would have thrown before this
            // check.
            if (fieldSchema != null)
            {
                // Non-string columns are kept narrow, 30 to 100 px wide. String columns get 110 px
                // for the first column, 360 for the last and 220 otherwise.
                if (fieldSchema.getType() != FieldSchema.TYPE_STRING)
                {
                    tableColumn.setMinWidth(30);
                    tableColumn.setPreferredWidth(80);
                    tableColumn.setMaxWidth(100);
                }
                else
                {
                    tableColumn.setMinWidth(50);
					// Checked before the last-column case, so a table with only one string column
					// gets 110 px.
					if (tableColumn.getModelIndex() == 0)
					{
						tableColumn.setPreferredWidth(110);
					}                    
                    // If last column
					else if (tableColumn.getModelIndex() == columnCount -1)
                    {
                        tableColumn.setPreferredWidth(360);
                    }
                    else
                    {
                        tableColumn.setPreferredWidth(220);
                    }
                }
            }
                        
            tableColumn.setCellRenderer(renderer);
        }
    }

    /**
     * Returns the panel of buttons used whenever the editor
     * work as a dialog.
     */
    protected JPanel getPanelOfButtons()
    {
        // Built lazily once; repeated getComponent calls reuse the same buttons and listeners.
        if (panelOfButtons == null)
        {
            panelOfButtons = new JPanel(new GridBagLayout());
            okButton = new JButton(ConfigDefaultEditor.getI18N().getString("okButton"));
            okButton.setPreferredSize(dimButton);
            okButton.setMaximumSize(dimButton);
            okButton.setMinimumSize(dimButton);
            okButton.setMargin(insets0);

            cancelButton = new JButton(ConfigDefaultEditor.getI18N().getString("cancelButton"));
            cancelButton.setPreferredSize(dimButton);
            cancelButton.setMaximumSize(dimButton);
            cancelButton.setMinimumSize(dimButton);
            cancelButton.setMargin(insets0);

            applyButton = new JButton(ConfigDefaultEditor.getI18N().getString("applyButton"));
            applyButton.setPreferredSize(dimButton);
            applyButton.setMaximumSize(dimButton);
            applyButton.setMinimumSize(dimButton);
            applyButton.setMargin(insets0);

            panelOfButtons.add(okButton, new GridBagConstraints
                (0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
            panelOfButtons.add(cancelButton, new GridBagConstraints
                (1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
            panelOfButtons.add(applyButton, new GridBagConstraints
                (2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));

            // Listeners are added only here, at creation, so each button gets exactly one.
            addDialogButtonListeners();
        }

        return panelOfButtons;
    }

    /**
     * Adds buttons listeners.
     */
    private void addDialogButtonListeners()
    {
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // Apply first, then close and reload the table from the group just written.
                apply();
                dialog.dispose();
                refresh();
            }
        });

        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                dialog.dispose();
                refresh();
            }
        });

        applyButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                apply();
            }
        });
    }

    /**
     * Returns the panel of buttons used in table.
     */
    protected JPanel getTablePanelOfButtons(
        )
    {
        // Built once; addButton and removeButton are null until this runs, which setGroup relies
        // on before enabling them.
        if (panelOfTableButtons == null)
        {
            GridLayout layoutPanelOfButtons = new GridLayout(1, 0, 3, 3);

            panelOfTableButtons = new JPanel(layoutPanelOfButtons);
        
        	addButton = new JButton(ConfigDefaultEditor.getI18N().getString("FieldSchemaDefaultEditor.editIndexedValue.addButton"));
        	addButton.setPreferredSize(dimButton);
        	addButton.setMaximumSize(dimButton);
        	addButton.setMinimumSize(dimButton);
        	removeButton = new JButton(ConfigDefaultEditor.getI18N().getString("FieldSchemaDefaultEditor.editIndexedValue.removeButton"));
                        	  
            panelOfTableButtons.add(addButton, null);
            panelOfTableButtons.add(removeButton, null);

            addTableButtonListeners();
        }
        
        return panelOfTableButtons;
    }

    /**
     * Adds buttons listeners.
     */
    protected void addTableButtonListeners()
    {
        // add action listeners
        addButton.addActionListener(new ActionListener()
        {
            /**
             * @see ActionListener#actionPerformed
             */
            public void actionPerformed(ActionEvent evt)
            {
                // A pending cell edit is committed first so it is not lost or written to a shifted
                // row.
                if (table.isEditing())
                {
                    table.getCellEditor().stopCellEditing();
                }

                int selRow = table.getSelectedRow();
                // With no selection, -1 makes the insert go to index 0.
                if (selRow < 0 || selRow >= table.getRowCount())
                {
                    selRow = -1;
                }
				
				if (tableModel != null)
				{
					// The hidden model gets its row first so both models have the same row count
					// before the visible table is notified.
					notShowableTableModel.insertRow(selRow + 1);
					tableModel.insertRow(selRow + 1);
				}

                // A row inserted at 0 is not selected by insertRow, so it is selected here.
                if (selRow == -1)
                {
                    table.getSelectionModel().setSelectionInterval(0, 0);
                }

                // A new row means there is at least one row to remove.
                removeButton.setEnabled(removeSupported);
            }
        });

        removeButton.addActionListener(new ActionListener()
        {
            /**
             * @see ActionListener#actionPerformed
             */
            public void actionPerformed(ActionEvent evt)
            {
                if (table.isEditing())
                {
                    table.getCellEditor().stopCellEditing();
                }

                int selRow = table.getSelectedRow();
				Object[] backup = null;
                // getSelectedRow returns -1 with no selection. In that case removeRow below
                // returns false and nothing changes.
                if (selRow >= 0) // If there are rows.
                {
					// The hidden row is copied because the hidden model removes its row before the
					// visible model can refuse.
					backup = notShowableTableModel.getRowAt(selRow);
                    if (notShowableTableModel.removeRow(selRow))
                    {
						// With one row or fewer left, removal is disabled; adding a row enables it
						// again.
						removeButton.setEnabled(removeSupported && table.getRowCount() > 1);
					}
                }
                
                // If the group refuses the visible removal, the saved hidden row goes back at the
                // same index so both models stay aligned.
                if (!tableModel.removeRow(selRow) && selRow >= 0)
				{
					// could not remove row, then re-add to keep TableModel consistent.
					notShowableTableModel.getTableData().insertElementAt(backup, selRow);
				}
            }
        });
    }

	/**
	 * Splits schema fields into showable and hidden name arrays in schema order. Column order in
	 * both models relies on this order.
	 */
	private void buildFieldLists()
	{
        // calculate showable and notShowable fields.
        Enumeration it = group.getSchema().getFields();
        Vector showableFields = new Vector();
		Vector notShowableFields = new Vector();
		FieldSchema fieldSchema;
        int posicion = 0;
        
        while (it.hasMoreElements())
        {
			fieldSchema = (FieldSchema)it.nextElement();
			if (fieldSchema.isShowable())
			{
            	showableFields.addElement(fieldSchema.getName());
			}
			else
			{
				notShowableFields.addElement(fieldSchema.getName());
			}
            
			// This counter is not read.
			posicion++;
        }

		// create the array of field names.
		notShowableFieldNames = new String[notShowableFields.size()];
		showableFieldNames = new String[showableFields.size()];
		
		for (int i = 0; i < showableFieldNames.length; i++)
		{
			showableFieldNames[i] = (String)showableFields.elementAt(i);	
		}

		for (int i = 0; i < notShowableFieldNames.length; i++)
		{
			notShowableFieldNames[i] = (String)notShowableFields.elementAt(i);	
		}
	}
	
	/**
	 * It applies information from an array (row) to a group. Assume
	 * that array item <b>i</b> has information for field <b>i</b>.
	 * @param tableDataRow information to recover.
	 * @param group2 group were the information will be setted
	 * @param fieldNames names of the fields, one per array item.
	 * @param showable true when the row holds showable fields; indexed
	 * fields are then reported as errors instead of being set.
	 */
	private void applyRowToGroup(
		Object[] tableDataRow, Group group2,
		String[] fieldNames, boolean showable)
	{
		String fieldName;
		
		// Writes go through the helper for string values; boolean values are set directly on the
		// group as objects.
		GroupManager groupManager = new GroupManager(group2);
		// the i-esim column assumes that is the [i] esim object of the table
		for (int i = 0; i < fieldNames.length; i++)
		{
			// Assumes the row is at least as long as fieldNames; a shorter row throws
			// ArrayIndexOutOfBoundsException.
			Object dato = tableDataRow[i]; // the column value
			fieldName = fieldNames[i];
			FieldSchema fieldSchema = group2.getSchema().getFieldSchema(fieldName);
			boolean isIndexed = fieldSchema.isIndexed();
            // Indexed showable fields are logged and skipped, since the visible table holds only a
            // single value per cell. Indexed hidden fields are written as arrays.
            if (isIndexed && showable)
            {
                Log.error("dorvaza.config.GUI.TableGroupDefaultEditorModel.refresh: field is indexed");
            }
			else
			{
                try
                {
                    switch (fieldSchema.getType())
                    {
                        case FieldSchema.TYPE_STRING:
                        if (isIndexed)
                        {
							groupManager.setIndexedStrValue(fieldSchema.getName(), (String[])dato);
                        }
                        else
                        {
							groupManager.setStrValue(fieldSchema.getName(), (String)dato);
                        }
                         break;
                    case FieldSchema.TYPE_BOOLEAN:
                        if (isIndexed)
                        {
							group2.setIndexedValue(fieldSchema.getName(), (Object[])dato);
                        }
                        else
                        {
                            group2.setValue(fieldSchema.getName(), dato);
                        }
                        break;
                    default:
                        if (isIndexed)
                        {
							groupManager.setIndexedStrValue(fieldSchema.getName(), (String[])dato);
                        }
                        else
                        {
                            groupManager.setStrValue(fieldSchema.getName(), (String)dato);
                        }
                    }
                }
                catch (PropertyVetoException e)
                {
                    Log.error("PropertyVetoException occured: "+e.getMessage());
                    String[] options = { ConfigDefaultEditor.getI18N().getString("okButton") };
                    String OptionsText = ConfigDefaultEditor.getI18N().getString("okButton");
                    String msgPropVetExt = ConfigDefaultEditor.getI18N().getString("msgPropertyVetoException") +
                        e.getMessage();
                    msgPropVetExt = StringUtilities.getStringWithFormat(msgPropVetExt);
                    JOptionPane.showOptionDialog(GUIUtilities.getFrame(this), msgPropVetExt, "", 
                        JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, 
                        null, options, options[0]);
                }
			}
		}
	}


    /**
     * This method stops editor of table, so that user changes
     * be taken.
     */
    public void stopCellEditingInTable()
    {
        // Lets callers commit an open cell edit before calling apply.
        if (table != null && table.isEditing())
        {
            table.getCellEditor().stopCellEditing();
        }    
    }
	
	/** used by caller to enable root pane's default button */
	static Class rootPaneClass;
	
	/**
	 * A missing class becomes an Error instead of a checked exception, so the focus listener need
	 * not catch it.
	 */
	static Class loadClass(String clsName) 
	{
		try
		{
			return Class.forName(clsName);
		}
		catch (ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
	
	
}
