/*
 * Implements the Swing editor for a row-count guard node. It has two tabs. The code tab holds a
 * comparison combo, a numeric limit field, the SQL text area and the Clear, Preview and Assist
 * buttons. The input-sets tab holds a checkbox table with one row per input set of the cube's
 * model. The constructor builds both tabs, then fills the rows from the node's stored sources.
 * Later cube property changes rebuild the rows and keep the checked names. Edits only enable
 * Apply, and ButtonListener copies the code, checked sources, guard type and limit into the node.
 */
package dorvaza.olap.designer;

import dorvaza.olap.mdm.DBDef;
import dorvaza.olap.mdm.DBList;
import dorvaza.olap.mdm.ExternalFormat;
import dorvaza.olap.mdm.ISGroup;
import dorvaza.olap.mdm.InputSetTableGroup;
import dorvaza.olap.mdm.NamedValue;
import dorvaza.olap.mdm.FieldsInfo;
import dorvaza.util.I18N;
import dorvaza.util.StringUtilities;
import dorvaza.util.log.Log;
import dorvaza.util.swing.DecimalField;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.swing.GridBagUtilities;
import dorvaza.util.task.TaskFinishEvent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

public class SQLGuardEditor extends NodeEditor implements CubeDefPropertiesChangeListener{

  /**
   * Enables Apply only when a cell edit is committed; a cancelled edit leaves the button as it
   * was.
   */
  protected CellEditorListener cellEditorListener = new CellEditorListener() {
	  public void editingCanceled(ChangeEvent e) {}
	  public void editingStopped(ChangeEvent e) {
	  	applyButton.setEnabled(true);
	  }
  };

  /**
   * Holds one RowInputSet per input set of the model, in model order. updateInputSetsWith replaces
   * the whole vector rather than editing it. The table model reads it live and treats null, as
   * left by isolate, as zero rows.
   */
  protected java.util.Vector inputSetDataModel;
  protected Insets insets0 = new Insets(3, 3, 3, 3);
  protected Dimension dimButton = new Dimension(90, 20);
  protected JTable inputSetTable;
  protected SQLGuardUI node;
  protected JTextArea code;
  protected TaskFinishEvent taskFinishEvent;
  protected FieldsInfo fieldsInfo;
  protected JFrame frame;

  protected JLabel guardLabel;
  protected JComboBox guardCombo;
  protected DecimalField guardField;

  protected CubeDefUI cube;

  protected final static I18N designerConfig = new I18N("dorvaza.olap.designer.msg.designerConfig");
  protected final static I18N designerConf = new I18N("dorvaza.olap.designer.msg.designerConfig");
  protected final static I18N resources = DesignerLauncher.resources;
  protected final static String NAME_LABEL = resources.getString("name");
  protected final static String GUARD_LABEL = resources.getString("guardLabel");
  protected final static String GUARD_FIELD = resources.getString("guardField");
  protected final static String CLEAR_LABEL = resources.getString("clear");
  protected final static String ASSIST_LABEL = resources.getString("assist");
  protected final static String ASSIST_DIALOG_TITLE = resources.getString("assistDialogTitle");
  protected final static String PREVIEW = resources.getString("preview");
  protected final static String FIELD = resources.getString("field");
  protected final static String CODE = resources.getString("code");
  protected final static int STATE_WIDTH = 20;
  protected final static int COMBO_WIDTH = 40;
  protected final static int TEXT_WIDTH = 50;


  /**
   * The order here is tied to the node's guard type: index 0 "<" is type 1, index 1 ">" is type 0,
   * and index 2 "=" is any other type. createGuardCombo and getType both rely on this mapping.
   */
  protected static final String[] GUARD_COMBO = {
  "<",
  ">",
  "="
  };

  /**
   * getPanelOfComponents must run before updateInputSets, because getInputSets creates
   * inputSetTable and updateInputSetsWith calls tableChanged on it.
   */
  public SQLGuardEditor(javax.swing.JTree designer, SQLGuardUI node) {
    super(designer, node);

    this.node = node;
    cube = node.getCubeDefUI();
    frame = GUIUtilities.getFrame(designer);

    inputSetDataModel = new java.util.Vector();

    getPanelOfComponents();
    applyButton.addActionListener(new ButtonListener());

    // A new node starts with Apply enabled so its defaults can be written. A node loaded from a
    // file already holds its values, so Apply starts disabled there.
    getApplyButton().setEnabled(true);

    DesignerUtilities.getCubeDefUI(node).addCubeDefPropertiesChangeListener(this);
    updateInputSets();
    if (node.isCreatedFromLoad()){
    	getApplyButton().setEnabled(false);
    }
    GUIUtilities.setPopupMenu(this);
  }

