/*
 * Edits one SQL query node of the designer tree in three tabs: the SQL text, a fields table that
 * maps result columns to names, field numbers, types and optional table-memory key/field flags,
 * and a checkbox list of the cube's input sets. Edits are held in the editor's own vectors (data
 * for field rows, inputSetDataModel for input set rows) and reach the SQLQueryUI node only when
 * the Apply command runs in ButtonListener; most other edits just enable Apply. Autofill runs a
 * timed Task that queries the parent database editor's connection for the result columns, waits
 * for it, then rebuilds the field rows. Preview applies first and then opens a PreviewDialog. The
 * constructor registers the editor as a cube-def properties listener, and unInstall or isolate
 * removes it.
 */
package dorvaza.olap.designer;

import com.dorvaza.app.Context;

import dorvaza.olap.mdm.DBDef;
import dorvaza.olap.mdm.DBList;
import dorvaza.olap.mdm.FieldsInfo;
import dorvaza.olap.mdm.ISGroup;
import dorvaza.olap.mdm.InputSetTableGroup;
import dorvaza.olap.mdm.MdmMessageException2;
import dorvaza.olap.mdm.NamedValue;
import dorvaza.olap.mdm.SQLFormat;
import dorvaza.util.I18N;
import dorvaza.util.StringUtilities;
import dorvaza.util.log.Log;
import dorvaza.util.swing.DecimalField;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.swing.GridBagUtilities;
import dorvaza.util.swing.IntegerCellEditor;
import dorvaza.util.task.Task;
import dorvaza.util.task.TaskFinishEvent;
import dorvaza.util.task.TaskFinishListener;
import dorvaza.util.task.TaskTimeOutEvent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.Serializable;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
* Esta clase es el panel desde el cual se editan los nodos de tipo <code>SQLQueryUI</code>
*/

public class SQLQueryEditor extends NodeEditor implements Serializable, CubeDefPropertiesChangeListener {

	// Utilitarios
  protected CellEditorListener cellEditorListener = new CellEditorListener() {
  	// Marks the node as out of date after a committed cell edit. This one instance is shared by
  	// the type editor built in createFieldsTable and by the name and type editors rebuilt in
  	// resetColumnEditors.
  	public void editingStopped(ChangeEvent e) {
  		applyButton.setEnabled(true);
    }

  	// A cancelled edit commits nothing, so the Apply button state is left as it was.
  	public void editingCanceled(ChangeEvent e) {
      
    }
  };
    
  /**
   * One RowInputSet per input set group of the cube definition, rebuilt as a whole by
   * updateInputSetsWith and read by InputSetTableModel and getSources. After isolate it is null,
   * and the table model then reports no rows.
   */
  protected Vector inputSetDataModel;

  // Componentes de la UI
  protected Insets insets0 = new Insets(0, 3, 0, 3);
  /**
   * Fixed size for the New and Autofill buttons; Delete and Preview share their GridLayout panels,
   * which gives every cell the same size.
   */
  protected Dimension dimButton = new Dimension(90, 20);
  protected JTable fieldTable, inputSetTable;
  /**
   * This is the scroll pane around fieldTable; getTable reaches the same JTable through its
   * viewport.
   */
  protected JScrollPane fieldsTable;
  protected JCheckBox tableMemoryCheckBox;
  protected JCheckBox showWarningCheckBox;
  protected JTextField tableMemoryTextField;
  protected DecimalField tuplesByRecordTextField;
  protected JComboBox protocol;
  /**
   * The edited node, typed as SQLQueryUI; Apply, the table-memory checkbox and the show-warning
   * checkbox write into it.
   */
  protected SQLQueryUI node;
  protected JButton deleteButton, autofillButton, preview;
  /**
   * Holds the SQL text; getCode reads it for Apply, Autofill and, through Apply, Preview.
   */
  protected JTextArea code;
  /**
   * Top-level frame of the designer tree, used as the parent of the preview dialog and its error
   * message.
   */
  protected JFrame frame;
    
  // Campos de los donde se almacenan los datos de UI
  // antes de escribirlos a memoria
  protected Vector names,
		   		         nFields,
		                 types,
		           		 tableKeys, 
		        		 tableFields,
		                 data = new Vector();

 
  // Labels de las columnas de la tabla
  // de campos		                
  protected final String[] fieldsColumnNames = {NAME_LABEL, NFIELD_LABEL, TYPE_LABEL, TABLEKEY_LABEL, TABLEFIELD_LABEL};
  
  // Checkbox Qualify/Only For Table
  protected JCheckBox qualifyOrOnlyForTableCheckBox;   

  // Checkbox Verify  
  protected JCheckBox verifyCheckBox;     

  /**
   * Outcome of the last autofill task, stored by its finish listener on the task thread and read
   * on the event thread after the join.
   */
  protected TaskFinishEvent taskFinishEvent;

  /**
   * Column info from the last successful autofill query, written on the task thread and read only
   * after the join returns.
   */
  protected FieldsInfo fieldsInfo;
  
  protected static final I18N designerConfig = new I18N("dorvaza.olap.designer.msg.designerConfig");
  protected static final I18N designerConf   = new I18N("dorvaza.olap.designer.msg.designerConfig");
  /**
   * Shared with DesignerLauncher; every label below is resolved once, when the class is loaded.
   */
  protected static final I18N resources      = DesignerLauncher.resources;
  
  /**
   * The column labels double as column identifiers: fieldTable.getColumn(NAME_LABEL) finds a
   * column by the header value that getColumnName returns from fieldsColumnNames.
   */
  protected static final String NAME_LABEL       = resources.getString("name");
  protected static final String NFIELD_LABEL     = resources.getString("nField");
  protected static final String TYPE_LABEL       = resources.getString("type");
  protected static final String TABLEKEY_LABEL   = resources.getString("tableKey");
  protected static final String TABLEFIELD_LABEL = resources.getString("tableField");
	protected static final String TABLEMEMORY_LABEL  = resources.getString("SQLQueryEditor.tableMemory");
  protected static final String SHOWWARNING_LABEL  = resources.getString("SQLQueryEditor.showWarning");
  protected static final String LOGIN_LABEL      = resources.getString("login");
  protected static final String PASSWORD_LABEL   = resources.getString("password");
  protected static final String PARAMETERS_LABEL = resources.getString("parameters");
  protected static final String PROTOCOL_LABEL   = resources.getString("protocol");
  /**
   * NEW and DELETE are also the buttons' action commands, which ButtonListener matches with
   * equals.
   */
  protected static final String NEW              = resources.getString("newField");
  protected static final String DELETE           = resources.getString("deleteField");
  protected static final String AUTOFILL         = resources.getString("autofill");
  protected static final String PREVIEW          = resources.getString("preview");
  protected static final String FIELD            = resources.getString("field");
  protected static final String CLEAR_LABEL      = resources.getString("clear");
  protected static final String ASSIST_LABEL      = resources.getString("assist");
  protected static final String ASSIST_DIALOG_TITLE = resources.getString("assistDialogTitle");
  protected static final String CONECTION        = resources.getString("conection");
  protected static final String FIELDS           = resources.getString("fields");
  protected static final String CODE             = resources.getString("code");
  
  /**
   * getType compares these by identity, so a type cell must hold one of these very instances;
   * fillTypeCombo and getTypeLabel are what put them there.
   */
  protected static final String STRING           = "String";
  protected static final String INTEGER          = "Integer";
  protected static final String DOUBLE           = "Double";
  protected static final String DATE             = "Date";

  /**
   * A single checkbox shows one of these labels: ONLY_FOR_TABLE while table memory is on, QUALIFY
   * otherwise.
   */
  protected static final String QUALIFY_LABEL          = resources.getString("qualifyLabel");
  protected static final String ONLY_FOR_TABLE_LABEL   = resources.getString("onlyForTableLabel");
  protected static final String VERIFY_LABEL           = resources.getString("verifyLabel");
  protected static final String TUPLES_BY_RECORD_LABEL = resources.getString("tuplesByRecord");

  /**
   * Read from the context property with a default of 10000; a non-numeric property value makes
   * Integer.valueOf throw while the class is being initialised.
   */
  protected static final long AUTO_FILL_TIME_OUT = Integer.valueOf(Context.getProperty("dorvaza.o3.designer.autoFillTimeOut", "10000")).longValue();
  
  /**
   * Width in columns handed to the table-memory name JTextField.
   */
  protected final static int TABLEMEMORY_WIDTH = 12;
  
