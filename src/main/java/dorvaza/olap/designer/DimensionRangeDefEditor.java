/*
 * Swing panel that edits a range-type dimension with a measure combo box, New/Delete buttons and a
 * three-column table of named intervals. The constructor builds the panel and then calls install,
 * which listens for measure changes on the cube and attaches an ApplyListener to the parent
 * editor's apply button; unInstall detaches both, and isolate calls it before dropping references.
 * When apply is pressed, ApplyListener checks that every from/to cell is either the min or max
 * entry or parses as a number. Only then does it write the selected measure and the rows to the
 * node, and it sets the parent editor's state to OK or ERROR.
 */
package dorvaza.olap.designer;

import dorvaza.util.I18N;
import dorvaza.util.StringUtilities;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.swing.GridBagUtilities;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumnModel;

public class DimensionRangeDefEditor extends JPanel 
	implements 
		PropertyChangeListener,	
		DimensionDefEditorInterface,
		MeasureChangeListener {

    // i18n
    private static I18N resources = DesignerLauncher.resources;

    // Labels y etiquetas para el editor - NO EDITAR
	protected static final String MEASURES_FIELD = resources.getString("rangeEditor.measures");

    /**
     * The two fixed entries of the limits combo; ApplyListener accepts these labels literally in
     * from/to cells without parsing them as numbers.
     */
    protected static final String MEASURES_COMBO_MIN = resources.getString("rangeEditor.min");
    protected static final String MEASURES_COMBO_MAX = resources.getString("rangeEditor.max");

	/**
	 * Headers in column order: index 0 is the name, 1 the lower limit and 2 the upper limit,
	 * matching the row elements 1 and 2 that ApplyListener reads.
	 */
	protected static final String[] COLUMN_NAMES = {
        resources.getString("rangeEditor.name"),
        resources.getString("rangeEditor.intervalFrom"),
        resources.getString("rangeEditor.intervalTo")
    };
    
    protected static final String NEW = resources.getString("newField");
    protected static final String DELETE = resources.getString("deleteField");

    /**
     * Filled lazily by the table focus listener on first focus, then reused.
     */
    static Class rootPaneClass;

    protected Insets insets0 = new Insets(0, 3, 0, 3);
    /**
     * Only newButton gets this fixed size; the two-row GridLayout of the buttons panel gives
     * deleteButton an equal cell.
     */
    protected Dimension dimButton = new Dimension(90, 20);

    protected DesignerUI designerUI;
	protected ApplyListener applyListener;
	protected DimensionDefEditor dimensionDefEditor;
	protected JButton newButton;
	protected JButton deleteButton;
	/**
	 * Rows as vectors whose elements 1 and 2 are the from/to strings; ApplyListener writes this
	 * vector to the node on apply.
	 */
	protected Vector tableData;
	protected JTable table;
	protected DimensionDefUI node;
	protected JComboBox measuresJComboBox;
	/**
	 * One combo shared as the editor of every limit column.
	 */
	protected JComboBox rangeLimitsComboBox;

    public DimensionRangeDefEditor(DesignerUI designerUI, JTree designer, DimensionDefUI node, DimensionDefEditor dimensionDefEditor) {
        super();
		
		this.node = node;
		this.designerUI = designerUI;
		this.dimensionDefEditor = dimensionDefEditor;
		
		this.setLayout(new GridBagLayout());
		
		// A single listener serves both buttons and tells them apart by action command.
		DimensionDefEditorTableButtonsListener tableButtonsListener = new DimensionDefEditorTableButtonsListener(this);
		
		try {
            //@begin createMeasuresPanel
			GridBagUtilities.addComponent(this, createMeasuresPanel(), 1, 0, 1, 2, GridBagConstraints.NONE,
                    GridBagConstraints.CENTER, new Insets(0, 0, 15, 0), 1.0, 0.0);
			//@end createMeasuresPanel

			//@begin newButton
			newButton = new JButton(NEW);
			newButton.setPreferredSize(dimButton);
			newButton.setMaximumSize(dimButton);
			newButton.setMinimumSize(dimButton);
			newButton.setMargin(insets0);
			// The command is the DimensionDefEditor constant rather than the localized label, so
			// the listener's check does not depend on the language.
			newButton.setActionCommand(DimensionDefEditor.NEW);
			newButton.addActionListener(tableButtonsListener);
			//@end newButton
						
			//@begin deleteButton
			deleteButton = new JButton(DELETE);
			deleteButton.setMargin(insets0);
			deleteButton.setActionCommand(DimensionDefEditor.DELETE);
			deleteButton.addActionListener(tableButtonsListener);
			//@end deleteButton
			
			//@begin buttonsPanel
			GridLayout rbsLayout = new GridLayout(2, 1, 3, 5);
			JPanel buttonsPanel = new JPanel(rbsLayout);
			buttonsPanel.add(newButton);
			buttonsPanel.add(deleteButton);
			GridBagUtilities.addComponent(this, buttonsPanel, 0, 0, 1, 2, GridBagConstraints.NONE,
                    GridBagConstraints.NORTHWEST, new Insets(10, 10, 5, 0),
                    1.0, 0.0);
			//@end buttonsPanel
			
			//@begin table
			GridBagUtilities.addComponent(this, createTable(), 0, 2, 2, 1, GridBagConstraints.BOTH,
                    GridBagConstraints.NORTHWEST, new Insets(20, 10, 10, 10),
                    1.0, 1.0);
			//@end table
		} catch (Exception e) {
			// A failure while building is only printed; construction goes on to install, so a
			// partly built panel still registers its listeners.
			e.printStackTrace();
		}
		
		// Must run after createMeasuresPanel has created measuresJComboBox, because the check
		// below reads its selection.
		install();
		if (node.isCreatedFromLoad()) {
			// Un nodo cargado empieza sin cambios, salvo que la medida seleccionada difiera de la del nodo
			getApplyButton().setEnabled(false);
			
			// getApplyButton delegates to dimensionDefEditor, so this overrides the disable just
			// above: Apply stays on only when the combo's selection differs from the node's stored
			// measure name.
			dimensionDefEditor.getApplyButton().setEnabled(!DesignerUtilities.equals((String) measuresJComboBox.getSelectedItem(),node.getRangeMeasureName()));
		}
    }

	/* Medidas */
    public void measureChange(NodeChangeEvent e) {
        // Rebuilds the measure list each time the cube's measures change.
        updateMeasuresJComboBox();
    }

	/* Propertychange */
    public void propertyChange(PropertyChangeEvent evt) {
    }
        
	/* Interface editor */
    public void install() {
	    // Paired with the removal in unInstall; without it a discarded editor would keep receiving
	    // measure changes.
	    DesignerUtilities.getCubeDefUI(node).addMeasureChangeListener(this);
	    
        // The instance is kept so unInstall can remove this exact listener from the apply button.
        this.applyListener = new ApplyListener();
        this.dimensionDefEditor.applyButton.addActionListener(applyListener);        
	}
	
    public void unInstall() {
	    DesignerUtilities.getCubeDefUI(node).removeMeasureChangeListener(this);
        this.dimensionDefEditor.applyButton.removeActionListener(applyListener);
	}

    public void isolate() {
        // Runs first because unInstall dereferences node and dimensionDefEditor, which are nulled
        // below; the instance is not usable afterwards.
        unInstall();
        this.designerUI = null;
        this.applyListener = null;
        this.dimensionDefEditor = null;
        this.deleteButton = null;
        this.tableData = null;
        this.table = null;
        this.node = null;
        this.measuresJComboBox = null;
        this.rangeLimitsComboBox = null;
    }
	
	/* Tabla de parámetros */
    public Vector getTableData() {
	    return tableData;
	}

    public void setTableData(Vector tableData) {
	    this.tableData = tableData;
	}
    
    public JTable getTable() { 
	    return this.table; 
	}

    public JButton getApplyButton() {
	    return this.dimensionDefEditor.getApplyButton();
	}

    public JButton getDeleteButton() {
        return this.deleteButton;
    }

    public Class[] getColumnsClasses() {
	    return null;
	}
	
    public String[] getColumnsNames() {
	    return COLUMN_NAMES;	
	}

    public Vector getNodeTableData() {
	    // The node's stored rows; ApplyListener replaces them with tableData through
	    // setRangeTableData.
	    return node.getRangeTableData();
	}

	/* Componentes GUI */
    protected JPanel createMeasuresPanel() {
		JPanel measuresPanel = new JPanel(new GridBagLayout());
		
		try { 
			GridBagUtilities.addComponent(measuresPanel, new JLabel(MEASURES_FIELD), 1, 0, 1, 1, 
			    GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 
			    new Insets(10, 0, 0, 0), 1.0, 0.0);
			
			// Evitar duplicar el comboBox !!!!!!!!!
            if (this.measuresJComboBox == null) {
                // The combo is created once, from the node's current measures, and reports
                // selections to DimensionDefEditor's ComboListener.
                Vector measuresList = this.designerUI.getUpdatedMeasuresVector(this.node);
                this.measuresJComboBox = new JComboBox(measuresList);
                this.measuresJComboBox.addActionListener(dimensionDefEditor.new ComboListener());
            }
            // Refills the list and selects the node's measure even when the combo already existed.
            updateMeasuresJComboBox();
			
			this.measuresJComboBox.setPreferredSize(new Dimension(110, 22));
			GridBagUtilities.addComponent(measuresPanel, this.measuresJComboBox, 1, 1, 1, 1, GridBagConstraints.NONE,
            	GridBagConstraints.CENTER, new Insets(0, 0, 0, 0), 1.0, 0.0);
        } catch (Exception e) {
            e.printStackTrace();
        }
		
		return measuresPanel;
	}

    protected void updateMeasuresJComboBox() {
        // Clears old entries before refilling; the guard skips the call when the combo is already
        // empty.
        if (this.measuresJComboBox.getItemCount() > 0) this.measuresJComboBox.removeAllItems();
        
        Vector measures = this.designerUI.getUpdatedMeasuresVector(this.node);
        DesignerUtilities.updateComboBox(this.measuresJComboBox, measures);
        this.measuresJComboBox.getModel().setSelectedItem(this.node.getRangeMeasureName());
        
        boolean isEnabled = this.dimensionDefEditor.getApplyButton().isEnabled();
        // Apply is never disabled here: it stays on if it was on, or turns on when the refreshed
        // selection no longer equals the node's measure name.
        this.dimensionDefEditor.getApplyButton().setEnabled(isEnabled || !DesignerUtilities.equals((String) this.measuresJComboBox.getSelectedItem(),this.node.getRangeMeasureName()));
    }

    public JScrollPane createTable() { 
        // Created before the cell editor below, which wraps this combo.
        this.rangeLimitsComboBox = createRangeLimitsComboBox();
        this.table = new JTable(new DimensionDefEditorTableModel(this));
		this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.table.setColumnSelectionAllowed(false);
		this.table.getTableHeader().setReorderingAllowed(false);
		this.table.setAutoCreateColumnsFromModel(true);

        this.table.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                // Resolves the JRootPane class once through classForName, then makes
                // GUIUtilities.getDefaultButton the root pane's default button whenever the table
                // gains focus.
                JRootPane rootPane = (JRootPane) SwingUtilities.getAncestorOfClass(rootPaneClass == null ? (rootPaneClass = classForName("javax.swing.JRootPane")) : rootPaneClass, DimensionRangeDefEditor.this);
                JButton defaultButton = GUIUtilities.getDefaultButton();
                rootPane.setDefaultButton(defaultButton);
            }
        });

		MyDefaultCellEditor comboBoxEditor = new MyDefaultCellEditor(this.rangeLimitsComboBox);
		// Replaces the single click set in MyDefaultCellEditor's constructor, so limit cells open
		// on a double click.
		comboBoxEditor.setClickCountToStart(2);
		comboBoxEditor.addCellEditorListener(this.dimensionDefEditor.new TablesCellEditorListener(this));

		TableColumnModel tableColumnModel = this.table.getColumnModel();
		// The name column is edited as plain text; both it and the limit columns report edits to
		// DimensionDefEditor's TablesCellEditorListener.
		tableColumnModel.getColumn(0).setCellEditor(new DefaultCellEditor(new JTextField("")));
		tableColumnModel.getColumn(0).getCellEditor().addCellEditorListener(this.dimensionDefEditor.new TablesCellEditorListener(this));

		// Every column after the first, that is the from and to columns, uses the shared combo
		// editor.
		for (int i=1; i < this.table.getColumnCount(); i++)
			tableColumnModel.getColumn(i).setCellEditor(comboBoxEditor);		

		// Fires an INSERT event spanning all columns at index rowCount to rowCount (3 to 3 for a
		// three-row model) so the table refreshes after the model is attached.
		getTable().tableChanged(new TableModelEvent(getTable().getModel(), getTable().getModel().getRowCount(),
            getTable().getModel().getRowCount(), TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
		
		JScrollPane tableScrollPane = new JScrollPane(this.table);		
		tableScrollPane.setPreferredSize(new Dimension(300, 80));
		return tableScrollPane;
    }

    protected JComboBox createRangeLimitsComboBox() {
        JComboBox rangeLimitsComboBox = new JComboBox();
        rangeLimitsComboBox.addItem(MEASURES_COMBO_MIN);
        rangeLimitsComboBox.addItem(MEASURES_COMBO_MAX);
        // Editable so a number can be typed alongside the min and max entries.
        rangeLimitsComboBox.setEditable(true);
        rangeLimitsComboBox.getEditor().getEditorComponent().addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                // Any typed character outside '0'..'9' is consumed, so typed limits are unsigned
                // integers; '.' and '-' are rejected as well.
                if ('0' > e.getKeyChar() || e.getKeyChar() > '9') 
                    e.consume();
            }
        });
		return rangeLimitsComboBox;
    }

	/** Tabla de parámetros */

    public void stopCellEditingInTable() {
        // Commits a pending cell edit; the null check covers calls before createTable or after
        // isolate.
        if (this.table != null) {
            if (this.table.isEditing()) {
                this.table.getCellEditor().stopCellEditing();
            }
        }
    }
    
	/*
	 * Métodos internos
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
    
    /**
     * Static accessor used by ApplyListener to fetch its error texts.
     */
    static I18N getResources() {
        return resources;
    }
    
    
	/* Clases auxiliares */
	protected final class ApplyListener implements ActionListener {

        protected ApplyListener() {}
        
        public void actionPerformed(ActionEvent e) {
            // Only RANGE_TYPE dimensions are handled by this editor; other types ignore apply.
            if (node.getDimensionType() != DimensionDefUI.RANGE_TYPE) 
                return;
	        
            try {
                // Validation pass: new Double is built only for its NumberFormatException. For
                // example, the row {"A","5","max"} passes, while a from cell of "" fails.
                for (int i = 0; i < getTableData().size(); i++) {
                    Vector vect = (Vector) getTableData().elementAt(i);
                    String from = (String) vect.elementAt(1);
                    if (!MEASURES_COMBO_MIN.equals(from) && !MEASURES_COMBO_MAX.equals(from))
                        new Double(from);
                    String to = (String) vect.elementAt(2);
                    if (!MEASURES_COMBO_MIN.equals(to) && !MEASURES_COMBO_MAX.equals(to))
                        new Double(to);
                }
                
                // Reached only when every row passed, so a failed check leaves the node untouched.
                node.setRangeMeasureName((String) measuresJComboBox.getSelectedItem());
                node.setRangeTableData(getTableData());
                // OK marks the editor as applied; ERROR in the catch block marks it as
                // pending.
                dimensionDefEditor.state = NodeEditor.OK;
            } catch (NumberFormatException ex) {
                String msgKey = "internalValueMustBeNumeric";
                String resource = DimensionRangeDefEditor.getResources().getString(msgKey);
                String message = StringUtilities.getStringWithFormat(resource);

                JOptionPane.showMessageDialog(designerUI.getDesignerLauncher(), message,
                        DimensionRangeDefEditor.getResources().getString("lineVerification"), JOptionPane.ERROR_MESSAGE);

                // The error path keeps Apply enabled so the user can correct the cell and retry.
                dimensionDefEditor.getApplyButton().setEnabled(true);
			    dimensionDefEditor.state = NodeEditor.ERROR;
            }
        }
    }

	/**
	 * Cell editor for the limit columns that starts each edit with empty text and returns whatever
	 * text the combo's editor holds.
	 */
	private class MyDefaultCellEditor extends DefaultCellEditor {

        private JComboBox comboBox;

        public MyDefaultCellEditor(JComboBox comboBox) {
            super(comboBox);
            this.clickCountToStart = 1;
            this.comboBox = comboBox;
        }
        
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // The cell's current value is ignored; the editor text is cleared on every edit.
            this.comboBox.getEditor().setItem("");
            return this.comboBox;
        }

        public Object getCellEditorValue() {
            // Yields either the typed digits or the chosen min/max label.
            return (String) this.comboBox.getEditor().getItem();
        }
    }
}
