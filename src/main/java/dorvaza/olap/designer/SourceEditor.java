/*
 * Edits a source node's virtual fields in a three-column table of name, definition and type, shown
 * on its own tab of the node editor. On construction the node's parallel vectors of names,
 * StoreExpressions and type indexes are copied into row vectors in data, which the table model
 * reads and writes directly. The New and Delete buttons change data and notify the table
 * themselves. Apply commits any open cell edit, filters the rows into VFNames, expresions and
 * types, and hands those three vectors to the node.
 */
package dorvaza.olap.designer;

import dorvaza.expr.ExprContext;
import dorvaza.expr.GUI.ExpressionField;
import dorvaza.expr.store.StoreExpression;
import dorvaza.util.I18N;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.swing.GridBagUtilities;

import java.awt.Color;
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
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class SourceEditor extends NodeEditor {
	/**
	 * Shared by the name, definition and type editors: finishing any cell edit enables Apply,
	 * while a cancelled edit changes nothing.
	 */
	protected CellEditorListener cellEditorListener = new CellEditorListener() {
		public void editingStopped(ChangeEvent e) {
			applyButton.setEnabled(true);
		}
			
		public void editingCanceled(ChangeEvent e) {
		}
	};
	protected JTable table;
	protected Insets insets0 = new Insets(0,3,0,3); 
	protected Dimension dimButton = new Dimension(90,20);
	protected JTree designer;
	protected SourceUI node;
	protected JPanel panel;
    protected JPanel tabPanel;
    protected JScrollPane tablePanel;
    protected JButton deleteButton;

	/**
	 * One Vector per table row, holding in order the name String, the StoreExpression and the type
	 * label; this order must match names, because the model looks cells up by column index.
	 */
	protected Vector data;
	/**
	 * Output of proccessTable, filled in step so that index i of the three vectors describes the
	 * same field; after Apply the node holds these same Vector objects.
	 */
	protected Vector VFNames;
	protected Vector expresions;
	protected Vector types;
	
    protected final static I18N resources = DesignerLauncher.resources;
    /**
     * Column headers, which configureColumns also uses as identifiers to find each column with
     * getColumn.
     */
    protected final String[] names = { NAME_LABEL, DEFINITION_LABEL, TYPES_LABEL };
	protected final static String VIRTUAL_FIELDS = resources.getString("virtualFields");
	protected final static String NAME_LABEL = resources.getString("name");
	protected final static String DEFINITION_LABEL = resources.getString("definition");
	protected final static String TYPES_LABEL = resources.getString("types");
	protected final static String NEW = resources.getString("newField");
	protected final static String DELETE = resources.getString("deleteField");

	protected final static Color TAB_FOREGROUND = Color.red.darker().darker();
	
	/**
	 * getType compares type labels by reference, so cells must hold these exact String objects;
	 * getTypeLabel, fillTypeCombo and the New row all supply them.
	 */
	protected final static String STRING = "String";
	protected final static String INTEGER = "Integer";
	protected final static String DOUBLE = "Double";
	protected final static String DATE = "Date";
	protected final static String UNKNOW = "Unknow";
	
	protected final static String DATE_DDMMYY = "Date: DD/MM/YY";
	protected final static String DATE_DDMMYYYY = "Date: DD/MM/YYYY";
	protected final static String DATE_MMDDYY = "Date: MM/DD/YY";
	protected final static String DATE_MMDDYYYY = "Date: MM/DD/YYYY";
	protected final static String DATE_XDDMMYY = "Date: DDMMYY";
	protected final static String DATE_XDDMMYYYY = "Date: DDMMYYYY";

	public SourceEditor(JTree tree, SourceUI source) {
		super(tree, source);
		this.designer = tree;
		this.node = source;
		data 		= new Vector();
		VFNames 	= new Vector();
		expresions 	= new Vector();
		types 		= new Vector();
		// Building the panel also creates the tab and the table from the node's current lists, so
		// the table starts with whatever the node holds at this point.
		panel =  getPanelOfComponents();
		applyButton.addActionListener(new ButtonListener());

		// Runs after getPanelOfComponents has enabled Apply, so a source loaded from a stored
		// definition starts with nothing to apply.
		if (source.isCreatedFromLoad()) {
			getApplyButton().setEnabled(false);
		}

		// Drops whichever tab sits at index 0 once this editor's tab has been added.
		getTabbedPane().removeTabAt(0);
	}
	
	public void unInstall() {
	}
	
	/**
	 * Calls unInstall, then releases the node, panels and row data; afterwards the model's
	 * setValueAt ignores writes because data is null.
	 */
	public void isolate() {
		unInstall();
		designer = null;
		node = null;
		panel = null;
		tabPanel = null;
		tablePanel = null;
		deleteButton = null;
		data = null;
		VFNames = null;
		expresions = null;
		types = null;
	}
	
	/**
	 * Returns a new, empty panel; the real work is the side effect of adding the virtual-fields
	 * tab and enabling Apply.
	 */
	protected JPanel getPanelOfComponents() {
	    JPanel p = new JPanel(new GridBagLayout());
		addTab(getTabbedPane());
		getApplyButton().setEnabled(true);
	    return p;
	}
	
	/**
	 * Lays out a column of New and Delete buttons above the scrolling table, registers the panel
	 * as a tab and colours the tab at index 0. Exceptions while building the controls are printed,
	 * and the tab is still added.
	 */
	protected void addTab(JTabbedPane tabbedPanel) {
		tabPanel = new JPanel();
		tabPanel.setLayout(new GridBagLayout());

		try {
			JButton newButton = new JButton(NEW);
			newButton.setPreferredSize(dimButton);
			newButton.setMaximumSize(dimButton);
			newButton.setMinimumSize(dimButton);
			newButton.setMargin(insets0);
			newButton.setActionCommand(NEW);
			newButton.addActionListener(new ButtonListener());
			
			deleteButton = new JButton(DELETE);
			deleteButton.setMargin(insets0);
			GridLayout buttonGrid = new GridLayout(2,1,3,3);
			JPanel buttonPanel = new JPanel(buttonGrid);
			buttonPanel.add(newButton);
			buttonPanel.add(deleteButton);
			deleteButton.setActionCommand(DELETE);
			deleteButton.addActionListener(new ButtonListener());
			
			GridBagUtilities.addComponent(tabPanel,
										buttonPanel, 0, 0, 1, 2, 0,
										GridBagConstraints.WEST,
										new Insets(20, 20, 5, 20),
										1.0, 0.0);

			
			tablePanel = createTable();
			GridBagUtilities.addComponent(tabPanel,
												tablePanel, 0, 2, 2, 1, 1,
												GridBagConstraints.WEST,
												new Insets(10, 20, 20, 20),
												1.0, 1.0);
	    } catch (Exception ex) {
	        ex.printStackTrace();
	    }
		addTab(VIRTUAL_FIELDS, tabPanel);
		tabbedPanel.setForegroundAt(0, TAB_FOREGROUND);
	}
	
	protected JScrollPane createTable() {
		// Turns each stored field into a row, e.g. name "total", its StoreExpression and type
		// index 2, which getTypeLabel shows as "Double". The three node vectors are read by the
		// same index, so each must be at least as long as the names vector.
		if (node.getVFNames()!= null) {
			for (int i=0; i<node.getVFNames().size(); i++) {
				Vector line = new Vector();
				line.addElement( (String) node.getVFNames().elementAt(i) );
				line.addElement( (StoreExpression) node.getExpresions().elementAt(i) );
				line.addElement( getTypeLabel( ((Integer) node.getTypes().elementAt(i)).intValue() ) );
				data.addElement(line);
			}
		}
		
		// The rows are added before the model is built; the model keeps no copy and reads data on
		// each call.
		table = new JTable(getModel());
	  	table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	  	table.setColumnSelectionAllowed(false);
	  	table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	  	table.getTableHeader().setReorderingAllowed(false);
	  	table.setAutoCreateColumnsFromModel(true);


		table.getModel().addTableModelListener(new TableListener());
		table.addFocusListener(
			new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					// Whenever the table gains focus, the enclosing root pane's default button is
					// set to the one GUIUtilities supplies.
					JRootPane rootPane = (JRootPane)SwingUtilities.getAncestorOfClass(
					JRootPane.class, SourceEditor.this);
					rootPane.setDefaultButton(GUIUtilities.getDefaultButton());
				}
									
			}
		);

	  	configureColumns(table);
        JScrollPane scPane = new JScrollPane(table);
        scPane.setPreferredSize(new Dimension(400, 100));
        return scPane;
	}

	/**
	 * Installs a text editor for names, the expression editor for definitions and a combo of the
	 * four type labels for types, then sets each column's width limits.
	 */
	private void configureColumns(JTable table) {
		JComboBox typesCombo = new JComboBox();
		fillTypeCombo(typesCombo);

		JTextField nameTextField = new JTextField("");
		DefaultCellEditor nameEditor = new DefaultCellEditor(nameTextField);
		nameEditor.addCellEditorListener(cellEditorListener);
		// Names and definitions start editing on a double click; the type combo starts on a single
		// click.
		nameEditor.setClickCountToStart(2);
		nameEditor.getComponent().addKeyListener(new MyKeyListener());

		DefaultCellEditor typeEditor = new DefaultCellEditor(typesCombo);
		typeEditor.setClickCountToStart(1);
		typeEditor.addCellEditorListener(cellEditorListener);
		
		// Initial definition editor; ExpressionCellEditor replaces it with a fresh field each time
		// a definition cell is edited.
		ExpressionField expressionField = 	new ExpressionField( ((DesignerUI) designer.
		getModel().getRoot()).getDesignerLauncher() );

		expressionField.addPropertyChangeListener(
			new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent e) {
					// A property change in the field commits the edit, which stores its value in
					// the table.
					stopCellEditingInTable();
				}
			}
		);

		ExpressionCellEditor expressionEditor = new ExpressionCellEditor(expressionField);
		expressionEditor.addCellEditorListener(cellEditorListener);
		// Overrides the single click set in the ExpressionCellEditor constructor.
		expressionEditor.setClickCountToStart(2);
		


		TableColumn nameColumn = table.getColumn(NAME_LABEL);
    	nameColumn.setCellEditor(nameEditor);
		nameColumn.setWidth(100);
		TableColumn expresionColumn = table.getColumn(DEFINITION_LABEL);
    	expresionColumn.setCellEditor(expressionEditor);
		expresionColumn.setWidth(210);
		TableColumn typesColumn = table.getColumn(TYPES_LABEL);
    	typesColumn.setCellEditor(typeEditor);
		typesColumn.setWidth(70);

		// Column 0 holds names, 1 definitions and 2 types; each gets a minimum, preferred and
		// maximum width in pixels, e.g. 50, 300 and 500 for definitions.
		TableColumnModel columnModel = table.getColumnModel();
		columnModel.getColumn(0).setMinWidth(50);
		columnModel.getColumn(0).setPreferredWidth(130);
		columnModel.getColumn(0).setMaxWidth(300);
		columnModel.getColumn(1).setMinWidth(50);
		columnModel.getColumn(1).setPreferredWidth(300);
		columnModel.getColumn(1).setMaxWidth(500);
		columnModel.getColumn(2).setMinWidth(50);
		columnModel.getColumn(2).setPreferredWidth(70);
		columnModel.getColumn(2).setMaxWidth(200);
	}
	
	/**
	 * Commits an edit in progress through the active cell editor, so its value is written into
	 * data; does nothing when no cell is being edited or the table is not yet built.
	 */
	public void stopCellEditingInTable() {
	    if (table != null && table.isEditing()) {
    	   table.getCellEditor().stopCellEditing();
	    }
	}

	
	protected final class TableListener implements TableModelListener {
		/**
		 * Any event fired by the table model enables Apply, notifies the cube definition's
		 * property listeners and flags the cube definition as changed.
		 */
		public void tableChanged(TableModelEvent e) {
			applyButton.setEnabled(true);
			node.cube.fireCubeDefPropertiesChangeEvent();	
			node.cube.setCubeDefChanged(true);
		}
	}

	protected final class ButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			// Commits a pending edit before rows are added, removed or read, so the edit is not
			// lost or written into a shifted row.
			if ( getTable().isEditing() ) {
				getTable().getCellEditor().stopCellEditing();
			}
			String actionCommand = ae.getActionCommand();
			if (actionCommand.equals(NEW)) {
				// A new row has an empty name, an empty StoreExpression and the String type, and
				// is appended to the end of data; the JTable is told of the insert directly, and
				// the new last row is then selected.
				Vector line = new Vector();
				line.addElement("");
				line.addElement( new StoreExpression("",""));
				line.addElement(STRING);
				data.addElement(line);
				getTable().tableChanged(new TableModelEvent(getTable().getModel(), 
																	getTable().getModel().getRowCount(),
															getTable().getModel().getRowCount(), 
															TableModelEvent.ALL_COLUMNS, 
															TableModelEvent.INSERT));
				deleteButton.setEnabled(true);
				getApplyButton().setEnabled(true);
				getTable().getSelectionModel().setSelectionInterval(data.size()-1, data.size()-1);
			}  else if (actionCommand.equals(DELETE)) {
				// Selection and scroll position are read before the row is removed so they can be
				// restored relative to the deleted row.
				int oldSelected = getTable().getSelectedRow();
				// The table's parent is the viewport, and the viewport's parent is the scroll
				// pane.
				JScrollBar verticalScrollBar = ((JScrollPane)getTable().getParent().getParent()).getVerticalScrollBar();
				int oldScrollPosition = verticalScrollBar.getValue();
				
				if ( getTable().getSelectedRow() >= 0 ) {
					data.removeElementAt( getTable().getSelectedRow() );
					if ( getTable().getRowCount() == 0 ) {
						deleteButton.setEnabled(false);
					}
					getTable().tableChanged(new TableModelEvent(getTable().getModel(), 
																getTable().getSelectedRow(),
																getTable().getSelectedRow(),
																TableModelEvent.ALL_COLUMNS, 
																TableModelEvent.DELETE));
					applyButton.setEnabled(true);
					// Scrolls up by one row height to follow the removed row.
					verticalScrollBar.setValue( oldScrollPosition - DesignerUtilities.getProperRowHeight(getTable()) );
					// Selects the row above the deleted one, e.g. deleting row 3 selects row 2;
					// deleting row 0 selects the new first row if any rows remain.
					if (oldSelected > 0 ) {
						getTable().getSelectionModel().setSelectionInterval(oldSelected-1, oldSelected-1);
					} else if (data.size() > 0) {
						getTable().getSelectionModel().setSelectionInterval(0, 0);
					}					
					GUIUtilities.getFrame(SourceEditor.this).repaint();
					applyButton.setEnabled(true);
				}
		    }
