/*
 * Swing panel that shows the tables and fields of a database as a tree and, in ASSIST mode,
 * inserts the selected name into the SQL code area of the editor that owns it. Each constructor
 * stores one owning editor and the mode, then calls addComponents. addComponents builds an
 * AssistTreeModel, whose constructor runs a Task that reads the database metadata (DBInfo) and
 * blocks until that Task ends. The tree then asks the model for nodes, which are built on demand
 * from indexes into that DBInfo. The insert button's listener uses the helpers at the end of the
 * class to reach the owning editor's code area and apply button.
 */
package dorvaza.olap.designer;

import com.dorvaza.app.Context;

import dorvaza.olap.mdm.CubeDef;
import dorvaza.olap.mdm.DBDef;
import dorvaza.olap.mdm.DBInfo;
import dorvaza.olap.mdm.FieldsInfo;
import dorvaza.olap.mdm.ModelException;
import dorvaza.util.I18N;
import dorvaza.util.StringUtilities;
import dorvaza.util.log.Log;
import dorvaza.util.swing.GridBagUtilities;
import dorvaza.util.task.Task;
import dorvaza.util.task.TaskFinishEvent;
import dorvaza.util.task.TaskFinishListener;
import dorvaza.util.task.TaskTimeOutEvent;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

//----------------------------------------------------------------------------------------
public class SQLAssistPanel extends JPanel {

  //Estaticas
  protected static final I18N designerConf = SQLQueryEditor.designerConfig;
  protected static final I18N resources=DesignerLauncher.resources;
  /**
   * Values for mode: ASSIST adds the full-name check box and the insert button; any other value,
   * such as VIEWER, shows only the done button.
   */
  public static final int ASSIST= 0;
  public static final int VIEWER= 1;
  /**
   * Time out in milliseconds for reading database metadata, 10000 unless the
   * dorvaza.o3.designer.assistTimeOut property sets another value.
   */
  public static final long METADATA_TIME_OUT=
    Integer.valueOf(Context.getProperty("dorvaza.o3.designer.assistTimeOut","10000")).longValue();

  //Atributos
  protected SQLQueryEditor sqlQueryEditor;
  protected SQLGuardEditor sqlGuardEditor;
  protected SQLDBDefEditor sqldbdefEditor;
  /**
   * Caret offset just after the text added by the last insert, or -1 before any insert; it decides
   * whether the next insert is prefixed with a comma.
   */
  protected int previusInsertPosition;
  protected  CubeDef cubeDef;
  protected JTree tree;
  protected JButton insertButton;
  protected JCheckBox fullNameCheckBox;
  protected  JButton okButton;
  protected int mode;
  protected AssistTreeModel assistTreeModel;

  //Constantes
  protected final static String INSERT_LABEL = resources.getString("insert");
  protected final static String FULLNAME_LABEL = resources.getString("fullName");
  protected final static String DONE_LABEL = resources.getString("done");
  protected final static String ROOT_LABEL = resources.getString("root");
  /**
   * Node types, which match tree depth: the root is at depth 0, tables at depth 1 and fields at
   * depth 2.
   */
  protected final static int ROOT  = 0;
  protected final static int TABLE = 1;
  protected final static int FIELD = 2;

  //Métodos
  //----------------------------------------------------------------------------------------
  class AssistTreeNode {
    public String label;
    public int type;
    public int childNumber;

    //------------------------------------------------------------------------------------
    public AssistTreeNode(String label, int type, int childNumber) {
      this.label = label;
      this.type = type;
      this.childNumber = childNumber;
    }

    //------------------------------------------------------------------------------------
    public String getLabel() {
      return label;
    }

    //------------------------------------------------------------------------------------
    public int getType() {
      return type;
    }

    //------------------------------------------------------------------------------------
    public int getChildNumber() {
      return childNumber;
    }

    //------------------------------------------------------------------------------------
    public String toString() {
      return label;
    }

  } //AssistTreeNode