  /**
   * Detaches this editor from the cube so cubeDefPropertiesChange is no longer called.
   */
  public void unInstall(){
  	cube.removeCubeDefPropertiesChangeListener(this);
  }

  /**
   * Detaches from the cube and drops every reference. Afterwards the table model reports zero
   * rows, and the other methods would hit null fields.
   */
  public void isolate(){
  	unInstall();
  	inputSetDataModel = null;
  	inputSetTable = null;
  	node = null;
  	code = null;
  	taskFinishEvent = null;
  	fieldsInfo = null;
  	frame = null;

		guardLabel = null;
		guardCombo = null;
		guardField = null;

  	cube = null;
  }

  /**
   * @see dorvaza.olap.designer.CubeDefPropertiesChangeListener#cubeDefPropertiesChange(NodeChangeEvent)
   */
  public void cubeDefPropertiesChange(NodeChangeEvent e){
  	// Rebuilds the rows while keeping the checked names. An input set newly added to the model
  	// shows up unchecked, and one removed from the model disappears along with its check.
  	updateInputSetsWith(getSelectedInputSetNames());
  }

/**
 * Seeds the checked names from the value of each NamedValue in the node's sources. For a node not
 * loaded from a file, ISGroup.IS_FULL is also checked if the model has a group of that name.
 */
protected void updateInputSets(){

	Vector names = new Vector();
	for (int i = 0; i < node.getSources().size(); i++){
		names.addElement(((NamedValue)node.getSources().elementAt(i)).getValue());
	}

  if (!node.isCreatedFromLoad())
  	names.addElement(ISGroup.IS_FULL);
  updateInputSetsWith(names);
}

protected void updateInputSetsWith(Vector vNames){
	// Collect the names of all input sets of the model
	Vector groups = ((InputSetTableGroup)cube.getModelConfig().getGroup("InputSets")).getGroups();
	Vector names = new Vector(groups.size());
	for (int i = 0; i < groups.size(); i++){
		names.addElement(((ISGroup)groups.elementAt(i)).getName());
	}
	Vector newDataModel = new Vector(names.size());
	// Mark the ones that are selected
	for (int i = 0; i < names.size(); i++){
		String iSetName = (String)names.elementAt(i);
		RowInputSet r = new RowInputSet();
		r.setInputSetName(iSetName);
		// The check is by exact string match. For example, vNames [A] against groups [A, B] gives
		// row A checked and row B unchecked.
		r.setSelected(containsInputSet(vNames, iSetName));
		newDataModel.addElement(r);
	}
	// Set the new data model
	inputSetDataModel = newDataModel;
	// Tell the JTable to redraw
	inputSetTable.tableChanged(new TableModelEvent(inputSetTable.getModel(), TableModelEvent.ALL_COLUMNS));

}


  /**
   * Wraps the name of each checked row in a NamedValue, in table order. If nothing is checked the
   * result is an empty vector. Apply stores this as the node's sources.
   */
  protected Vector getSources(){
  	Vector result = new Vector();
  	for (int i = 0; i < inputSetDataModel.size(); i++){
  		RowInputSet r = (RowInputSet) inputSetDataModel.elementAt(i);
  		if (r.isSelected()){
  			result.addElement(new NamedValue(r.getInputSetName()));
  		}
  	}
  	return result;
  }

  /** Creates the panel of components for the editor
    */
  protected JPanel getPanelOfComponents(){

    // The tabs go onto the tabbed pane from getTabbedPane, and the returned panel itself receives
    // no components.
    JPanel panelOfComponents = new JPanel(new GridBagLayout());
    JTabbedPane tabbed = getTabbedPane();
    tabbed.addTab(CODE, getCodeEditor());
    tabbed.addTab(resources.getString("inputSets"), getInputSets());

    return panelOfComponents;
  }