else if (actionCommand.equals(NodeEditor.APPLY)) {
		    	{
					// Rebuilds the three output vectors from the table, then gives them to the
					// node; setVFNames also fires the cube's sources change event.
					proccessTable();
					node.setTypes(types);
					node.setVFNames(VFNames);
					node.setExpresions(expresions);
				}

		    }
		}
	}

	/**
	 * Reads the table from the scroll pane's viewport, which holds the same JTable that
	 * createTable stored in table.
	 */
	protected JTable getTable() {
		return (JTable) tablePanel.getViewport().getView();
	}

	/**
	 * Keeps rows whose name is not empty and whose definition is not the "" reference. The !=
	 * test compares identity, not content.
	 */
	protected void proccessTable() {
		// Commits the open edit first so the value typed last is included.
		stopCellEditingInTable();
		VFNames.removeAllElements();
		expresions.removeAllElements();
		types.removeAllElements();

		for ( int i=0; i < getTable().getRowCount(); i++ ) {
			if ( !"".equals(getTable().getValueAt(i,0))
					&&
				getTable().getValueAt(i,1)!= ""
				) {
					// The name, expression and type are added only when the definition is non-null
					// and not equal to "", so the three vectors stay the same length.
					if ( getTable().getValueAt(i,1) != null
							&&
						!getTable().getValueAt(i,1).equals("")
						) {
							VFNames.addElement( getTable().getValueAt(i,0) );
							expresions.addElement( getTable().getValueAt(i,1) );
							// The type label is mapped back to an index, e.g. "Date" gives 3.
							types.addElement(getType( (String)getTable().getValueAt(i,2)));
						}
 			}
		}
	}

	/**
	 * Offers exactly the four labels that getType recognises and preselects String.
	 */
	protected void fillTypeCombo(JComboBox c) {
		c.addItem(STRING);
		c.addItem(INTEGER);
		c.addItem(DOUBLE);
		c.addItem(DATE);

		c.setSelectedItem(STRING);

	}

	/**
	 * Maps a stored type index to its label: 0 String, 1 Integer, 2 Double, 3 Date; any other
	 * index, e.g. 7, shows as String.
	 */
	protected static String getTypeLabel(int eyt) {
		switch (eyt) {
			case 0: return STRING; 
			case 1: return INTEGER; 
			case 2: return DOUBLE; 
			case 3: return DATE; 
			default: return STRING; 
		}
	}

	/**
	 * Inverse of getTypeLabel by reference comparison; any label that is not one of the four
	 * constants, including null, yields 0, the String index.
	 */
	protected static Integer getType(String type) {
		if (type == STRING) {
			return new Integer(0);
		} else if (type == INTEGER) {
			return new Integer(1);
		} else if (type == DOUBLE) {
			return new Integer(2);
		} else if (type == DATE) {
			return new Integer(3);
		} else {
			return new Integer(0);
		}
	}

	/**
	 * Builds a model over data in which rows are the row vectors, columns follow names and every
	 * cell is editable. setValueAt writes into the row vector in place and fires no event of its
	 * own.
	 */
	protected TableModel getModel() {
		TableModel tm = new AbstractTableModel() {
		    public int getColumnCount() { return names.length; }
		    public int getRowCount() {return data.size(); }
		    public Object getValueAt(int row, int col) { 
		        return ((Vector)data.elementAt(row)).elementAt(col);
		    }
		    public String getColumnName(int column) {return names[column];}
		    public Class getColumnClass(int col) {return getValueAt(0, col).getClass();}
		    public boolean isCellEditable(int row, int col) { return true; }
		    public void setValueAt(Object aValue, int row, int col) {
		    	if (data != null) {
		    		if (data.elementAt(row) != null) {
		        		((Vector)data.elementAt(row)).setElementAt(aValue, col);
		        	}
		    	}
		    }
		};

		return tm;
	}

	/**
	 * Attached to the name and definition editors: Enter commits the edit, and every key press
	 * enables Apply and marks the cube definition as changed.
	 */
	private class MyKeyListener extends KeyAdapter {
		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				getTable().getCellEditor().stopCellEditing();
			}
			applyButton.setEnabled(true);
			node.cube.fireCubeDefPropertiesChangeEvent();	
			node.cube.setCubeDefChanged(true);
		}
	}

	/**
	 * A DefaultCellEditor whose component is an ExpressionField rather than the text field passed
	 * to super; the constructor swaps the component in after super has wired up the text field.
	 */
	public class ExpressionCellEditor extends DefaultCellEditor {
		public ExpressionCellEditor(ExpressionField textField) {
			super(new JTextField());
			editorComponent = textField;
			clickCountToStart = 1;
		}
		
	     public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
	     	if (column == 1) {
				// For the definition column, a new field is built on each edit with an expression
				// context taken from the cube definition's virtual-field context, so the editor
				// sees the cube definition as it is at that moment.
				ExprContext ec = DesignerUtilities.getCubeDefUI(node).getCubeDef().createVFExprContext();
	     		editorComponent = new ExpressionField( ( (DesignerUI) designer.getModel().getRoot() ).getDesignerLauncher(), ec );
				editorComponent.addPropertyChangeListener(
					new PropertyChangeListener() {
        			
        				public void propertyChange(PropertyChangeEvent e) {
        						SourceEditor.this.stopCellEditingInTable();
            				}
        			}
				);
	     		((ExpressionField)editorComponent).setExpression((StoreExpression) table.getValueAt(row, column));
	     		// Width follows the definition column's current width; height is fixed at 20.
	     		editorComponent.setPreferredSize(new Dimension(table.getColumn(DEFINITION_LABEL).getWidth(), 20));
	     		editorComponent.addKeyListener(new MyKeyListener());
    			return (editorComponent);
	     	}
	     	// Any other column gets no editor component.
	     	return (null);
	     }
	     
	     /**
	      * Returns the field's StoreExpression, which getText builds from its text. After an edit the
	      * definition cell holds it, so the next edit's cast reads it as it reads the node's values.
	      */
	     public Object getCellEditorValue() {
    	    return ((ExpressionField)editorComponent).getText();
	     }
	}
}