  // Constantes que define el comportamiento de la tabla
  // de campos de acuerdo a la opcion TableMemory seleccionada
  protected static final int WITHOUT_TABLEMEMORY_COLUMNS_MODE = 0, WITH_TABLEMEMORY_COLUMNS_MODE = 1;
  
  /**
   * Taken from the node at construction and used by updateInputSetsWith to read the input set
   * groups.
   */
  private CubeDefUI cubeDefUI;

  /**
   * The panels must be built before updateInputSets runs, because that method refreshes
   * inputSetTable. A new node starts with Apply enabled, since nothing has been written yet; a
   * node created from a load starts with Apply disabled.
   */
  public SQLQueryEditor(JTree designer, SQLQueryUI node) {
    super(designer, node);
    this.node = node;
    cubeDefUI = node.getCubeDefUI();
    this.frame = GUIUtilities.getFrame(designer);
    inputSetDataModel = new Vector();
    // Builds the three tabs and creates fieldTable, inputSetTable and the checkboxes that later
    // steps use.
    getPanelOfComponents(); 
    // The Apply button comes from NodeEditor; its command is NodeEditor.APPLY, which
    // ButtonListener handles.
    this.applyButton.addActionListener(new ButtonListener());    
    this.getApplyButton().setEnabled(true);
    // This registration must be undone by unInstall, or the cube definition keeps notifying a
    // discarded editor.
    DesignerUtilities.getCubeDefUI(node).addCubeDefPropertiesChangeListener(this);
    // Marks the checked input sets from the node's current sources.
    updateInputSets();
		// A loaded node already matches its saved state, so there is nothing to apply yet.
		if (node.isCreatedFromLoad())
			this.getApplyButton().setEnabled(false);
    GUIUtilities.setPopupMenu(this);
  }
  
  /**
   * Reads node to find the cube definition, so it must run while node is still set.
   */
  public void unInstall() {
  	DesignerUtilities.getCubeDefUI(node).removeCubeDefPropertiesChangeListener(this);
  }
  
  /**
   * Detaches the listener and drops every reference; the editor must not be used afterwards,
   * because its handlers dereference these fields.
   */
  public void isolate() {
    // Must come first, since it reads node, which is cleared below.
    unInstall();
    inputSetDataModel = null;
    fieldTable = null;
    inputSetTable = null;
    fieldsTable = null;
    tableMemoryCheckBox = null;
    tableMemoryTextField = null;
    tuplesByRecordTextField = null;
    protocol = null;
    node = null;
    deleteButton = null;
    autofillButton = null;
    preview = null;
    code = null;
    frame = null;
    names = null;
    nFields = null;
    types = null;
    tableKeys = null;
    tableFields = null;
    data = null;
    qualifyOrOnlyForTableCheckBox = null;
    verifyCheckBox = null;
    taskFinishEvent = null;
    fieldsInfo = null;
    cubeDefUI = null;
  }
  
  /**
   * Rebuilds the input set rows from the current groups. A name that is still present keeps its
   * check mark, a new group starts unchecked, and a removed group disappears.
   */
  public void cubeDefPropertiesChange(NodeChangeEvent ev) {
  	updateInputSetsWith(selectedInputSetNames());
  }
  