  //------------------------------------------------------------------------------------
  public SQLAssistPanel(SQLDBDefEditor sqldbdefEditor, int mode,CubeDef cubeDef) {

    // Only one of the three editor fields is set by each constructor, and the others stay null,
    // which is what the private lookup helpers test.
    this.sqldbdefEditor=sqldbdefEditor;
    this.cubeDef=cubeDef;
    this.mode = mode;

    // Must come after the fields are assigned, because the model's Task reads mode and the editor
    // fields while the tree is being built.
    addComponents();
  }

  //------------------------------------------------------------------------------------
  public SQLAssistPanel(SQLQueryEditor sqlQueryEditor, int mode,CubeDef cubeDef) {
    this.sqlQueryEditor=sqlQueryEditor;
    this.mode = mode;
    this.cubeDef=cubeDef;

    addComponents();
  }

  //------------------------------------------------------------------------------------
  public SQLAssistPanel(SQLGuardEditor sqlGuardEditor, int mode,CubeDef cubeDef) {
    this.sqlGuardEditor=sqlGuardEditor;
    this.mode = mode;
    this.cubeDef=cubeDef;

    addComponents();

  }

  //------------------------------------------------------------------------------------

  protected void addComponents() {
    // The caret position is never -1, so the first insert always gets a plain space prefix.
    this.previusInsertPosition = -1;

    this.setLayout(new GridBagLayout());

    // Returns only after the metadata Task has ended, so building the panel blocks the calling
    // thread while the database is read.
    assistTreeModel =new AssistTreeModel();
    tree = new JTree(assistTreeModel);
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    // Row 0 is the root, so something is selected from the start.
    tree.setSelectionRow(0);
    JScrollPane scrollPane = new JScrollPane();
    scrollPane.getViewport().setView(tree);

    GridBagUtilities.addComponent(this, scrollPane,
                  0, 0, 1, 1,
                  GridBagConstraints.BOTH,
                  GridBagConstraints.CENTER,
                  1.0, 1.0);

    if (mode == ASSIST){
      fullNameCheckBox = new JCheckBox(FULLNAME_LABEL);
      GridBagUtilities.addComponent(this, fullNameCheckBox,
                  0, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, new Insets(10, 10, 10, 10), 1.0, 0.0);
    }

    // The buttons panel sits in column 1 and spans both rows, beside the tree and the check box.
    if (mode != ASSIST) {
      GridBagUtilities.addComponent(this, createButtonsPanel(),
                  1, 0, 1, 2, GridBagConstraints.NONE, GridBagConstraints.SOUTH , new Insets(0, 0, 10, 0));
    }
    else {
      GridBagUtilities.addComponent(this, createButtonsPanel(),
                  1, 0, 1, 2, GridBagConstraints.NONE, GridBagConstraints.CENTER , new Insets(0, 0, 0, 0));
    }
  }

  //------------------------------------------------------------------------------------

  protected JButton getOkButton() {
    return okButton;
  }

  //------------------------------------------------------------------------------------

  protected JPanel createButtonsPanel() {
    JPanel panel = new JPanel(new GridBagLayout());

    // The done button is created in every mode, but no listener is attached here; getOkButton
    // exposes it to the caller.
    okButton = new JButton(DONE_LABEL);
    GridBagUtilities.addComponent(panel, okButton,
                  0, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, new Insets(10, 10, 10, 10));

    if (mode == ASSIST) {
      insertButton = new JButton(INSERT_LABEL);
      GridBagUtilities.addComponent(panel, insertButton,
                  0, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER);

      // Listeners are wired only in ASSIST mode, because insertButton and fullNameCheckBox exist
      // only then.
      addButtonListeners();
    }

    return panel;
  }