  /** Creates the panel that contains the input sets
    */
  protected JPanel getInputSets(){
    JPanel p = new JPanel();
    p.setLayout(new GridBagLayout());
    // The model reads inputSetDataModel at each call, so replacing that vector needs only a
    // tableChanged notification to show the new rows.
    inputSetTable = new JTable(new InputSetTableModel());
    inputSetTable.setAutoCreateColumnsFromModel(true);
    inputSetTable.setShowGrid(false);
    inputSetTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    inputSetTable.setTableHeader(new JTableHeader());
    // Row and column selection are turned off, so the checkbox in column 0 is the only way to
    // interact with a row.
    inputSetTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    inputSetTable.setColumnSelectionAllowed(false);
    inputSetTable.setRowSelectionAllowed(false);

    inputSetTable.getTableHeader().setReorderingAllowed(false);
    inputSetTable.getTableHeader().setResizingAllowed(false);

    JScrollPane jspTable = new JScrollPane(inputSetTable);
    jspTable.setBorder(BorderFactory.createLineBorder(Color.black, 1));
    jspTable.setBackground(Color.white);

    GridBagUtilities.addComponent(p, jspTable, 0, 1, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER, new Insets(30, 50, 30, 50), 1.0, 1.0);
    return p;
  }

  protected JPanel getCodeEditor(){

    JPanel bands = new JPanel(new GridBagLayout());
		// The text area starts with the node's stored code. Edits stay in the editor until Apply
		// copies them back.
		code = new JTextArea(node.getCode(), 5, 40);
    code.addKeyListener(getKeyListener());
		JScrollPane jspCode = new JScrollPane();
		jspCode.setViewportView(code);

		// Add label
		GridBagUtilities.addComponent(bands, new JLabel(GUARD_LABEL), 0, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, new Insets(10, 10, 5, 5), 0.0, 0.0);
		GridBagUtilities.addComponent(bands, createGuardCombo(), 1, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, new Insets(10, 0, 5, 0), 0.0, 0.0);
		GridBagUtilities.addComponent(bands, createGuardField(), 2, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, new Insets(10, 5, 5, 10), 0.0, 0.0);
		// This blank label carries weightx 1.0 and takes all spare width, which keeps the label,
		// combo and field packed to the left.
		GridBagUtilities.addComponent(bands, new JLabel(" "), 3, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, new Insets(10, 5, 5, 10), 1.0, 0.0);

		// Add text area
    GridBagUtilities.addComponent(bands, jspCode, 0, 1, 4, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER, new Insets(5,10,10,10), 1.0, 1.0);


    // Create the clear, preview and assist buttons
    JButton clean = new JButton(CLEAR_LABEL);
    clean.setPreferredSize(dimButton);
    clean.setMaximumSize(dimButton);
    clean.setMinimumSize(dimButton);
    clean.setMargin(insets0);
    JButton preview = new JButton(PREVIEW);
    preview.setMargin(insets0);
    preview.addActionListener(new PreviewButtonListener());
    JButton assist = new JButton(ASSIST_LABEL);
    assist.setMargin(insets0);

		java.awt.GridLayout l = new java.awt.GridLayout(1, 3, 5, 3);
		JPanel buttonPalette = new JPanel(l);
    buttonPalette.add(clean);
    buttonPalette.add(preview);
    buttonPalette.add(assist);

    GridBagUtilities.addComponent(bands, buttonPalette, 0, 2, 4, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, new Insets(10, 10, 10, 10), 1.0, 0.0);
    // Clear empties only the text area and enables Apply. The node keeps its old code until Apply
    // is pressed.
    clean.addActionListener(new ActionListener(){
	  	public void actionPerformed(ActionEvent e){
				code.setText("");
				code.requestFocus();
	  		applyButton.setEnabled(true);
			}
		});
    //Handle the assist controller
		assist.addActionListener(new AssistButtonListener());

		return bands;

  }

  protected JComboBox createGuardCombo(){
    guardCombo = new JComboBox(GUARD_COMBO);
		// Applies the index mapping of GUARD_COMBO. For example, type 0 selects ">", and any type
		// other than 0 or 1 selects "=".
		if (node.getGuardType() == 1){
			guardCombo.setSelectedIndex(0);
		}else if (node.getGuardType() == 0){
			guardCombo.setSelectedIndex(1);
		}else{
			guardCombo.setSelectedIndex(2);
		}
		guardCombo.addActionListener(new ComboListener());
		Dimension d = new Dimension(COMBO_WIDTH, guardCombo.getPreferredSize().height);
		guardCombo.setPreferredSize(d);
		guardCombo.setMaximumSize(d);
    guardCombo.setMinimumSize(d);
    return guardCombo;
  }