  /**
   * Handles the NEW, DELETE and APPLY commands; the other buttons have their own listeners.
   */
  protected final class ButtonListener implements ActionListener, Serializable {
    public void actionPerformed(ActionEvent e) {

      // primero se termina de editar la tabla, si hay alguna celda abierta
      if (getTable().isEditing())
        getTable().getCellEditor().stopCellEditing(); // termina de editar la celda
      
      // Any open cell was committed above, so data holds its value before a row is added, removed
      // or written to the node.
      String command = e.getActionCommand();
      // New row: empty name and type and the smallest free field number, then the new last row is
      // selected.
      if (command.equals(NEW)) {
        RowFieldTable rowFieldTable = new RowFieldTable();
        // Computed before the row is added, so the new row's default 0 is not counted; with
        // numbers 0, 1 and 3 in use it gets 2.
        rowFieldTable.setFieldNumber(new Integer(nextFieldNumber()));
        data.addElement(rowFieldTable);
        getTable().tableChanged(new TableModelEvent(getTable().getModel(), getTable().getModel().getRowCount(),
        		                                getTable().getModel().getRowCount(), TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
        deleteButton.setEnabled(true);
        applyButton.setEnabled(true);
        getTable().getSelectionModel().setSelectionInterval((data.size() - 1), (data.size() - 1));
      }
      else if (command.equals(DELETE)) {
        // The selected row, or -1 when nothing is selected, in which case nothing happens.
        int row = getTable().getSelectedRow();
        if (row >=0) {    
          data.removeElementAt(row);
          // The row count comes from data, which has already lost the row, so 0 means the table is
          // now empty.
          if (getTable().getRowCount() == 0)
            deleteButton.setEnabled(false);
          // The table's parent is the viewport and its grandparent the scroll pane; the scroll
          // position is saved before the delete notification so it can be set again afterwards.
          JScrollBar vertical = ((JScrollPane) (getTable().getParent().getParent())).getVerticalScrollBar();
          int savedValue = vertical.getValue();
          getTable().tableChanged(new TableModelEvent(getTable().getModel(), row, row,
                                                      TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE));
          getApplyButton().setEnabled(true);
          vertical.setValue(savedValue - 17);
          // Selection moves to the row above; if the first row was deleted, the new first row is
          // selected when any rows remain. Deleting row 3 selects row 2, and deleting row 0 with
          // rows left selects row 0.
          if (row > 0)
            getTable().getSelectionModel().setSelectionInterval(row - 1, row - 1);	
        	else
        		if (data.size() > 0)
        			getTable().getSelectionModel().setSelectionInterval(0, 0);
          frame.repaint();    
        }
      }
      else if (command.equals(NodeEditor.APPLY)) {
        // The shared checkbox means only-for-table while table memory is on and qualify otherwise;
        // the flag that is not shown is left unchanged.
        if (tableMemoryCheckBox.isSelected())
          node.setOnlyForTable(qualifyOrOnlyForTableCheckBox.isSelected());
        else  
          node.setQualify(qualifyOrOnlyForTableCheckBox.isSelected());
      	node.setVerify(verifyCheckBox.isSelected());
      	// If tuples-by-record does not parse, the method returns after the two checkbox flags are
      	// written but before code, fields and sources are written.
      	try {
          // The cast drops any fraction, so 2.7 is stored as 2.
          node.setTuplesByRecord((int)tuplesByRecordTextField.getValue());
      	}
      	catch (NumberFormatException ex){
          // Reports the bad number through the NodeEditor helper.
          showNumberFormatException(ex);
      	  return;
      	}

      	node.setCode(getCode());
      	// Must run before the setters below, because it rebuilds the names, types, nFields,
      	// tableKeys and tableFields vectors from the table.
      	proccessTable(); 
      	node.setTypes(types);
        node.setFields(names);
        // Key and field flags are written only with table memory on; otherwise the node keeps its
        // earlier ones.
        if (tableMemoryCheckBox.isSelected()) {
        	node.setTableKeys(tableKeys);
        	node.setTableFields(tableFields);
        }
        node.setHasTableMemory(tableMemoryCheckBox.isSelected());
        node.setTableMemoryName(tableMemoryTextField.getText());
        // nFields is index-aligned with names, because proccessTable appends to both for the same
        // rows.
        node.setNumbersOfFields(nFields);
        // Sources are the checked input set rows, in table order.
        node.setSources(getSources());
        // Fired after every setter, so listeners see the complete update.
        DesignerUtilities.getCubeDefUI(node).fireSourcesChangeEvent();
      }
    }
  }

  /**
   * Any model event, including the inserts, deletes and updates this editor fires itself, enables
   * Apply.
   */
  protected final class TableListener implements TableModelListener {
    public void tableChanged(TableModelEvent e) {
      applyButton.setEnabled(true);
    }
  }

  protected final class ComboListener implements ActionListener, Serializable {
    public void actionPerformed(ActionEvent e) {
      applyButton.setEnabled(true);
    }
  }

	/**
	 * Attached to the qualify and verify checkboxes; a ChangeListener runs on every change of the
	 * button model, not only when the selection changes.
	 */
	protected final class changeCheckBoxListener implements ChangeListener {
		public void stateChanged(ChangeEvent e) {
			applyButton.setEnabled(true);
		}
	}

  /**
   * True while the table is not built yet or has no rows; autofill then skips its overwrite
   * confirmation.
   */
  protected boolean tableIsEmpty() {
    if (fieldTable == null || fieldTable.getRowCount() == 0)
      return true;

    return false;
  }

  /**
   * Confirms the overwrite, runs the column query on a task thread, waits for it, then replaces
   * every field row with the reported columns.
   */
  protected final class AutofillButtonListener implements ActionListener {

    public void actionPerformed(ActionEvent ae) {
				// Stays 0 when the table is empty, so autofill goes ahead without asking.
				// Otherwise 0 is the index of the ok option; cancel returns 1 and closing the
				// dialog returns JOptionPane.CLOSED_OPTION, and both skip the query.
				int result = 0;
				String ok = SQLQueryEditor.resources.getString("SQLQueryEditor.ok");
	      String cancel = SQLQueryEditor.resources.getString("SQLQueryEditor.cancel");

				Object[] options = {ok, cancel};
			  String msg = SQLQueryEditor.resources.getString("SQLQueryEditor.overwrite");
			  msg = StringUtilities.getStringWithFormat(msg);
			  
			  if (!tableIsEmpty())
					result = JOptionPane.showOptionDialog(deleteButton, msg, 
		        			                                  SQLQueryEditor.resources.getString("SQLQueryEditor.confirm_your_option"), 
		        			                                  JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null,
		        			                                  options, options[0]);
			  
				if (result == 0) {
					// The task container is static in SQLDBDefEditor and is started the first time
					// any task needs it.
					if (!SQLDBDefEditor.taskContainer.isAlive())
						SQLDBDefEditor.taskContainer.start();
						    			  
			  	// run executes on the task thread; each of its paths ends with exactly one call to
			  	// finish, which reports success or a message.
			  	Task task = new Task(AUTO_FILL_TIME_OUT, true) {
						public void run () {
	    			  
				      // Leo conexion
							DBList dbList = new DBList();                    
							// The node's parent must be an SQLDBDefUI whose editor is an
							// SQLDBDefEditor, or this cast throws.
							SQLDBDefEditor dbEditor = (SQLDBDefEditor) ((SQLDBDefUI) node.getParent()).getEditor();
							// The connection is described from the parent editor's getters and put
							// in a one-entry DBList under the editor's name.
							DBDef dbDef  = new DBDef(dbEditor.getName(), dbEditor.getProtocol(), 
                   											     dbEditor.getDriverClassName(), dbEditor.getParameters(), 
                   											     dbEditor.getLogin(), dbEditor.getPassword());       
							dbList.addDatabase(dbDef);
							// The format runs the current SQL text, applied or not, against that
							// single database.
							SQLFormat format = new SQLFormat(dbList, dbEditor.getName(), getCode());

      				try {
									// Written to the shared field here and read on the event
									// thread once the join returns.
									fieldsInfo = format.getFieldsInfo(node.getCubeDefUI().getCubeDef());
		
									// A null result counts as failure, with a localized message
									// instead of an exception text.
									if (fieldsInfo == null) {
										Log.trace("SQLQueryEditor: AutofillbuttonListener fieldsInfo == null, resultado no valido");
										finish(false, SQLQueryEditor.resources.getString("SQLQueryEditor.AutofillButtonListener.nullResult"));
	                  return;
	                }
	                	
      				}	
	              catch (SQLException e) {
	              	// The message shown to the user is the exception's toString.
	              	Log.trace("Problemas en SQLQueryEditor: AutofillbuttonListener =" + e);
	              	finish(false, ("" + e));
	              	return;
	              }
		            catch (MdmMessageException2 e) {
		              Log.trace("Problemas en FileEditor: AutofillbuttonListener =" + e);
		              // This error is reported through finish and shown by the waiting event thread.
		              finish(false, e.getMessage());
		              return;
		            }
	    				// Success is reported only after fieldsInfo holds a non-null result.
	    				finish(true);
						}
					};
					
					// The event is stored so the event thread can check it after the join.
					task.addTaskFinishListener(
						new TaskFinishListener() {
							public void finished(TaskFinishEvent tfe) {
								taskFinishEvent = tfe;
							}
						}
					);
					
					SQLDBDefEditor.taskContainer.addTask(task);
	  			
					task.start();
					
		      try {
			    	// Blocks the calling event thread until the task thread ends, so the UI stays
			    	// frozen until then.
			    	task.join();
		      }
			    catch (InterruptedException e) {
			      // An interrupted wait is only logged; the code below still reads
			      // taskFinishEvent.
			      Log.trace("SQLDBDef,testButtonListener.actionPerformed:" + e);
			    }
			    
				  // The launcher is the parent of the error dialogs.
				  DesignerUI designerUI = (DesignerUI) ((NodeEditor) SQLQueryEditor.this).designer.getModel().getRoot();
				  DesignerLauncher launcher = designerUI.getDesignerLauncher();

					// A timeout event shows the timeout message; any other failure shows the
					// generic error with the task's message appended.
					if (!taskFinishEvent.getCompleted()) {
						
						if (taskFinishEvent instanceof TaskTimeOutEvent)
	        		JOptionPane.showMessageDialog(launcher, StringUtilities.getStringWithFormat(resources.getString("JOptionPane.timeOutMessage")), resources.getString("JOptionPane.errorTitle"), JOptionPane.ERROR_MESSAGE);
	        	else
	        		JOptionPane.showMessageDialog(launcher, StringUtilities.getStringWithFormat(resources.getString("JOptionPane.errorMessage")+ " " + taskFinishEvent.getMessage()), resources.getString("JOptionPane.errorTitle"), JOptionPane.ERROR_MESSAGE);
						return;
					}
		        
					JTable table =  getTable();
	        // Saved before data is replaced, because the notifications below need both the old and
	        // new row counts.
	        int previousRowNumber = table.getRowCount();
	        
	        // Replaces every row, so earlier names, types and key/field flags are lost. Each
	        // column gets its index as field number, and a type code outside 0 to 3 becomes String
	        // through getTypeLabel.
	        data = new Vector();
	        
      		// With three reported columns the rows get field numbers 0, 1 and 2.
      		for ( int i = 0; i < fieldsInfo.size(); i++ ) {
        		RowFieldTable rowFieldTable = new RowFieldTable();
						rowFieldTable.setName(fieldsInfo.getName(i));
						rowFieldTable.setFieldNumber(new Integer(i));
						rowFieldTable.setType(getTypeLabel(fieldsInfo.getType(i)));
          	data.addElement(rowFieldTable);
        	}
	
	        // Read through the model, so this is already the new data size.
	        int currentRowNumber = table.getRowCount();
	        // The notifications depend on the new size. Going from 5 rows to 3 fires UPDATE for
	        // rows 0 to 3 and DELETE for 3 to 5; going from 2 rows to 4 fires UPDATE for 0 to 2
	        // and INSERT for 2 to 4; an equal count fires a single UPDATE.
	        if (currentRowNumber < previousRowNumber) {
	         	table.tableChanged(new TableModelEvent(getTable().getModel(), 0, currentRowNumber,
          	                                          TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE));
	        	table.tableChanged(new TableModelEvent(getTable().getModel(), currentRowNumber, previousRowNumber,
          	                                          TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE));
	        }
	        else if (currentRowNumber > previousRowNumber) {
	        	table.tableChanged(new TableModelEvent(getTable().getModel(), 0, previousRowNumber,
          	                                          TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE));
	        	table.tableChanged(new TableModelEvent(getTable().getModel(), previousRowNumber, currentRowNumber,
          	                                          TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
        	}
	        else
	         	table.tableChanged(new TableModelEvent(getTable().getModel(), 0, previousRowNumber,
          	                                          TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE));
        
	        // Relays out the scroll pane so it matches the new row count.
	        fieldsTable.revalidate();
	        deleteButton.setEnabled(true);
	        getApplyButton().setEnabled(true);
        }
  	}
  }

  /**
   * Keeps at most one assist dialog: dialog is non-null while it is open, and another click only
   * brings it to the front.
   */
  class AssistButtonListener implements ActionListener {	
	
  	JDialog dialog;
    public void actionPerformed(ActionEvent e) {
    	if (dialog != null) {
    		dialog.toFront();
    		return;
    	}
    	DesignerUI designerUI = (DesignerUI) ((NodeEditor) SQLQueryEditor.this).
                                             designer.getModel().getRoot();
      DesignerLauncher launcher = designerUI.getDesignerLauncher();
    	// Built with this editor and the cube definition; a failed assist tree shows its error and
    	// leaves dialog null, so the next click tries again.
    	SQLAssistPanel assistPanel = new SQLAssistPanel(SQLQueryEditor.this, SQLAssistPanel.ASSIST,
    	                                                node.getCubeDefUI().getCubeDef());
      SQLAssistPanel.AssistTreeModel ats = assistPanel.getAssistTreeModel();
			if (!ats.isOk()) {
      	ats.processError(launcher);
      	return;
      }
      // A JDialog is modeless by default, so setVisible returns at once and the listeners below
      // are attached while the dialog is showing.
      dialog = new JDialog(launcher, ASSIST_DIALOG_TITLE);
      dialog.getContentPane().add(assistPanel);
      dialog.setLocation(210, 60);
      dialog.setSize(new Dimension(400, 200));
      dialog.setVisible(true);
      // Both OK and closing the window dispose the dialog and clear the field, which lets the next
      // click open a new one.
      assistPanel.getOkButton().addActionListener(
      	new ActionListener() {
      		public void actionPerformed(ActionEvent ev) {
            dialog.dispose();
            dialog = null;
          }
        }
      );
      
      dialog.addWindowListener(
      	new WindowAdapter() {
      		public void windowClosing(WindowEvent ev) {
            dialog.dispose();
            dialog = null;
          }
        }
      );
      
    }
  }

  /**
   * Returns the text as currently edited, which may differ from the node's code until Apply runs.
   */
  protected String getCode() {
    return code.getText();
  }

  // panel del editor propiamente dicho
  protected JPanel getFieldsEditor() {

    // Fields tab grid: row 0 holds the attribute checkboxes, rows 1 and 2 the button pairs at the
    // left and right edges, row 3 the table and row 4 the table-memory panel.
    JPanel fieldsEditor = new JPanel();
    fieldsEditor.setLayout(new GridBagLayout());

    // A failure while building is printed, and the partly built panel is still returned.
    try {

      // Attributes Panel
      GridBagUtilities.addComponent(fieldsEditor, createAttributesPanel(),
                                    0, 0, 3, 1, GridBagConstraints.NONE,
                                    GridBagConstraints.NORTHWEST, new Insets(5, 20, 7, 0));


      JButton newButton = new JButton(NEW);
      newButton.setActionCommand(NEW);
      newButton.setPreferredSize(dimButton);
      newButton.setMaximumSize(dimButton);
      newButton.setMinimumSize(dimButton);
      newButton.setMargin(insets0);
      // Each button gets its own ButtonListener; the listener holds no state, so the separate
      // instances behave the same.
      newButton.addActionListener(new ButtonListener());

      deleteButton = new JButton(DELETE);
      deleteButton.setMargin(insets0);

      
      
      deleteButton.setActionCommand(DELETE);
      deleteButton.addActionListener(new ButtonListener());
      // The same 2x1 layout object serves both button panels.
      GridLayout layout = new GridLayout (2, 1, 3, 5);
      JPanel panel = new JPanel(layout);
      
      panel.add(newButton, null);
      panel.add(deleteButton, null);
      GridBagUtilities.addComponent(fieldsEditor, panel, 0, 1, 1, 2, 
      															GridBagConstraints.NONE, GridBagConstraints.WEST,
        	                            			new Insets(0, 20, 10, 0), 1.0, 0.0);

      autofillButton = new JButton(AUTOFILL);
      autofillButton.setPreferredSize(dimButton);
      autofillButton.setMaximumSize(dimButton);
      autofillButton.setMinimumSize(dimButton);
      autofillButton.setMargin(insets0);
      autofillButton.addActionListener(new AutofillButtonListener());
      
      preview = new JButton(PREVIEW);
      preview.setMargin(insets0);
      
      panel = new JPanel(layout);
      panel.add(autofillButton, null);
      panel.add(preview, null);
      
      GridBagUtilities.addComponent(fieldsEditor, panel, 2, 1, 1, 2,
                                    GridBagConstraints.NONE, GridBagConstraints.EAST,
        	                            new Insets(0, 0, 10, 20), 1.0, 0.0);
      preview.addActionListener(new PreviewButtonListener());
      // Crear la tabla
      fieldsTable = createFieldsTable();
      // The table is the only cell with both weights at 1.0, so it takes all spare space.
      GridBagUtilities.addComponent(fieldsEditor, fieldsTable,
                                    0, 3, 3, 1, GridBagConstraints.BOTH,
                                    GridBagConstraints.NORTHWEST, new Insets(0, 20, 0, 20),
                                    1.0, 1.0); 
      
      GridBagUtilities.addComponent(fieldsEditor, createTableMemoryPanel(),
                                    0, 4, 3, 1, GridBagConstraints.NONE,
                                    GridBagConstraints.NORTHWEST, new Insets(10, 20, 0, 20),
                                    1.0, 0.0);                              
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    return fieldsEditor;
  }
  
  /**
   * Code tab: the text area starts with the node's SQL, and the Clear and Assist buttons sit below
   * it.
   */
  protected JPanel getCodeEditor() {
  	
  	JPanel codePanel = new JPanel(new GridBagLayout());
  	
  	code = new JTextArea(node.getCode(), 5, 40);
  	code.addKeyListener(getKeyListener());
  	
  	JScrollPane codeScrollPane = new JScrollPane();
    codeScrollPane.setViewportView(code);
    

    GridBagUtilities.addComponent(codePanel, codeScrollPane,
                                  0, 0, 2, 1, GridBagConstraints.BOTH,
                                  GridBagConstraints.CENTER, new Insets(5, 5, 10, 5),
                                  1.0, 1.0);
  	
  	// Shared fixed size for the Clear and Assist buttons.
  	Dimension dimension = new Dimension(90, 32);
  	
    JButton clearButton = new JButton(CLEAR_LABEL);
    clearButton.setPreferredSize(dimension);
    clearButton.setMaximumSize(dimension);
    clearButton.setMinimumSize(dimension);
    
    GridBagUtilities.addComponent(codePanel, clearButton,
    															0, 1, 1, 1, GridBagConstraints.NONE,
                                  GridBagConstraints.WEST, new Insets(0, 10, 10, 0));
  	
  	//Assist button
  	JButton assistButton = new JButton(ASSIST_LABEL);
    assistButton.setPreferredSize(dimension);
    assistButton.setMaximumSize(dimension);
    assistButton.setMinimumSize(dimension);
    
    GridBagUtilities.addComponent(codePanel, assistButton,
    															1, 1, 1, 1, GridBagConstraints.NONE,
                                  GridBagConstraints.EAST, new Insets(0, 0, 10, 10));
    
    // Clear empties only the text area; the node keeps its code until Apply runs.
    clearButton.addActionListener(
    	new ActionListener() {
      	public void actionPerformed(ActionEvent ev) {
      		code.setText("");
      		code.requestFocus();
          applyButton.setEnabled(true);
        }
      }
    );
    
    // One listener instance, so its dialog field keeps a single assist dialog across clicks.
    assistButton.addActionListener(new AssistButtonListener());
  	
    return codePanel;
  }
  
  /**
   * The tabs are added in a fixed order: code, fields, input sets. The input sets tab creates
   * inputSetTable, which updateInputSets needs afterwards.
   */
  protected void getPanelOfComponents() {
    // Crear una holder para el editor
    JPanel editorHolder = new JPanel();
    JTabbedPane tabbedPane = getTabbedPane();
    tabbedPane.setPreferredSize(new Dimension(480, 270));
    tabbedPane.addTab(CODE, getCodeEditor());
    tabbedPane.addTab(FIELDS, getFieldsEditor());
    tabbedPane.addTab(resources.getString("inputSets"), getInputSets());
  }


  /**
   * The first checkbox's label and initial value depend on table memory: the only-for-table flag
   * when it is on, the qualify flag when it is off.
   */
  protected JPanel createAttributesPanel() {
    JPanel attributesPanel = new JPanel(new GridBagLayout());

    if (node.hasTableMemory())  
    	qualifyOrOnlyForTableCheckBox = new JCheckBox(ONLY_FOR_TABLE_LABEL, node.isOnlyForTable());
    else
    	qualifyOrOnlyForTableCheckBox = new JCheckBox(QUALIFY_LABEL, node.getQualify());
    qualifyOrOnlyForTableCheckBox.addChangeListener(new changeCheckBoxListener());
    GridBagUtilities.addComponent(attributesPanel, qualifyOrOnlyForTableCheckBox,
    															0, 0, 1, 1, GridBagConstraints.NONE,
                                  GridBagConstraints.NORTHWEST, new Insets(0, 0, 0, 0));

  	verifyCheckBox = new JCheckBox(VERIFY_LABEL, node.getVerify());
    verifyCheckBox.addChangeListener(new changeCheckBoxListener());
    GridBagUtilities.addComponent(attributesPanel, verifyCheckBox,
    															1, 0, 1, 1, GridBagConstraints.NONE,
                                  GridBagConstraints.NORTHWEST, new Insets(0, 

                                  10, 0, 0));

    return attributesPanel;
  }
  
  /**
   * Table-memory row grid columns: 0 the checkbox, 1 the name field, 2 show-warning, 3 the tuples
   * label, 4 the tuples field.
   */
  protected JPanel createTableMemoryPanel() {
    JPanel tableMemoryPanel = new JPanel(new GridBagLayout());
 		
 		// TableMemory checkbox
    tableMemoryCheckBox = new JCheckBox(TABLEMEMORY_LABEL, node.hasTableMemory());
    showWarningCheckBox = new JCheckBox(SHOWWARNING_LABEL, node.isShowWarning());
    // Show-warning can be changed only while table memory is on.
    showWarningCheckBox.setEnabled(node.hasTableMemory());
    
    GridBagUtilities.addComponent(tableMemoryPanel, tableMemoryCheckBox,
                                  0, 0, 1, 1, GridBagConstraints.NONE,
                                  GridBagConstraints.NORTHWEST, new Insets(5, 0, 10, 0));
                                  
    GridBagUtilities.addComponent(tableMemoryPanel, showWarningCheckBox,
                                  2, 0, 1, 1, GridBagConstraints.NONE,
                                  GridBagConstraints.NORTHWEST, new Insets(5, 20, 10, 0));
  
    // TableMemoryName TextField
  	tableMemoryTextField = new JTextField(node.getTableMemoryName(), TABLEMEMORY_WIDTH);
  	tableMemoryTextField.addKeyListener(getKeyListener());
  	Dimension dimension = new Dimension(120, 22);
		tableMemoryTextField.setPreferredSize(dimension);
    tableMemoryTextField.setMinimumSize(dimension);
    tableMemoryTextField.setMaximumSize(dimension);
    GridBagUtilities.addComponent(tableMemoryPanel, tableMemoryTextField,
                                  1, 0, 1, 1, GridBagConstraints.NONE,
                                  GridBagConstraints.WEST, new Insets(5, 0, 10, 0), 1.0, 0.0);
                                  
    // Toggling table memory writes hasTableMemory to the node at once, without waiting for Apply.
    // It switches the table between 3 and 5 columns, relabels the shared checkbox, and resets it:
    // qualify becomes checked and only-for-table unchecked.
    tableMemoryCheckBox.addActionListener(
    	new ActionListener() {
      	public void actionPerformed(ActionEvent e) {
      		node.setHasTableMemory(tableMemoryCheckBox.isSelected());
      		showWarningCheckBox.setEnabled(tableMemoryCheckBox.isSelected());
      		if (tableMemoryCheckBox.isSelected()) {
      			setTableMemoryMode(WITH_TABLEMEMORY_COLUMNS_MODE);
      			qualifyOrOnlyForTableCheckBox.setText(ONLY_FOR_TABLE_LABEL);
      			qualifyOrOnlyForTableCheckBox.setSelected(false);
      		}
      		else {
      			setTableMemoryMode(WITHOUT_TABLEMEMORY_COLUMNS_MODE);
      			qualifyOrOnlyForTableCheckBox.setText(QUALIFY_LABEL);
      			qualifyOrOnlyForTableCheckBox.setSelected(true);
      		}
      		// Validates the checkbox's grandparent so the layout picks up the new label.
      		qualifyOrOnlyForTableCheckBox.getParent().getParent().validate();
      		getApplyButton().setEnabled(true);
        }
      }
    );
    // Show-warning is written to the node at once and does not enable Apply.
    showWarningCheckBox.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          node.setShowWarning(showWarningCheckBox.isSelected()); 
        }
      }
    );
  
  
    JLabel tuplesByRecord = new JLabel(TUPLES_BY_RECORD_LABEL);
  	
  	// TuplesByRecord TextField 
    tuplesByRecordTextField = new DecimalField(node.getTuplesByRecord(), 0, NumberFormat.getNumberInstance());
    tuplesByRecordTextField.addKeyListener(getKeyListener());
    dimension = new Dimension(40, 22);
    tuplesByRecordTextField.setPreferredSize(dimension);
    tuplesByRecordTextField.setMinimumSize(dimension);
    tuplesByRecordTextField.setMaximumSize(dimension);
    GridBagUtilities.addComponent(tableMemoryPanel, tuplesByRecord,
                                  3, 0, 1, 1, GridBagConstraints.NONE,
                                  GridBagConstraints.EAST, new Insets(5, 

                                  40, 10, 0), 1.0, 0.0);
    GridBagUtilities.addComponent(tableMemoryPanel, tuplesByRecordTextField,
                                  4, 0, 1, 1, GridBagConstraints.NONE,
                                  GridBagConstraints.EAST, new Insets(5, 10, 10, 0), 1.0, 0.0);
    return tableMemoryPanel;
  }
  
  /**
   * An editable combo holding "odbc" and the node's protocol, with the node's protocol selected.
   */
  protected JComboBox createProtocolCombo() {
  	JComboBox protocolCombo = new JComboBox();
  	protocolCombo.addItem("odbc");
  	protocolCombo.addItem(node.getProtocol());
  	protocolCombo.setSelectedItem(node.getProtocol());  	
  	protocolCombo.setEditable(true);
  	protocolCombo.setPreferredSize(new Dimension (30, 21));
  	return protocolCombo;
  }

  /**
   * Rebuilds the five apply vectors from the table rows in order. Blank cells are found by
   * reference against the "" literal that RowFieldTable's constructor uses. With rows (a, 0,
   * String), ("", 1, Integer) and (a, 2, Date), only the first row is kept: names [a], types [0],
   * nFields [0]. The second row is skipped as blank and the third as a repeated name.
   */
  protected void proccessTable(){
    names = new Vector();
    nFields = new Vector();
    types = new Vector();
    tableKeys = new Vector();
    tableFields = new Vector();
      
    for (int i = 0; i < getTable().getRowCount(); i++) {
      if ((getTable().getValueAt(i, 0) != "") && (getTable().getValueAt(i, 1) != "") &&
          (getTable().getValueAt(i, 2) != "")){

        // Name and type are added together so the two vectors stay index-aligned, and a repeated
        // name is skipped. nFields, tableKeys and tableFields are appended only when the name was
        // added, so they stay aligned with names.
        int namesBefore = names.size();
        DesignerUI.addElementWithoutRepeat(names, types,
                                          getTable().getValueAt(i, 0),
                                          getType((String) getTable().getValueAt(i, 2)));
        if (names.size() == namesBefore)
          continue;
        
        // Column 1 holds an Integer, because FieldTableModel.setValueAt always stores one.
        nFields.addElement((Integer)getTable().getValueAt(i, 1));
        if (tableMemoryCheckBox.isSelected()) {
        	
        	// Columns 3 and 4 exist only in the five-column mode that table memory turns on.
        	tableKeys.addElement(getTable().getValueAt(i,3));
        	tableFields.addElement(getTable().getValueAt(i,4));
        }
      }
    }
  }

  /**
   * Rebuilds the field rows from the node, creates the table and its editors, and fixes the column
   * widths.
   */
  protected JScrollPane createFieldsTable() {
  	DefaultCellEditor cellEditor;
  	
  	// Combo de Tipos
  	JComboBox typeCombo = new JComboBox();
  	fillTypeCombo(typeCombo);
  	
  	// Editor de Name - TextField que acepta cualquier valor
  	DefaultCellEditor nameEditor = new DefaultCellEditor(new JTextField(""));
  	
  	// Editor de FieldNumber 
    DecimalField1 fieldNumberTextField = new DecimalField1(0, 0, NumberFormat.getNumberInstance());
    // Empty text in this field reads as -1 through DecimalField1.getValue.
    fieldNumberTextField.setHorizontalAlignment(DecimalField.RIGHT);
    final IntegerCellEditor fieldNumberEditor = new IntegerCellEditor(fieldNumberTextField);
  	// When a committed field number is "-1", meaning the field was left empty, the selected row
  	// gets the smallest free number instead; with 0, 1 and 3 in use it gets 2. The editor value is
  	// compared as a String.
  	fieldNumberEditor.addCellEditorListener(new CellEditorListener() {
  		public void editingStopped(ChangeEvent e) {
  			Object val = fieldNumberEditor.getCellEditorValue();
  			int cant = nextFieldNumber();
  			if (((String)val).equals("-1")){
  				int row = fieldTable.getSelectedRow();
  				fieldTable.getModel().setValueAt(String.valueOf(cant), row, 1);
      	  fieldTable.tableChanged(new TableModelEvent(fieldTable.getModel()));
  			}
      }

  		public void editingCanceled(ChangeEvent e) {
      }
    });
  	  	
    // Rows are rebuilt only when the node has fields and field numbers. Types are read at the
    // same index, so that vector must be at least as long as the fields vector; missing table
    // keys and table fields stay false.
    if ((node.getFields().size() != 0) &&
        ((node.getFields().size() <= 0) || (node.getNumbersOfFields() != null))) {

      for (int i = 0; i < node.getFields().size(); i++) {
      	RowFieldTable rowFieldTable = new RowFieldTable();
      	
        rowFieldTable.setName((String)node.getFields().elementAt(i));
        rowFieldTable.setFieldNumber((Integer)node.getNumbersOfFields().elementAt(i));
        // A type code outside 0 to 3 becomes String.
        rowFieldTable.setType(getTypeLabel(((Integer)node.getTypes().elementAt(i)).intValue()));
        if (i < node.getTableKeys().size())
          rowFieldTable.setTableKey((Boolean)node.getTableKeys().elementAt(i));
        if (i < node.getTableFields().size())
          rowFieldTable.setTableField((Boolean)node.getTableFields().elementAt(i));

        data.addElement(rowFieldTable);
      }
    }
    
    // The column count is fixed from node.hasTableMemory when the model is created; later toggles
    // go through setMode.
    fieldTable = new JTable(new FieldTableModel());
    fieldTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    fieldTable.getTableHeader().setReorderingAllowed(false); // no permitir reordenar
    fieldTable.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
    fieldTable.setColumnSelectionAllowed(false);
    fieldTable.setAutoCreateColumnsFromModel(true);
    // Every model change event enables Apply through TableListener.
    fieldTable.getModel().addTableModelListener(new TableListener());
    
    cellEditor = new DefaultCellEditor(typeCombo);
    // The type combo opens on a single click instead of the default double click.
    cellEditor.setClickCountToStart(1);
    cellEditor.addCellEditorListener(cellEditorListener);
    // Columns are looked up by their header labels, which getColumnName returns.
    fieldTable.getColumn(NAME_LABEL).setCellEditor(nameEditor);
    fieldTable.getColumn(NFIELD_LABEL).setCellEditor(fieldNumberEditor);
    fieldTable.getColumn(TYPE_LABEL).setCellEditor(cellEditor);
    
    // fijar anchos de columnas
    TableColumnModel columnModel = fieldTable.getColumnModel();
    // columna Name
    columnModel.getColumn(0).setMinWidth(60);
    // Number and type columns are fixed at 100 pixels, because their minimum and maximum widths
    // are equal.
    columnModel.getColumn(0).setPreferredWidth(140);
    columnModel.getColumn(0).setMaxWidth(300);
    // columna Number
    columnModel.getColumn(1).setMinWidth(100);
    columnModel.getColumn(1).setPreferredWidth(100);
    columnModel.getColumn(1).setMaxWidth(100);
    // columna Type
    columnModel.getColumn(2).setMinWidth(100);
    columnModel.getColumn(2).setPreferredWidth(100);
    columnModel.getColumn(2).setMaxWidth(100);
    
    return new JScrollPane(fieldTable); 
  }
  
  /**
   * The items are the same constant instances that getType compares by identity.
   */
  protected void fillTypeCombo(JComboBox combo) {
    combo.addItem(STRING);
  	combo.addItem(INTEGER);
  	combo.addItem(DOUBLE);
  	combo.addItem(DATE);
  }

  /**
   * Returns the same JTable as fieldTable, reached through the scroll pane's viewport.
   */
  protected JTable getTable() {
    return (JTable)fieldsTable.getViewport().getView();
  }

  /**
   * Compares by identity with the type constants, so only those instances map to 1, 2 or 3;
   * anything else, including null, gives 0, the same code as String. DATE gives 3.
   */
  protected static Integer getType(String type) {
    if (type == STRING)
      return new Integer(0);
    else if (type == INTEGER)
      return new Integer(1);
    else if (type == DOUBLE)
      return new Integer(2);
    else if (type == DATE)
      return new Integer(3);
    else
      return new Integer(0);
  }

  /**
   * Inverse of getType for codes 0 to 3; any other code gives String, so getType(getTypeLabel(n))
   * returns n for n from 0 to 3 and 0 otherwise.
   */
  protected static String getTypeLabel(int type) {

    switch (type) {
      case 0: return STRING;
      case 1: return INTEGER;
      case 2: return DOUBLE;
      case 3: return DATE;
      default:return STRING;
    }
  }
  
  //-------contructor de una fila de la tabla input set
  class RowInputSet {
  	/**
  	 * Name of the input set group shown in column 1.
  	 */
  	protected String inputSetName;
  	/**
  	 * Whether the group is checked, which makes it one of the node's sources when Apply runs.
  	 */
  	protected boolean isSelected;
  	
  	public RowInputSet() {
    	inputSetName = "";
    	isSelected = false;
    }

    public String getInputSetName() {
    	return inputSetName;
    }
    public void setInputSetName(String inputSetName) {
    	this.inputSetName = inputSetName;
    }
    public boolean isSelected() {
    	return isSelected;
    }
    public void setSelected(boolean isSelected) {
    	this.isSelected = isSelected;
    }
  }

  // ------ TableModel de la tabla inputSets
  class InputSetTableModel extends AbstractTableModel {

    InputSetTableModel() {
      super();
    }

    /**
     * Column 0 is the check mark and column 1 the group name.
     */
    public int getColumnCount() {
      return 2;
    }

    public int getRowCount() {
      if (inputSetDataModel != null)
        return inputSetDataModel.size();
      else
        return 0;
    }

    /**
     * Returns null when the model has been dropped by isolate or the row slot holds null.
     */
    public Object getValueAt(int row, int col) {
      if (inputSetDataModel == null)
        return null;
      Object rowFieldTable = inputSetDataModel.elementAt(row);
      if (rowFieldTable == null)
        return null;
      Object value = null;
      switch (col) {
        case 0: value = new Boolean(((RowInputSet)rowFieldTable).isSelected());
                break;
        case 1: value = ((RowInputSet)rowFieldTable).getInputSetName();
                break;
      }

      return value;
    }

    /**
     * The input set table shows no header text.
     */
    public String getColumnName(int col) {
    	return "";
    }

    /**
     * Boolean for column 0 makes JTable draw and edit it as a checkbox.
     */
    public Class getColumnClass(int col) {
      Boolean bool = new Boolean(true);
      switch (col) {
        case 0:  return bool.getClass();
        case 1:  return "".getClass();
        default: return "".getClass();
      }
    }

    /**
     * Only the check mark is editable; names come from the cube definition.
     */
    public boolean isCellEditable(int row, int col) {
      return (col == 0);
    }

    /**
     * Every edit enables Apply; the selection reaches the node only through getSources during
     * Apply.
     */
    public void setValueAt(Object val, int row, int col) {
      if (inputSetDataModel == null) {
        Log.error("SQLQueryEditor$InputSetTableModel.setValueAt: inputSetDataModel == null");
        return;
      }
      RowInputSet rowFieldTable = (RowInputSet)inputSetDataModel.elementAt(row);
      switch (col) {
        case 0: rowFieldTable.setSelected(((Boolean)val).booleanValue());
                break;
        case 1: rowFieldTable.setInputSetName(((String)val));
                break;
      }
      getApplyButton().setEnabled(true);
    }
  }

  /**
   * One fields-table row. The defaults are an empty name and type, field number 0 and both flags
   * false, and the "" literals are what proccessTable treats as blank.
   */
  class RowFieldTable {
  	protected String name;
    protected Integer fieldNumber;
    protected String type;
    protected Boolean tableKey;
    protected Boolean tableField;

    public RowFieldTable() {
    	name = "";
      fieldNumber = new Integer(0);
      type = "";
      tableKey = new Boolean(false);
      tableField = new Boolean (false);
    }

    public String getName() {
    	return name;
    }
    public void setName(String name) {
    	this.name = name;
    }
    public Integer getFieldNumber() {
    	return fieldNumber;
    }
    public void setFieldNumber(Integer fieldNumber) {
    	this.fieldNumber = fieldNumber;
    }
    public String getType() {
    	return type;
    }
    public void setType(String type) {
    	this.type = type;
    }
    
    public Boolean getTableKey() {
    	return tableKey;
    }
    public void setTableKey(Boolean tableKey) {
    	this.tableKey = tableKey;
    }
    public Boolean getTableField() {
    	return tableField;
    }
    public void setTableField(Boolean tableField) {
    	this.tableField = tableField;
    }
  }
  
  // ------ TableModel de la tabla FieldTable
  class FieldTableModel extends AbstractTableModel {

  	/**
  	 * 3 columns without table memory and 5 with it; setMode changes it.
  	 */
  	private int columnCount; 
    public FieldTableModel() {
      super();
      if (SQLQueryEditor.this.node.hasTableMemory()) 
				columnCount = 5;
	    else						
	    	columnCount = 3;
    }

    public int getColumnCount() {
      return columnCount;
    }

    /**
     * Rows come straight from data, so replacing or changing data requires a matching table
     * notification.
     */
    public int getRowCount() {
      return data.size();
    }

    /**
     * Column order: name, field number, type, table key, table field.
     */
    public Object getValueAt(int row, int col) {
      RowFieldTable rowFieldTable = (RowFieldTable) data.elementAt(row);
      Object value = null;
      switch (col) {
        case 0: value = rowFieldTable.getName();
                break;
        case 1: value = rowFieldTable.getFieldNumber();
                break;
        case 2: value = rowFieldTable.getType();
                break;
        case 3: value = rowFieldTable.getTableKey();
        		    break;
        case 4: value = rowFieldTable.getTableField();
        				break;
        default:Log.error("SQLQueryEditor.FielTableModel.getValueAt: wrong column number.");
      }

      return value;
    }

    /**
     * These labels are also the column identifiers used by getColumn.
     */
    public String getColumnName(int col) {
      return fieldsColumnNames[col];
    }

    /**
     * Integer for the number column and Boolean for the two flags, so those cells get numeric and
     * checkbox renderers.
     */
    public Class getColumnClass(int col) {
      Boolean bool = new Boolean(false);
      switch (col) {
        case 0:  return "".getClass();
        case 1:  return Integer.class;
        case 2:  return "".getClass();
        case 3:  
        case 4:  return bool.getClass();
        default: {
        	Log.error("SQLQueryEditor.FielTableModel.getValueAt: wrong column number.");
        	return "".getClass();
        }
      }
    }

    /**
     * Every cell is editable, including the two flag columns.
     */
    public boolean isCellEditable(int row, int col) {
      return true;
    }

    public void setValueAt(Object val, int row, int col) {
      RowFieldTable rowFieldTable = (RowFieldTable)data.elementAt(row);
      switch (col) {
        case 0: rowFieldTable.setName((String) val);
                break;
        case 1: {
        	// A String from the number editor is parsed with the Integer constructor, which throws
        	// on non-numeric text; an Integer is stored as is.
        	if (val instanceof String)
        		rowFieldTable.setFieldNumber(new Integer(val.toString() ));
        	else if (val instanceof Integer)
        		rowFieldTable.setFieldNumber(((Integer)val));
                break;
        }
        case 2: rowFieldTable.setType((String)val);
                break;
        // Keeps the rule that a table key is always also a table field: setting the key to true
        // also sets the field to true and repaints column 4 of that row.
        case 3: rowFieldTable.setTableKey((Boolean)val);
        		if (((Boolean)val).booleanValue()) {
        			rowFieldTable.setTableField((Boolean)val);
        			fieldTable.tableChanged(new TableModelEvent(this, row, row, 4));
        		}
        		break;
        // The reverse side of that rule: clearing the field also clears the key and repaints
        // column 3 of that row.
        case 4: rowFieldTable.setTableField((Boolean)val);
        		if (((Boolean)val).booleanValue() == false) {
        			rowFieldTable.setTableKey((Boolean)val);
        			fieldTable.tableChanged(new TableModelEvent(this, row, row, 3));
        		}
        		break;
        default:Log.error("SQLQueryEditor.FielTableModel.getValueAt: wrong column number.");
      }
      // Any cell change enables Apply.
      getApplyButton().setEnabled(true);
    }
    
    /**
     * Fires a structure change, and because columns are created from the model, JTable rebuilds
     * every column; custom editors and widths are lost, which is why setTableMemoryMode calls
     * resetColumnEditors afterwards.
     */
    protected void setMode(int mode) {
    	switch (mode) {
    		case WITHOUT_TABLEMEMORY_COLUMNS_MODE: 
    			columnCount = 3;
    			break;
    		
    		case WITH_TABLEMEMORY_COLUMNS_MODE:
    			columnCount = 5;
    			break;
    	}
    	fieldTable.tableChanged(new TableModelEvent(fieldTable.getModel(), TableModelEvent.HEADER_ROW));
    }
  }
  
	/**
	 * Names of the checked input set rows in table order; empty when the model is null.
	 */
	private Vector selectedInputSetNames() {
		Vector selected = new Vector();
		RowInputSet ris;
		if (inputSetDataModel != null) {
	  	for (int i=0; i < inputSetDataModel.size(); i++) {
	  		ris = (RowInputSet)inputSetDataModel.elementAt(i);
	  		if (ris.isSelected())
	  			selected.addElement(ris.getInputSetName());
	  	}
	  	return selected;
		}
		else
			return selected;
	}
	
	/**
	 * Linear equals search; a null list matches nothing.
	 */
	private boolean isInInputSets(Vector inputSets, String inputSetName) {
		if (inputSets != null) {
			for (int i = 0; i < inputSets.size(); i++)
				if (inputSetName.equals(inputSets.elementAt(i)))
					return true;
			return false;
		}
		return false;
	}

	/**
	 * Appends the object only when no element equals it; the search is linear.
	 */
	private void addWithoutRepeat(Vector vector, Object object){
    for (int i = 0; i < vector.size(); i++) {
			if (vector.elementAt(i).equals(object))
				return;
		}
		vector.addElement(object);
	}
	
	/**
	 * Column 1 values in row order, handed to PreviewDialog together with fieldNames.
	 */
	private Vector fieldNumbers() {
		Vector numbers = new Vector();
		JTable table = getTable();
		for (int i = 0; i < table.getRowCount(); i++)	
			numbers.addElement(table.getModel().getValueAt(i, 1));
		return numbers;
	}
  
  /**
   * Column 0 values in row order, index-aligned with fieldNumbers.
   */
  private List fieldNames() {
    List names = new ArrayList();
    JTable table = getTable();
    for (int i = 0; i < table.getRowCount(); i++)
      names.add((String) table.getModel().getValueAt(i, 0));
    return names;
  }
  
  /**
   * The column rebuild must happen before the editors are attached, or the new columns would
   * discard them.
   */
  private void setTableMemoryMode(int mode) {
  	((FieldTableModel)fieldTable.getModel()).setMode(mode);
		resetColumnEditors();
  }

	/**
	 * Attaches new editors and widths to the freshly rebuilt columns, matching createFieldsTable,
	 * with the name editor also tied to cellEditorListener so a name edit enables Apply.
	 */
	private void resetColumnEditors() {
		// Se construyen nuevos editores para las columnas
		JComboBox typeCombo = new JComboBox();
  	fillTypeCombo(typeCombo);
  	
  	DefaultCellEditor nameEditor = new DefaultCellEditor(new JTextField(""));
  	nameEditor.addCellEditorListener(cellEditorListener);
  	DefaultCellEditor cellEditor = new DefaultCellEditor(typeCombo);
    cellEditor.setClickCountToStart(1);
    cellEditor.addCellEditorListener(cellEditorListener);
    DecimalField1 fieldNumberTextField = new DecimalField1(0, 0, NumberFormat.getNumberInstance());
    fieldNumberTextField.setHorizontalAlignment(DecimalField.RIGHT);
    final IntegerCellEditor fieldNumberEditor = new IntegerCellEditor(fieldNumberTextField);
  	fieldNumberEditor.addCellEditorListener(new CellEditorListener() {
  		public void editingStopped(ChangeEvent e) {
  			Object val = fieldNumberEditor.getCellEditorValue();
  			int cant = nextFieldNumber();
  			// Same rule as in createFieldsTable: an empty number field, read as "-1", takes the
  			// smallest free field number.
  			if (((String)val).equals("-1")){
  				int row = fieldTable.getSelectedRow();
  				fieldTable.getModel().setValueAt(String.valueOf(cant), row, 1);
      	  fieldTable.tableChanged(new TableModelEvent(fieldTable.getModel()));
  			}
      }

  		public void editingCanceled(ChangeEvent e) {
      }
    });
    
    fieldTable.getColumn(NAME_LABEL).setCellEditor(nameEditor);
    fieldTable.getColumn(NFIELD_LABEL).setCellEditor(fieldNumberEditor);
    fieldTable.getColumn(TYPE_LABEL).setCellEditor(cellEditor);
 
    // fijar anchos de columnas
    TableColumnModel columnModel = fieldTable.getColumnModel();
    // columna Name
    columnModel.getColumn(0).setMinWidth(60);
    columnModel.getColumn(0).setPreferredWidth(140);
    columnModel.getColumn(0).setMaxWidth(300);
    // columna Number
    columnModel.getColumn(1).setMinWidth(100);
    columnModel.getColumn(1).setPreferredWidth(100);
    columnModel.getColumn(1).setMaxWidth(100);
    // columna Type
    columnModel.getColumn(2).setMinWidth(100);
    columnModel.getColumn(2).setPreferredWidth(100);
    columnModel.getColumn(2).setMaxWidth(100);
  }
  
  /**
   * Devuelve el siguiente valor para el FieldNumber: un nro que no se encuentre 
   * ya seleccionado en la columna nro de campo y que valga como mínimo cero
   */
  private int nextFieldNumber(){
  	// Tries i = 0, 1, 2 and so on, scanning column 1 for each, and returns the first i that no row
  	// holds. With numbers 0, 1 and 3, the values 0 and 1 are found, then 2 makes the scan reach
  	// rowCount and is returned; an empty table returns 0.
  	int i = 0, k = 0;
  	int rowCount = getTable().getRowCount();
  	
  	while(true) {
  		for (k = 0; k< rowCount && (i != ((Integer)getTable().getValueAt(k, 1)).intValue()); k++);
  		if (k == rowCount)
  			break;
  		i++;
  	}
  	return i;
  }
 
 /**
  * Reads empty text as -1 instead of parsing it; the field-number editors treat "-1" as a request
  * for the next free number.
  */
 private class DecimalField1 extends DecimalField {
  public DecimalField1(double value, int minimumFractionDigits, NumberFormat format) {
    super(value, minimumFractionDigits, format);
  }
  /**
   * Non-empty text is left to DecimalField to parse.
   */
  public double getValue() {
  	if (getText() != null && !getText().equals(""))
  		return super.getValue();
  	else
  		return -1;
  }
 }
  
  /**
   * Checks the input sets named by the node's sources; a node not created from a load also gets
   * the full input set checked.
   */
  protected void updateInputSets() {
  	Vector selectedNames = new Vector();
  	for (int i = 0; i < node.getSources().size(); i++)
    	selectedNames.addElement(((NamedValue) node.getSources().elementAt(i)).getValue());
    // agregar full si el nodo no fue creado al cargar
    if (!node.isCreatedFromLoad())
    	selectedNames.addElement(ISGroup.IS_FULL);
    updateInputSetsWith(selectedNames);
  }
  
  /**
   * Reads the "InputSets" group of the cube's model configuration and makes one row per ISGroup,
   * checked when its name is in selectedNames. The whole model is replaced and the table
   * refreshed, so inputSetTable must already exist.
   */
  protected void updateInputSetsWith(Vector selectedNames) {
    Vector groups = ((InputSetTableGroup)cubeDefUI.getCubeDef().getModelConfig().getGroup("InputSets")).getGroups();
    Vector groupNames = new Vector(groups.size());
    for (int i = 0; i < groups.size(); i++)
      groupNames.addElement(((ISGroup) groups.elementAt(i)).getName());
    Vector newInputSetDataModel = new Vector(); 
    for (int i = 0; i < groupNames.size(); i++) {
    	String groupName = (String)groupNames.elementAt(i);
      RowInputSet rowInputSet = new RowInputSet();
      rowInputSet.setInputSetName(groupName);
      rowInputSet.setSelected(isInInputSets(selectedNames, groupName));
      newInputSetDataModel.addElement(rowInputSet);
    }
    inputSetDataModel = newInputSetDataModel;
  	// A HEADER_ROW event makes the table reread its row count and every cell.
  	inputSetTable.tableChanged(new TableModelEvent(inputSetTable.getModel(), TableModelEvent.HEADER_ROW)); 
  }
  
  /**
   * One NamedValue per checked row, in table order; Apply stores this list as the node's sources.
   */
  protected Vector getSources() {
    Vector sources = new Vector();
    for (int i = 0; i < inputSetDataModel.size(); i++) {
      RowInputSet rowInputSet = (RowInputSet)inputSetDataModel.elementAt(i);
      if (rowInputSet.isSelected())
        sources.addElement(new NamedValue(rowInputSet.getInputSetName()));
    }
    return sources;
  }
  
  /**
   * The input set table sits in a bordered scroll pane; rows cannot be selected, and only the
   * checkbox column edits.
   */
  protected JPanel getInputSets() {
    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());

    inputSetTable = new JTable(new InputSetTableModel());
    inputSetTable.setAutoCreateColumnsFromModel(true);
    inputSetTable.setShowGrid(false);
    inputSetTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    inputSetTable.setTableHeader(new JTableHeader());
    inputSetTable.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
    inputSetTable.setColumnSelectionAllowed(false);
    inputSetTable.setRowSelectionAllowed(false);
    inputSetTable.getTableHeader().setReorderingAllowed(false);
    inputSetTable.getTableHeader().setResizingAllowed(false);
    
    JScrollPane scrollPane = new JScrollPane(inputSetTable);
    scrollPane.setBorder(BorderFactory.createLineBorder(Color.black, 1));
    scrollPane.setBackground(Color.white);
    scrollPane.getViewport().setView(inputSetTable);
    
    GridBagUtilities.addComponent(panel, scrollPane,
                                  0, 1, 1, 1, GridBagConstraints.BOTH,
                                  GridBagConstraints.CENTER, new Insets(30, 50, 30, 50),
                                  1.0, 1.0);
    
    return panel; 
  }
  