  //------------------------------------------------------------------------------------
  protected void addButtonListeners() {
    //Insert
    insertButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        TreePath tp=tree.getSelectionPath(); //carga la ruta completa
        if (tp == null)
          return;

        AssistTreeNode atn = (AssistTreeNode) tp.getLastPathComponent(); //carga el nodo seleccionado
        String insert = atn.getLabel();
        // getChild labels fields as "name (type)", so everything from " (" onward is cut off, e.g.
        // "PRICE (NUMBER)" becomes "PRICE"; a table label containing " (" is cut at the same
        // point.
        int parentheses = insert.indexOf(" ("); //cuando el nodo es un field es label (tipo)
        if (parentheses != -1)
          insert = insert.substring(0, parentheses); //se elimina el tipo
        // For a field, the element before last in the path is its table node, so "PRICE" under
        // table ORDERS becomes "ORDERS.PRICE".
        if (fullNameCheckBox.isSelected() && isFieldCurrentSelectedObject()) {
          insert = new StringBuffer().append(
              ((AssistTreeNode) tp.getPath()[tp.getPath().length - 2]).
              getLabel()).append(".").append(insert).toString();
        }

        // Example: inserting "ID" at caret 10 adds " ID" and stores 13; if the caret is still at
        // 13, inserting "NAME" adds ", NAME", building a column list.
        String toInSert; //se añade una ',' si, y solo si, el caret permanece en la misma posicion desde el ultimo insert
        JTextArea sqlCode = codeAreaOf(SQLAssistPanel.this);
        if (previusInsertPosition == sqlCode.getCaretPosition()) {
          toInSert = new StringBuffer().append(", ").append(insert).toString();
        }
        else {
          toInSert = new StringBuffer().append(" ").append(insert).toString();
        }

        // The start offset is captured before the insert, so the stored position is the start plus
        // the inserted length.
        int newCaretPos = sqlCode.getCaretPosition();
        sqlCode.insert(toInSert, sqlCode.getCaretPosition());

        previusInsertPosition = newCaretPos+toInSert.length();

        // The code text has changed, so the owning editor's apply button is enabled.
        applyButtonOf(SQLAssistPanel.this).setEnabled(true);

      } //actionPerformed
    });
  }
  //------------------------------------------------------------------------------------

  protected boolean isFieldCurrentSelectedObject() {
    // A path of three elements is root, table, field; this needs a non-null selection, which the
    // insert listener checks first.
    return tree.getSelectionPath().getPath().length == 3;
  }

  //------------------------------------------------------------------------------------
  protected AssistTreeModel getAssistTreeModel() {
    return assistTreeModel;
  }
  //------------------------------------------------------------------------------------
  class AssistTreeModel implements TreeModel {
    /**
     * Stays null when the metadata read fails, times out or is interrupted; the root then reports
     * no children.
     */
    public DBInfo dbinfo;
    protected SQLException sqlexception;
    protected TaskFinishEvent taskFinishEvent;

    public AssistTreeModel() {
      // The shared task container is started on first use, before this Task is added to it.
      if (!SQLDBDefEditor.taskContainer.isAlive())
        SQLDBDefEditor.taskContainer.start();
      Task task = new Task(METADATA_TIME_OUT,true) {
        public void run() {
          SQLDBDefEditor tmpSqldbdefEditor;
          // In ASSIST mode the connection settings come from the editor of the SQLDBDefUI that is
          // the parent of the owning query or guard editor's node; in other modes they come from
          // the SQLDBDefEditor given to the constructor.
          if(mode == ASSIST){
            SQLDBDefUI sqlDBDefUI = defUIOf(SQLAssistPanel.this);
            tmpSqldbdefEditor = (SQLDBDefEditor)sqlDBDefUI.getEditor();
          }
          else
            tmpSqldbdefEditor=sqldbdefEditor;

          String name = tmpSqldbdefEditor.getName();
          String protocol = tmpSqldbdefEditor.getProtocol();
          String parameters = tmpSqldbdefEditor.getParameters();
          String login = tmpSqldbdefEditor.getLogin();
          String password = tmpSqldbdefEditor.getPassword();
          String driverClassName =  tmpSqldbdefEditor.getDriverClassName();

          DBDef dbDef = new DBDef(name, protocol, driverClassName, parameters, login, password);
          try {
            dbinfo = dbDef.getDBInfo(cubeDef);
          }
          catch (SQLException e) {
            // The SQL error is kept so processError can show it; a ModelException below is only
            // logged, leaving getSQLException null.
            setSQLException(e);
            {
              Log.trace(new StringBuffer().append("Problemas en AssistPanel, AssistTreeModel.<init> : ").append(e.toString()).toString());
              // finish(false) marks the Task as not completed, which isOk later reports through
              // the finish event.
              super.finish(false);
              return;
            }
          }
          catch (ModelException e) {
            Log.trace(new StringBuffer().append("Problemas en AssistPanel, AssistTreeModel.<init> : ").append(e.toString()).toString());
            super.finish(false);
            return;
          }
          super.finish(true);
        }
      }; //Task
      // The listener stores the finish event, which isOk and processError read after construction.
      task.addTaskFinishListener(new TaskFinishListener(){
            public void finished(TaskFinishEvent event) {
              setTaskFinishEvent(event);
            }
          });
     SQLDBDefEditor.taskContainer.addTask(task);
     task.start();
     try {
       // Waits for the Task thread to end; if the wait is interrupted it is only logged, and the
       // constructor can return before dbinfo and taskFinishEvent are set.
       task.join(); //mientras no acabe el task dejamos bloqueado el thread actual

     }
     catch (InterruptedException ex) {
       Log.trace(new StringBuffer().append("SQLDBDef,testButtonListener.actionPerformed:").append(ex).toString());
     }
   }


    //------------------------------------------------------------------------------------
    public void addTreeModelListener(TreeModelListener l) {
    }

    //------------------------------------------------------------------------------------
    public Object getChild(Object parent, int index) {
      // A new node is built on every call from the parent's type and the index, so node objects
      // are not reused between calls.
      AssistTreeNode parentNode = (AssistTreeNode) parent;

      switch (parentNode.getType()) {
        case ROOT: {
          //dbInfo subchilds: tables
          return new AssistTreeNode(dbinfo.getName(index), TABLE, index);
        }
        case TABLE: {
          //tablesInfo subchilds: fields
          FieldsInfo fields = dbinfo.getInfo(parentNode.getChildNumber());
          String label = fields.getName(index);
          label = new StringBuffer().append(label).append(" (").append(
              SQLQueryEditor.getTypeLabel(fields.getType(index))).append(")").toString();
          return new AssistTreeNode(label, FIELD, index);
        }

        case FIELD: {
          //los fields no tienen hijos
          Log.trace("Problemas en AssistPanel, AssistTreeModel.getchild(...) :");
          return null;
        }
        default:
          return null;
      }
    }


    //------------------------------------------------------------------------------------
    public int getChildCount(Object parent) {
      AssistTreeNode parentNode = (AssistTreeNode) parent;

      switch (parentNode.getType()) {
        case ROOT: {
          // An empty tree is shown when the metadata could not be read.
          if (dbinfo == null)
            return 0;
          return dbinfo.size();
        }
        case TABLE: {
          // Reached only for table nodes, which exist only when dbinfo is set and has a size above
          // zero.
          FieldsInfo fields = dbinfo.getInfo(parentNode.getChildNumber());
          return fields.size();

        }
        case FIELD:
          return 0;

        default:
          Log.trace("Problemas en AssistPanel, AssistTreeModel.getchildCount(...)");
          return 0;
      }
    }


    //------------------------------------------------------------------------------------
    public int getIndexOfChild(Object parent, Object child) {
      // The model cannot map a child back to its index, so -1 is returned for any pair.
      return -1;
    }


    //------------------------------------------------------------------------------------
    public Object getRoot() {
      // A new root object is returned on each call, with -1 as its index.
      return new AssistTreeNode(ROOT_LABEL, ROOT, -1);
    }


    //------------------------------------------------------------------------------------
    public boolean isLeaf(Object node) {
      // Tables with no fields therefore also show as leaves.
      return (getChildCount(node) == 0);
    }


    //------------------------------------------------------------------------------------
    public void removeTreeModelListener(TreeModelListener l) {
    }


    //------------------------------------------------------------------------------------
    public void valueForPathChanged(TreePath path, Object newValue) {
    }


    //------------------------------------------------------------------------------------
    public boolean isOk() {
      // Needs the finish listener to have run; taskFinishEvent is null otherwise.
      return taskFinishEvent.getCompleted();
    }

    //------------------------------------------------------------------------------------
    public SQLException getSQLException() {
      return sqlexception;
    }

    //------------------------------------------------------------------------------------
    public void setSQLException(SQLException exception) {
      this.sqlexception = exception;
    }

    //------------------------------------------------------------------------------------
    public TaskFinishEvent getTaskFinishEvent() {
      return taskFinishEvent;
    }

    //------------------------------------------------------------------------------------
    public void setTaskFinishEvent(TaskFinishEvent taskFinishEvent) {
      this.taskFinishEvent = taskFinishEvent;
    }

    //------------------------------------------------------------------------------------
    public void processError(JFrame parent) {
      // A TaskTimeOutEvent gets the time-out message; any other failure gets the error message
      // followed by the stored SQL exception.
      if (!isOk()) { //error
        if (!(getTaskFinishEvent() instanceof TaskTimeOutEvent)) //si no es por timeout
        JOptionPane.showMessageDialog(parent,
                                      StringUtilities.getStringWithFormat(
            resources.getString("JOptionPane.errorMessage") + " " + getSQLException()),
                                      resources.getString("JOptionPane.errorTitle"),
                                      JOptionPane.ERROR_MESSAGE);
        else //si es timeout
        JOptionPane.showMessageDialog(parent,
                                      StringUtilities.getStringWithFormat(
            resources.getString("JOptionPane.timeOutMessage")),
                                      resources.getString("JOptionPane.errorTitle"),
                                      JOptionPane.ERROR_MESSAGE);

      }
    }


  } //Clase AssistTreeModel


  //------------------------------------------------------------------------------------
  private JTextArea getCodeArea(){
    // The query editor takes precedence over the guard editor; the result is null for a panel
    // built with only a SQLDBDefEditor.
    JTextArea toReturn = null;
    if(sqlQueryEditor != null)
      toReturn = sqlQueryEditor.code;
    else if(sqlGuardEditor != null)
      toReturn = sqlGuardEditor.code;

    return toReturn;
  }

  //------------------------------------------------------------------------------------
  private SQLDBDefUI getDefUI(){
    // The owning editor's tree node parent is cast to SQLDBDefUI, the UI whose editor holds the
    // connection settings used in ASSIST mode.
    SQLDBDefUI toReturn = null;
    if(sqlQueryEditor != null)
      toReturn = (SQLDBDefUI)sqlQueryEditor.node.getParent();
    else if(sqlGuardEditor != null)
      toReturn = (SQLDBDefUI)sqlGuardEditor.node.getParent();

    return toReturn;
  }

  //------------------------------------------------------------------------------------
  private JButton getEditorApplyButton(){
    // Same precedence as getCodeArea; the insert listener enables the returned button after each
    // insert.
    JButton toReturn = null;
    if(sqlQueryEditor != null)
      toReturn = sqlQueryEditor.getApplyButton();
    else if(sqlGuardEditor != null)
      toReturn = sqlGuardEditor.getApplyButton();

    return toReturn;
  }

  //------------------------------------------------------------------------------------
  static JTextArea codeAreaOf(SQLAssistPanel sqlAssistPanel) { return sqlAssistPanel.getCodeArea(); }

  //------------------------------------------------------------------------------------
  static JButton applyButtonOf(SQLAssistPanel sqlAssistPanel) { return sqlAssistPanel.getEditorApplyButton(); }

  //------------------------------------------------------------------------------------
  static SQLDBDefUI defUIOf(SQLAssistPanel sqlAssistPanel) { return sqlAssistPanel.getDefUI(); }
} //class SQLAssistPanel