  protected JTextField createGuardField(){

    // The guardField resource is parsed with new Integer, so a non-integer resource throws
    // NumberFormatException when the editor is built.
    Integer num = new Integer(GUARD_FIELD);
    NumberFormat n = NumberFormat.getNumberInstance();
    guardField = new DecimalField(num.doubleValue(), 0, n);
    guardField.setHorizontalAlignment(JTextField.RIGHT);
    // The field starts with the node's results length, which ButtonListener later writes back
    // truncated to int.
    guardField.setValue(node.getResultsLength());
    guardField.addKeyListener(getKeyListener());

    Dimension d = new Dimension(TEXT_WIDTH, guardField.getPreferredSize().height);
    guardField.setPreferredSize(d);
    guardField.setMaximumSize(d);
    guardField.setMinimumSize(d);
    return guardField;
  }

  /** Get the SQL code
   **/
  protected String getCode(){
  	return code.getText();
  }

  /**
   * Returns plain names rather than NamedValues, because cubeDefPropertiesChange feeds them to
   * updateInputSetsWith to keep the checks. A null model gives an empty vector.
   */
  private java.util.Vector getSelectedInputSetNames(){
  	java.util.Vector result = new java.util.Vector();
  	if (inputSetDataModel != null){
  		for (int i = 0; i < inputSetDataModel.size(); i++){
  			RowInputSet r = (RowInputSet) inputSetDataModel.elementAt(i);
  			if (r.isSelected()){
  				result.addElement(r.getInputSetName());
  			}
  		}
  		return result;
  	}else{
  		return result;
  	}
  }

  /**
   * A null vector counts as not containing the name. The name itself must be non-null, because
   * equals is called on it.
   */
  private boolean containsInputSet(java.util.Vector names, String name){
  	if (names != null){
  		for (int i = 0; i < names.size(); i++){
  			if (name.equals(names.elementAt(i)))
  				return true;
  		}
  		return false;
  	}else{
  		return false;
  	}
  }

/**
 * A single table row holding an input set name and its check state; it starts with an empty name
 * and unchecked.
 */
class RowInputSet{
	protected String inputSetName;
	protected boolean isSelected;
	public RowInputSet(){
		super();
		inputSetName = "";
		isSelected = false;
	}
	public String getInputSetName(){
		return inputSetName;
	}
	public void setInputSetName(String name){
		inputSetName = name;
	}
	public boolean isSelected(){
		return isSelected;
	}
	public void setSelected(boolean selected){
		isSelected = selected;
	}
}

  /** The model for the list of input sets
   **/
  class InputSetTableModel extends AbstractTableModel{
    /**
     * Column 0 is the check state and column 1 is the input set name.
     */
    public int getColumnCount(){
      return 2;
    }

    public int getRowCount(){
      if (inputSetDataModel != null){
      	return inputSetDataModel.size();
      }else{
      	return 0;
      }
    }

    public Object getValueAt(int rowIndex, int columnIndex){
      if (inputSetDataModel != null){
	      Object row = inputSetDataModel.elementAt(rowIndex);
	      if (row != null){
	      	Object result = null;
		      switch (columnIndex){
		        case 0:
		        	// The check state is returned as a Boolean so that, with getColumnClass,
		        	// JTable draws and edits it as a checkbox.
		        	result = new Boolean(((RowInputSet)row).isSelected());
		        	break;
		        case 1:
		        	result = ((RowInputSet)row).getInputSetName();
		          break;
		      }
		      return result;
	      }else{
	      	return null;
	      }
	    }else{
	    	return null;
	    }
    }

    /**
     * Both headers are empty strings, so the header row shows no titles.
     */
    public String getColumnName(int col){
      return "";
    }

		/**
		 * Returning Boolean for column 0 is what makes JTable use its checkbox renderer and
		 * editor. Every other column is reported as String.
		 */
		public Class getColumnClass(int columnIndex) {
			Boolean b = new Boolean(true);
			switch (columnIndex){
			  case 0:
					return b.getClass();
				case 1:
					return "".getClass();
				default:
					return "".getClass();
			}
		}


    /**
     * Only the check column is editable; names come from the model and cannot be renamed here.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex){
      return columnIndex==0;
    }

    /**
     * A successful edit always enables Apply. With a null model the method logs an error and
     * returns before touching Apply.
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex){
    	if (inputSetDataModel != null){
    		RowInputSet row = (RowInputSet)inputSetDataModel.elementAt(rowIndex);
	      switch (columnIndex){
	        case 0:
	        	row.setSelected(((Boolean)aValue).booleanValue());
	        	break;
	        case 1:
	        	row.setInputSetName((String)aValue);
	        	break;
	      }
	    }else{
	    	Log.error("SQLQueryEditor$InputSetTableModel.setValueAt: inputSetDataModel == null");
	    	return;
	    }
      getApplyButton().setEnabled(true);
    }
  }


 /** When a change of combo
   **/
	protected final class ComboListener implements ActionListener{
	   public void actionPerformed(ActionEvent e){
	       applyButton.setEnabled(true);
	   }
	}