  /**
   * Commits any open field-table editor so its value reaches data before the rows are read.
   */
  public void stopCellEditingInTable() {
    if (fieldTable != null && fieldTable.isEditing())
      fieldTable.getCellEditor().stopCellEditing();
  }
  
  /**
   * Applies the current edits, builds the same one-database list as Autofill, and either shows the
   * preview or shows the dialog's error message.
   */
  protected class PreviewButtonListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      // doClick runs the Apply listener synchronously, so the node holds the current code and
      // fields before its format is built.
      applyButton.doClick();
      DBList dbList = new DBList();                    
      SQLDBDefEditor dbEditor = (SQLDBDefEditor) ((SQLDBDefUI) node.getParent()).getEditor();
      DBDef dbDef  = new DBDef(dbEditor.getName(), 
                               dbEditor.getProtocol(),
                               dbEditor.getDriverClassName(), 
                               dbEditor.getParameters(),
                               dbEditor.getLogin(), 
                               dbEditor.getPassword());
      dbList.addDatabase(dbDef);
      // The node builds its format from the single-database list under the editor's name.
      SQLFormat format = (SQLFormat) node.getFormat(dbList, dbEditor.getName());
      PreviewDialog dialog = new PreviewDialog(frame, format, node.getCubeDefUI(), fieldNumbers(), fieldNames());
      // isOk is set by PreviewDialog itself; when it is false, message holds the text shown in the
      // error box.
      if (dialog.isOk) {
        GUIUtilities.setLocation(frame, dialog);
        dialog.show();
      } else {
        String ok = SQLQueryEditor.resources.getString("SQLQueryEditor.ok");
        Object[] options = {ok};
        dialog.message = StringUtilities.getStringWithFormat(dialog.message);
        JOptionPane.showOptionDialog(frame, dialog.message,
                                     SQLQueryEditor.resources.getString("SQLQueryEditor.cancelOperation"),
                                     JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE,
                                     null, options, options[0]);
      }
    }
  }
}