  /** When the apply button is pressed
    */
  protected final class ButtonListener implements ActionListener, java.io.Serializable{
    /**
     * Acts only on the APPLY command. The cast truncates the field value, so 12.7 is stored as 12.
     */
    public void actionPerformed(ActionEvent e){
      if (e.getActionCommand().equals(APPLY)){
        // Apply changes here
         node.setCode(getCode());
         node.setSources(getSources());
         node.setGuardType(getType());
         node.setResultsLength((int)guardField.getValue());
      }
    }
  }

    protected class PreviewButtonListener implements ActionListener{
      protected PreviewButtonListener(){
        super();
      }

      public void actionPerformed(ActionEvent ev){
        // Clicking Apply first makes the node hold the editor's current code, sources, type and
        // limit before getFormat reads them.
        applyButton.doClick();
        DBList dbl = new DBList();
        //Obtain database information
        SQLDBDefEditor e = (SQLDBDefEditor) ((SQLDBDefUI) node.getParent()).getEditor();
        DBDef db = new DBDef(e.getName(), e.getProtocol(), e.getDriverClassName(), e.getParameters(), e.getLogin(), e.getPassword());
        dbl.addDatabase(db);
        ExternalFormat ed = node.getFormat(dbl, e.getName());
        PreviewDialog d = new PreviewDialog(frame, ed, node.getCubeDefUI(), new Vector(), new ArrayList());
        // When the dialog reports isOk as false, its message is formatted and shown in an error
        // box with a single option instead of the preview.
        if (d.isOk) {
          GUIUtilities.setLocation(frame, d);
          d.show();
        } else {
          String opt = resources.getString("SQLQueryEditor.ok");
            Object[] options = new Object[] {opt};
            d.message = StringUtilities.getStringWithFormat(d.message);
            JOptionPane.showOptionDialog(frame, d.message,
          resources.getString("SQLQueryEditor.cancelOperation"), JOptionPane.OK_OPTION, JOptionPane.ERROR_MESSAGE,
          null, options, options[0]);
        }
      }
    }

    /**
     * Inverts the combo mapping for Apply: index 0 gives 1, index 1 gives 0, and index 2 gives 2.
     */
    protected int getType(){
      if (guardCombo.getSelectedIndex() == 0){
        return 1;
      }else if (guardCombo.getSelectedIndex() == 1){
        return 0;
      }else{
        return 2;
      }
    }
  class AssistButtonListener  implements ActionListener{
    JDialog dialog;
    public void actionPerformed(ActionEvent e){
      // Only one assist dialog exists at a time, and a repeat click just brings it to the front.
      // Closing it by OK or by the window sets dialog back to null, so the next click builds a
      // fresh one.
      if (dialog != null){
        dialog.toFront();
      } else {
        DesignerLauncher d = ((DesignerUI)designer.getModel().getRoot()).getDesignerLauncher();
        SQLAssistPanel p = new SQLAssistPanel(SQLGuardEditor.this, SQLAssistPanel.ASSIST, cube.getCubeDef());
        SQLAssistPanel.AssistTreeModel model =  p.getAssistTreeModel();
        // If the assist tree model failed, processError reports it against the launcher frame. No
        // dialog is kept, so the next click tries again.
        if (model.isOk()){
          dialog = new JDialog(d, ASSIST_DIALOG_TITLE);
          dialog.getContentPane().add(p);
          dialog.setLocation(210, 60);
          dialog.setSize(new Dimension(400,200));
          dialog.setVisible(true);
          p.getOkButton().addActionListener( new ActionListener(){
            public void actionPerformed(ActionEvent e){
              dialog.dispose();
              dialog = null;
            }
          });
          dialog.addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent e){
              dialog.dispose();
              dialog = null;
            }
          });
        } else {
          //Something was wrong, the process was cancelled.
          model.processError(d);
        }
      }
    }
  }
  /**
   * Enables Apply on any change event from the table model it is attached to.
   */
  protected final class TableListener implements TableModelListener{
    public void tableChanged(TableModelEvent e){
      applyButton.setEnabled(true);
    }
  }
}
