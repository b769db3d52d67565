/*
 * Edits one file-based data source of a cube definition in a Swing panel with three tabs: general
 * file settings, the field list, and the input sets the source belongs to. Edits are kept in
 * widgets and in local Vectors of rows (delimitedData, fixedData, inputSetDataModel). The node is
 * changed mainly when the Apply command reaches ButtonListener, which parses the visible table
 * through proccessTable and writes the results. The table-memory and show-warning check boxes
 * write to the node at once. getTable picks the delimited or the fixed-width JTable from the
 * isDelimited flag, so the field buttons, autofill and preview all act on whichever layout is
 * shown. The editor also listens for cube definition property changes to rebuild the input-set
 * list, and isolate must be called to detach that listener.
 */
package dorvaza.olap.designer;

import dorvaza.olap.mdm.FieldsInfo;
import dorvaza.olap.mdm.ISGroup;
import dorvaza.olap.mdm.InputSetTableGroup;
import dorvaza.olap.mdm.LineFileFormat;
import dorvaza.olap.mdm.MdmMessageException2;
import dorvaza.olap.mdm.NamedValue;
import dorvaza.util.I18N;
import dorvaza.util.StringUtilities;
import dorvaza.util.log.Log;
import dorvaza.util.swing.DecimalField;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.swing.GridBagUtilities;
import dorvaza.util.swing.ISJComboBox;
import dorvaza.util.swing.IntegerCellEditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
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
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

/**
 * Registered as a CubeDefPropertiesChangeListener in the constructor and removed in unInstall, so
 * a cube definition change rebuilds the input-set rows while the editor is installed.
 */
public class FileEditor extends NodeEditor implements CubeDefPropertiesChangeListener {
    /**
     * Attached to the name and type cell editors of both field tables; only a finished edit
     * enables Apply, while a cancelled edit leaves it as it was.
     */
    protected CellEditorListener cellEditorListener = new CellEditorListener() {
	private final FileEditor editor = FileEditor.this;
	
	public void editingCanceled(ChangeEvent e) {}
	
	public void editingStopped (ChangeEvent e) {
	    editor.applyButton.setEnabled (true);
	}   
       
    };  
    
    /**
     * Holds one RowInputSet per input set of the cube definition, in the cube definition's order;
     * InputSetTableModel reads this field on every call, so replacing the Vector and firing a
     * structure event is enough to refresh the table.
     */
    protected Vector inputSetDataModel;
    protected Insets insets0 = new Insets (0, 3, 0, 3);
    protected Dimension dimButton = new Dimension (90, 20);
    /**
     * The separator chosen in the combo but not yet applied; the node receives it only when Apply
     * runs.
     */
    protected char decimalSymbol;
    
    /**
     * fixedTable and delimitedTable2 are the JTables, and delimitedTable and fixedWidthTable are
     * the scroll panes that wrap them; getTable reaches the JTable through the pane's viewport.
     */
    protected JTable inputSetTable, delimitedTable2, fixedTable;
    protected CubeDefUI cube;
    protected JFrame frame;
    protected JTree designer;
    protected JScrollPane delimitedTable, fixedWidthTable;
    protected JTextField dir, delimiter;
    protected DecimalField skip;
    protected DecimalField tuplesByRecord;
    protected JCheckBox tableMemoryCheckBox;
    protected JCheckBox showWarningCheckBox;
    protected JTextField tableMemoryTextField;
    protected JCheckBox otherDelimiters, skipOption, qualifyOrOnlyForTableCheckBox, 
		verifyCheckBox;
    protected ISJComboBox comboDelimiters, decimalSeparator;
    protected FileUI node;
    protected JButton deleteButton, autofillButton, preview;
    protected JPanel panel, secondTabPanel, firstTabPanel;
    /**
     * Chooses which table, data Vector and column layout every handler works on; only setDelimited
     * writes it.
     */
    protected boolean isDelimited;
    /**
     * Parallel lists filled by proccessTable from the current table and read by the Apply handler
     * right after; each proccessTable call replaces them with new Vectors.
     */
    protected Vector names, types, dateTypes, nFields, froms, tos, tableKeys, tableFields;
    /**
     * Each row is a Vector of five cells: name, field number as a String, type label, table-key
     * Boolean and table-field Boolean; the two flags are kept even when the model hides them. Not
     * final because Autofill replaces the whole Vector.
     */
    protected Vector delimitedData = new Vector ();
    /**
     * Each row is a Vector of six cells: name, From and To as Strings, type label, table-key
     * Boolean and table-field Boolean.
     */
    protected final Vector fixedData = new Vector ();
    /**
     * Static, so the last directory used in the file dialog is shared by every FileEditor; while
     * it is null the dialog opens at DEFAULT_DIRECTORY.
     */
    protected static String actualDirectory = null;
    private static I18N resources = DesignerLauncher.resources;
    
    /**
     * DECIMAL_SEPARATOR_CHANGE is a fixed action command that ButtonListener routes on. The label
     * strings double as table header names and as the keys configureFixedColumns and
     * configureDelimitedColumns pass to getColumn.
     */
    protected static final String DECIMAL_SEPARATOR_CHANGE  = "DecimalSeparatorChange", 
				  NAME_LABEL = resources.getString ("name"),
				  FROM_LABEL = resources.getString ("form"),
				  TO_LABEL = resources.getString ("to"),
				  NFIELD_LABEL = resources.getString ("nField"), 
				  TYPE_LABEL = resources.getString ("type"),
				  TABLEKEY_LABEL = resources.getString ("tableKey"),
				  TABLEFIELD_LABEL = resources.getString ("tableField"),
				  TABLEMEMORY_LABEL = resources.getString ("SQLQueryEditor.tableMemory"),
				  SHOWWARNING_LABEL = resources.getString ("SQLQueryEditor.showWarning");
				  
    /**
     * The order of each array matches the cell positions in the row Vectors; getColumnName indexes
     * it by column, and the model's column count cuts off the two flag headers when table memory
     * is off.
     */
    protected static final String [] delimitedNames = {NAME_LABEL, NFIELD_LABEL, TYPE_LABEL,
	TABLEKEY_LABEL, TABLEFIELD_LABEL}, fixedNames = {NAME_LABEL, FROM_LABEL,
	TO_LABEL, TYPE_LABEL, TABLEKEY_LABEL, TABLEFIELD_LABEL};
    protected static final String DIR_LABEL = resources.getString ("dir"),
	BROWSE = resources.getString ("browse"), LOAD_TITLE = resources.getString ("fileFormTitle"),
	DEFAULT_DIRECTORY = resources.getString ("defaultFileDirectory"), DECIMAL_SEPARATOR = resources.getString ("decimalSeparator"),
	NEW = resources.getString ("newField"),
	DELETE = resources.getString ("deleteField"),
	AUTOFILL = resources.getString ("autofill"), PREVIEW = resources.getString ("preview"), 
	FIELD = resources.getString ("field"),  FILE_FORMAT = resources.getString ("fileFormat"),
	DELIMITED = resources.getString ("Delimited"), OTHER_DELIMITERS_OPTION = resources.getString ("other"),
	FIXED_WIDTH = resources.getString ("fixedWidth"), SKIP = resources.getString ("skip"),
	DEFAULT_SKIP = resources.getString ("defaultSkip"), LINES = resources.getString ("lines"),
	STRING = "String", INTEGER = "Integer", DOUBLE = "Double", DATE = "Date", UNICODE = "Unicode",
	UNKNOW = "Unknow", TAB_LABEL = resources.getString ("TABLabel"), SPACE_LABEL = resources.getString ("spaceLabel"),
	COMBO_CHANGE = "Combo Change";
    
    /**
     * These characters are what initDelimitedValue switches on and what Apply stores in the node;
     * their order matches the combo entries built in createComboDelimiters.
     */
    protected static final char TAB = '\t', PIPE = '|', COLON = ',', DOTTED_COLON = ';',
	SEMI_COLON = ':', SPACE = ' ';
    /**
     * Initial entries of the decimal-separator combo; the combo is editable, so any other
     * character can be typed.
     */
    protected static final String [] defaultSeparators = {".", ","};
    protected static final int DIR_FIELD_COLUMNS = 32;
    protected static final String QUALIFY_LABEL = resources.getString ("qualifyLabel");
    protected static final String ONLY_FOR_TABLE_LABEL = resources.getString ("onlyForTableLabel");
    protected static final String VERIFY_LABEL = resources.getString ("verifyLabel");
    protected static final String DESCRIPTION_TAB_TITLE = resources.getString ("generalTabTitle");
    protected static final String FIELDS_TAB_TITLE = resources.getString ("fieldsTabTitle");
    protected static final String DATE_DDMMYY = "Date: DD/MM/YY";
    protected static final String DATE_DDMMYYYY = "Date: DD/MM/YYYY";
    protected static final String DATE_MMDDYY = "Date: MM/DD/YY";
    protected static final String DATE_MMDDYYYY = "Date: MM/DD/YYYY";
    protected static final String DATE_YYMMDD = "Date: YY/MM/DD";
    protected static final String DATE_YYYYMMDD = "Date: YYYY/MM/DD";
    protected static final String DATE_XDDMMYY = "Date: DDMMYY";
    protected static final String DATE_XDDMMYYYY = "Date: DDMMYYYY";
    protected static final String DATE_XMMDDYY = "Date: MMDDYY";
    protected static final String DATE_XMMDDYYYY = "Date: MMDDYYYY";
    protected static final String DATE_XYYMMDD = "Date: YYMMDD";
    protected static final String DATE_XYYYYMMDD = "Date: YYYYMMDD";
    protected static final int TABBEDPANE_WIDTH = 490;
    protected static final int TABBEDPANE_HIEGHT = 270;
    protected static final int TABLEMEMORY_WIDTH = 12;
    
    /**
     * With table memory the flag columns are shown (5 delimited, 6 fixed-width); without it the
     * models report 3 and 4 columns.
     */
    protected static final int WITHOUT_TABLEMEMORY_COLUMNS_MODE = 0;
    protected static final int WITH_TABLEMEMORY_COLUMNS_MODE = 1;
					  
    private int tableMemoryMode;
    /**
     * nameEditor, typeEditor and integerEditor are reassigned by each configure call. Because
     * configureDelimitedColumns always runs after configureFixedColumns, integerEditor ends up
     * holding the delimited table's editor, which its stop listener reads back.
     */
    private DefaultCellEditor nameEditor;
    private DefaultCellEditor typeEditor;
    private IntegerCellEditor integerEditor;
    
    /**
     * Order matters here: getPanelOfComponents creates every widget and table that setFieldsTable,
     * updateInputSets and the listeners use, so it must run first.
     */
    public FileEditor (final JFrame frame, final JTree designer, final FileUI node) {
	super (designer, node);
	this.designer = designer;
	this.frame = frame;
	this.node = node;
	cube = node.getCubeDefUI();
	panel = getPanelOfComponents();
	// Swaps in the table that matches the node's format; addSecondTab always installs the
	// fixed-width table first.
	setFieldsTable (node.isDelimited());
	setDecimalSymbol(node.getDecimalSymbol());
	applyButton.addActionListener (new ButtonListener());
	DesignerUtilities.getCubeDefUI(node).addCubeDefPropertiesChangeListener(this);
	updateInputSets();
	// getPanelOfComponents left Apply enabled; a node created from a load starts with nothing to
	// apply.
	if (node.isCreatedFromLoad()) getApplyButton().setEnabled(false);
	GUIUtilities.setPopupMenu(this);
    }
    
    /**
     * Detaches this editor from the cube definition so it stops receiving property change events.
     */
    public void unInstall() {
	DesignerUtilities.getCubeDefUI(node).removeCubeDefPropertiesChangeListener(this);
    }

    /**
     * Detaches the listener and drops the references to widgets, data and node so the panel holds
     * nothing after it is discarded.
     */
    public void isolate() {
	unInstall();
	inputSetDataModel = null;
	inputSetTable = null;
	delimitedTable2 = null;
	fixedTable = null;
	cube = null;
	frame = null;
	designer = null;
	delimitedTable = null;
	fixedWidthTable = null;
	dir = null;
	delimiter = null;
	skip = null;
	tableMemoryCheckBox = null;
	tableMemoryTextField = null;
	otherDelimiters = null;
	skipOption = null;
	qualifyOrOnlyForTableCheckBox = null;
	verifyCheckBox = null;
	comboDelimiters = null;
	node = null;
	deleteButton = null;
	autofillButton = null;
	preview = null;
	panel = null;
	secondTabPanel = null;
	names = null;
	types = null;
	dateTypes = null;
	nFields = null;
	froms = null;
	tos = null;
	tableKeys = null;
	tableFields = null;
	delimitedData = null;
	nameEditor = null;
	typeEditor = null;	
    }
    
    /**
     * Uses the names currently checked in the table rather than the node's applied sources, so
     * selections not yet applied survive the rebuild; a set whose name changed comes back
     * unchecked.
     */
    public void cubeDefPropertiesChange(NodeChangeEvent event) {
	updateInputSetsWith(getSelectedInputSetNames());
    }
    
    public char getDecimalSymbol () {
	return decimalSymbol;
    }
    
    public void setDecimalSymbol (final char decimalSymbol) {
	this.decimalSymbol = decimalSymbol;
    }
    
    /**
     * Builds the first selection from the node's applied sources, read through
     * NamedValue.getValue. A node not created from a load also gets ISGroup.IS_FULL, so the full
     * input set starts checked.
     */
    protected void updateInputSets () {
	Vector sources = new Vector();
	for (int i = 0, size = node.getSources().size(); i < size; i++) sources.addElement(((NamedValue) node.getSources().elementAt(i)).getValue());
	if (!node.isCreatedFromLoad()) sources.addElement(ISGroup.IS_FULL);
	updateInputSetsWith(sources);
    }
    
    /**
     * True when no table is shown or the shown one has no rows; Autofill skips its overwrite
     * question in that case.
     */
    protected boolean tableIsEmpty () {
	JTable table = getTable();	
	return (table == null || table.getRowCount() == 0);
    }
    
    /**
     * Lists every input set group under "InputSets" and marks a row as selected when its name
     * appears in sources.
     */
    protected void updateInputSetsWith (Vector sources) {
	Vector inputSets = ((InputSetTableGroup) cube.getCubeDef().getModelConfig().getGroup("InputSets")).getGroups();
	Vector inputSetNames = new Vector (inputSets.size());
	for (int i = 0, size = inputSets.size(); i < size; i++)
	    inputSetNames.addElement(((ISGroup)inputSets.elementAt(i)).getName());
	Vector realInputSets = new Vector ();
	for (int i = 0, size = inputSetNames.size(); i < size; i++) {
	    String inputSetName = (String) inputSetNames.elementAt(i);
	    RowInputSet rowInputSet = new RowInputSet ();
	    rowInputSet.setInputSetName(inputSetName);
	    rowInputSet.setSelected(isInInputSets(sources, inputSetName));
	    realInputSets.addElement(rowInputSet);
	}
	inputSetDataModel = realInputSets;
	// Row index -1 is TableModelEvent.HEADER_ROW, which makes JTable treat the model's structure
	// as changed and redraw it from scratch.
	inputSetTable.tableChanged(new TableModelEvent(inputSetTable.getModel(), -1));
    }
    
    /**
     * A two-column model over inputSetDataModel: an editable check box and the input set name. The
     * header labels are empty.
     */
    class InputSetTableModel extends AbstractTableModel {
	private final FileEditor editor;
	
	InputSetTableModel() {
	    super();
	    editor = FileEditor.this;
	}
	
	public int getColumnCount () {
	    return 2;
	}

	public int getRowCount () {
	    if (inputSetDataModel != null) return inputSetDataModel.size();	
	    return 0;
	}

	/**
	 * Column 0 is returned as a Boolean, which together with getColumnClass makes JTable draw a
	 * check box.
	 */
	public Object getValueAt (int rowIndex, int colIndex) {
	    if (inputSetDataModel == null) return null;
	    Object row = inputSetDataModel.elementAt (rowIndex);
	    if (row == null) return null;
	    Object value = null;
	    switch (colIndex) {
		case 0 : value = new Boolean(((RowInputSet)row).isSelected());
		     break;
		case 1 : value = ((RowInputSet)row).getInputSetName();
		     break;
	    }		
	    return value;	    
	}
	

	public String getColumnName (int colIndex) {
	    return "";
	}
	
	public Class getColumnClass (int colIndex) {
	    Boolean b = new Boolean (true);
	    switch (colIndex) {
		    case 0 : return b.getClass();
		    case 1 : return "".getClass();
		    default : return "".getClass();
	    }	
	}
	
	/**
	 * Only the check box can be edited; names come from the cube definition.
	 */
	public boolean isCellEditable (int rowIndex, int colIndex) {
	   return (colIndex == 0);
	}
	
	/**
	 * A null data Vector is logged and ignored. Any accepted change enables Apply.
	 */
	public void setValueAt (Object value, int rowIndex, int colIndex) {
	    if (inputSetDataModel == null) {
		Log.error("SQLQueryEditor$InputSetTableModel.setValueAt: inputSetDataModel == null");
		return;
	    }
	    RowInputSet row = (RowInputSet) inputSetDataModel.elementAt(rowIndex);
	    switch (colIndex) {
		case 0 : row.setSelected(((Boolean)value).booleanValue()); 
		     break;
		case 1 : row.setInputSetName((String)value); 
		     break;
	    }
	    getApplyButton().setEnabled(true);	    
	}
	
    }
    
    /**
     * Turns each checked row into a NamedValue for node.setSources; unchecked rows are left out,
     * so an empty selection gives an empty Vector.
     */
    protected Vector getSources () {
	Vector sources = new Vector ();
	for (int i = 0, size = inputSetDataModel.size(); i < size; i++) {
	    RowInputSet row = (RowInputSet) inputSetDataModel.elementAt(i);
	    if (row.isSelected()) sources.addElement(new NamedValue(row.getInputSetName()));
	}
	return sources;
    }
    
    /**
     * One row of the input-set table: a name and whether this file source feeds it.
     */
    class RowInputSet {
	
	public RowInputSet() {
	    editor = FileEditor.this;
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
	
	protected String inputSetName;
	private final FileEditor editor;
	protected boolean isSelected;
    }
    
    /**
     * Builds the three tabs in order; the panel it returns is created but receives no components
     * itself, and the tabs are handed to addTab.
     */
    protected JPanel getPanelOfComponents () {
	final JPanel separatedPanel = new JPanel();
	separatedPanel.setLayout(new GridBagLayout());
	JTabbedPane tabbedPane = getTabbedPane();
	addFirstTab(tabbedPane);
	addSecondTab(tabbedPane);
	addThirdTab(tabbedPane);
	getApplyButton().setEnabled(true);
	return separatedPanel;
   }
   
   /**
    * Stacks the attribute, directory, decimal-separator, file-format and skip sections; the empty
    * label in the last row takes the spare height so the rest stay at the top.
    */
   protected void addFirstTab (final JTabbedPane tabbedPane) {
	final JPanel tabPanel = new JPanel();	
	tabPanel.setLayout(new GridBagLayout());
	try {
	    tabPanel.add(createAttributesPanel(), new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets (15, 5, 0, 5), 0, 0));
	    tabPanel.add(createDirPanel(), new GridBagConstraints(0, 1,  2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets (10, 5, 0, 5), 0, 0));
	    tabPanel.add(createDecimalSeparatorPanel(), new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets (10, 5, 0, 5), 0, 0));
	    tabPanel.add(createFileFormatOption(), new GridBagConstraints(0, 3,  1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets ( 15, 5, 10, 5), 0, 0));
	    tabPanel.add(createSkipOptionAndTableButtons(), new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets (5, 5, 5, 5), 0, 0));
	    tabPanel.add(new JLabel (" "), new GridBagConstraints(1, 4, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets (0, 0, 0, 0), 0, 0));
	} catch (Exception exception) {
	    exception.printStackTrace();
	}
	addTab(DESCRIPTION_TAB_TITLE, tabPanel);
   }
   
   /**
    * One check box serves two settings: with table memory it shows and edits the node's
    * only-for-table flag, otherwise its qualify flag. The table-memory listener and Apply keep to
    * the same split.
    */
   protected JPanel createAttributesPanel () {
	JPanel panel = new JPanel (new GridBagLayout());	
	if (node.hasTableMemory()) qualifyOrOnlyForTableCheckBox = new JCheckBox (ONLY_FOR_TABLE_LABEL, node.isOnlyForTable());
	else qualifyOrOnlyForTableCheckBox = new JCheckBox (QUALIFY_LABEL, node.getQualify());
	qualifyOrOnlyForTableCheckBox.addChangeListener(new changeCheckBoxListener());
	panel.add (qualifyOrOnlyForTableCheckBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets (10, 5, 10, 5), 0, 0));
	verifyCheckBox = new JCheckBox (VERIFY_LABEL, node.getVerify());
	verifyCheckBox.addChangeListener(new changeCheckBoxListener());
	panel.add (verifyCheckBox, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets (10, 15, 10, 5), 0, 0));
	return panel;
   }
    
    /**
     * Shows the node's current decimal symbol in an editable combo. A chosen item goes through
     * ButtonListener, while typed text goes through the editor listener below.
     */
    protected JPanel createDecimalSeparatorPanel () {
	final JPanel panel = new JPanel (new GridBagLayout());
	panel.add (new JLabel (DECIMAL_SEPARATOR), new GridBagConstraints (0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets (5, 5, 5, 0), 0, 0));
	decimalSeparator = new ISJComboBox (defaultSeparators);
	decimalSeparator.setEditable (true);
	decimalSymbol	= node.getDecimalSymbol();
	decimalSeparator.setSelectedItem(String.valueOf(decimalSymbol));
	decimalSeparator.setFont(new Font ("Dialog", Font.BOLD, 12));
	decimalSeparator.setActionCommand(FileEditor.DECIMAL_SEPARATOR_CHANGE);
	decimalSeparator.addActionListener (new ButtonListener());
	// Keeps only the last character typed, so typing "ab," yields ','. Empty text keeps the
	// previous symbol, and the combo is then reset to show that single character.
	decimalSeparator.getEditor().addActionListener (new ActionListener() {
	    private final FileEditor editor = FileEditor.this;
	    
	    public void actionPerformed(ActionEvent e) {
	       final String selectedItem = (String) editor.decimalSeparator.getEditor().getItem();
	       if (selectedItem.length() > 0) editor.decimalSymbol = selectedItem.charAt(selectedItem.length() - 1);
	       editor.decimalSeparator.setSelectedItem (String.valueOf (editor.decimalSymbol));
	       editor.getApplyButton().setEnabled (true);
	    }
		
	});
	final Dimension dimDecimalSeparator = new Dimension (40, 21);	
	decimalSeparator.setPreferredSize(dimDecimalSeparator);
	decimalSeparator.setMaximumSize(dimDecimalSeparator);
	decimalSeparator.setMinimumSize(dimDecimalSeparator);
	panel.add (decimalSeparator, new GridBagConstraints (1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets (5, 3, 5, 5), 0, 0));
	return panel;
    }
   
   /**
    * The text field starts with the node's directory; typing in it goes through NodeEditor's key
    * listener, and Browse fills it through browseFile.
    */
   protected JPanel createDirPanel () {
	final JPanel panel = new JPanel (new GridBagLayout());
	final JButton button;
	panel.add (new JLabel (DIR_LABEL), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets (5, 5, 0, 0), 0, 0));	
	dir = new JTextField (node.getDir());
	final Dimension dimDecimalSeparator = new Dimension (300, 21);	
	dir.setPreferredSize(dimDecimalSeparator);
	dir.setMaximumSize(dimDecimalSeparator);
	dir.setMinimumSize(dimDecimalSeparator);
	dir.addKeyListener (getKeyListener());
	panel.add (dir, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets (0, 5, 5, 3), 0, 0));
	button = new JButton (BROWSE);
	button.setActionCommand(BROWSE);
	button.addActionListener (new ButtonListener());
	panel.add (button, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets (0, 0, 5, 5), 0, 0));
	return panel;
   }
   
   /**
    * Delimited and fixed-width are exclusive radio buttons. otherDelimiters and delimiter must
    * exist before createComboDelimiters runs, because initDelimitedValue writes to them when the
    * node's delimiter is not in the combo.
    */
   protected JPanel createFileFormatOption () {
	final JPanel panel = new JPanel ();
	final JPanel panel2 = new JPanel ();
	panel.setLayout(new BorderLayout());
	panel.setBorder(BorderFactory.createTitledBorder(FILE_FORMAT));
	panel2.setLayout(new GridBagLayout());
	final ButtonGroup fileFormatGroup  = new ButtonGroup ();
	try {
	    final JRadioButton delimitedOption = new JRadioButton (DELIMITED);
	    final JRadioButton fixedWidth;
	    delimitedOption.setActionCommand(FileEditor.DELIMITED);
	    delimitedOption.addActionListener (new RadioListener());
	    delimitedOption.setSelected(node.isDelimited());
	    panel2.add (delimitedOption, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets (5, 5, 5, 0), 0, 0));
	    fileFormatGroup.add(delimitedOption);
	    otherDelimiters = new JCheckBox (OTHER_DELIMITERS_OPTION);
	    panel2.add(otherDelimiters, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets (5, 0, 5, 0), 0, 0));
	    // The text only shows when the node's delimiter is none of the listed ones;
	    // initDelimitedValue then replaces it with that character.
	    delimiter = new JTextField("-");
	    final Dimension d = new Dimension (40, 22);
	    delimiter.setPreferredSize(d);
	    delimiter.setMaximumSize(d);
	    delimiter.setMinimumSize(d);
	    delimiter.addKeyListener(getKeyListener());
	    delimiter.setEditable(false);
	    delimiter.setEnabled(false);
	    panel2.add(delimiter, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets (5, 0, 5, 5), 0, 0));
	    comboDelimiters = createComboDelimiters();
	    panel2.add(comboDelimiters, new GridBagConstraints (1, 0, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets (5, 0, 5, 5), 0, 0));
	    otherDelimiters.addChangeListener (new changeListener());
	    fixedWidth = new JRadioButton (FIXED_WIDTH);
	    fixedWidth.setActionCommand (FIXED_WIDTH);
	    fixedWidth.setSelected(!node.isDelimited());
	    fixedWidth.addActionListener (new RadioListener());
	    panel2.add(fixedWidth, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets (5, 5, 5, 5), 0, 0));
	    fileFormatGroup.add (fixedWidth);
	}  catch (Exception exception) {
	    exception.printStackTrace();
	}
	panel.add(panel2);
	return panel;
   }
   
   /**
    * The skip field starts disabled, and its enabled state is changed by changeListener when the
    * skip box is toggled. Both fields use a DecimalField with no fraction digits.
    */
   protected JPanel createSkipOptionAndTableButtons () {
	JPanel panel = new JPanel();
	panel.setLayout(new GridBagLayout());
	try {	    
	    skipOption = new JCheckBox (SKIP);
	    panel.add(skipOption, new GridBagConstraints (0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets (5, 5, 5, 5), 0,0));
	    skip = new DecimalField (node.getSkipLines(), 0, NumberFormat.getNumberInstance());
	    final Dimension d = new Dimension (40, 22);
	    skip.setPreferredSize(d);
	    skip.setMaximumSize(d);
	    skip.setMinimumSize(d);
	    skip.addKeyListener(getKeyListener());
	    skip.setEditable(false);
	    skip.setEnabled(false);
	    tuplesByRecord = new DecimalField (node.getTuplesByRecord(), 0, NumberFormat.getNumberInstance());
	    tuplesByRecord.setPreferredSize(d);
	    tuplesByRecord.setMaximumSize(d);
	    tuplesByRecord.setMinimumSize(d);
	    tuplesByRecord.addKeyListener(getKeyListener());
	    panel.add(skip, new GridBagConstraints (1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets (5, 0, 5, 3), 0, 0));
	    panel.add(new JLabel (LINES), new GridBagConstraints (2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets (0, 5, 0, 0), 0, 0));
	    panel.add(new JLabel(resources.getString("tuplesByRecord")), new GridBagConstraints (0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 3, 0, 0), 0, 0));
	    panel.add(tuplesByRecord, new GridBagConstraints (2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
	} catch (Exception exception) {
	    exception.printStackTrace();
	}
	// The listener is added after the initial selection, so setting the check box from the node
	// does not run it and enable Apply.
	skipOption.setSelected(node.getSkipLines() > 0);
	skipOption.addChangeListener(new changeListener());
	return panel;
   }
    
    /**
     * Creates both field tables but shows only the fixed-width one; the constructor's
     * setFieldsTable call swaps in the delimited table when the node needs it.
     */
    protected void addSecondTab (final JTabbedPane tabbedPane) {
	secondTabPanel = new JPanel ();
	secondTabPanel.setLayout (new GridBagLayout());
	try {
	    final JButton newButton = new JButton (NEW);	    
	    newButton.setPreferredSize(dimButton);
	    newButton.setMaximumSize(dimButton);
	    newButton.setMinimumSize(dimButton);
	    newButton.setMargin (insets0);
	    newButton.setActionCommand(NEW);
	    newButton.addActionListener(new ButtonListener());
	    deleteButton = new JButton (DELETE);	    
	    deleteButton.setMargin(insets0);
	    deleteButton.setActionCommand(DELETE);
	    deleteButton.addActionListener(new ButtonListener());	    
	    final GridLayout buttonsLayout = new GridLayout (2, 1, 3, 3);	    
	    final JPanel buttonsPanel = new JPanel(buttonsLayout);
	    buttonsPanel.add(newButton);
	    buttonsPanel.add(deleteButton);	 
	    GridBagUtilities.addComponent(secondTabPanel, buttonsPanel, 0, 0, 2, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, new Insets (10, 10, 5, 0), 1.0, 0.0);
	    final JPanel panel2 = new JPanel(buttonsLayout);
	    autofillButton = new JButton (AUTOFILL);
	    autofillButton.setPreferredSize(dimButton);
	    autofillButton.setMaximumSize(dimButton);
	    autofillButton.setMinimumSize(dimButton);
	    autofillButton.setMargin (insets0);
	    autofillButton.setEnabled (node.isDelimited());
	    autofillButton.addActionListener(new AutofillButtonListener());
	    preview = new JButton (PREVIEW);
	    preview.setMargin(insets0);
	    preview.setEnabled(node.isDelimited());
	    preview.addActionListener (new PreviewButtonListener());
	    panel2.add (autofillButton, null);
	    panel2.add (preview, null);
	    GridBagUtilities.addComponent(secondTabPanel, panel2, 1, 0, 1, 2, GridBagConstraints.NONE, GridBagConstraints.EAST, new Insets (10, 0, 5, 10), 1.0, 0.0);
	    // Must be set before the tables are built, because the models' column count and the column
	    // editors depend on it.
	    if (node.hasTableMemory()) tableMemoryMode = WITH_TABLEMEMORY_COLUMNS_MODE;
	    else tableMemoryMode = WITHOUT_TABLEMEMORY_COLUMNS_MODE;
	    fixedWidthTable = createFixedWidthTable();
	    delimitedTable = createDelimitedTable();
	    setDelimited(false);
	    addTableToSecondTabPanel(fixedWidthTable);
	    GridBagUtilities.addComponent (secondTabPanel, createTableMemoryPanel(), 0, 3, 2, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, new Insets (10, 10, 15, 0), 1.0, 0.0);	    
	} catch (Exception exception) {
	    exception.printStackTrace();
	}
	addTab(FIELDS_TAB_TITLE, secondTabPanel);
   }

   /**
    * Fills fixedData from the node's parallel lists and wraps a JTable over getFixedModel in a
    * scroll pane.
    */
   protected JScrollPane createFixedWidthTable () {
	final JScrollPane panel ;
		int fixedEntries = node.getFields().size();
		// Rows are loaded only when the node has fields and a From list. Otherwise the fixed-width
		// table starts empty. The node's parallel lists must have at least as many entries as the
		// field list; the key and field flags are read only with table memory, as Apply stores them.
		if (!(fixedEntries == 0) && !(fixedEntries > 0 && node.getFroms() == null)) {
			for (int i = 0; i < fixedEntries ; i++) {
			Vector row = new Vector();
			row.addElement((String)node.getFields().elementAt(i));
			// Each position is stored as a String, which proccessTable parses back with new
			// Integer.
			row.addElement(((Integer)node.getFroms().elementAt(i)).toString());
			row.addElement (((Integer)node.getTos().elementAt (i)).toString());
			row.addElement (getTypeLabel ((Integer)node.getTypes().elementAt(i), (Integer)node.getDateTypes().elementAt(i)));
			row.addElement(node.hasTableMemory() ? node.getTableKeys().elementAt (i) : new Boolean (false));
			row.addElement(node.hasTableMemory() ? node.getTableFields().elementAt (i) : new Boolean (false));
			fixedData.addElement (row);
		}
	}
		fixedTable = new JTable (getFixedModel());
		// Any model change enables Apply, including rows added by the buttons.
		fixedTable.getModel().addTableModelListener(new TableListener());
		fixedTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		fixedTable.setColumnSelectionAllowed(false);
		fixedTable.getTableHeader().setReorderingAllowed (false);	
		fixedTable.setAutoResizeMode (JTable.AUTO_RESIZE_OFF);
		// When the table gains focus the enclosing root pane's default button is set to
		// GUIUtilities.getDefaultButton().
		fixedTable.addFocusListener (new FocusAdapter() {																				
			private final FileEditor editor = FileEditor.this;
									
			public void focusGained (FocusEvent e) {				
				((JRootPane)SwingUtilities.getAncestorOfClass (JRootPane.class, editor)).setDefaultButton (GUIUtilities.getDefaultButton());				
			}			
									
		});
		configureFixedColumns (fixedTable);
		panel = new JScrollPane (fixedTable);
		panel.setPreferredSize (new Dimension (400, 200));
		return panel;
   }
    
    /**
     * Fills delimitedData from the node's fields, field numbers, types and date types and wraps a
     * JTable over getDelimitedModel.
     */
    protected JScrollPane createDelimitedTable() {
	final JScrollPane panel ;	
		int numberFields = node.getFields().size();
		// Rows are loaded only when the node has fields and a list of field numbers; table-key and
		// table-field flags come from the node only with table memory, otherwise both start false.
		if (!(numberFields == 0) && !(numberFields > 0 && node.getNumbersOfFields() == null)) {
		for (int i=0; i < node.getFields().size(); i++)
		{
		  Vector fieldsVector = new Vector();
		  fieldsVector.addElement ((String)node.getFields().elementAt(i));
		  fieldsVector.addElement(((Integer)node.getNumbersOfFields().elementAt(i)).toString());	    
		  fieldsVector.addElement (getTypeLabel ((Integer)node.getTypes().elementAt(i), (Integer)node.getDateTypes().elementAt(i)));
		  fieldsVector.addElement (node.hasTableMemory() ? node.getTableKeys().elementAt (i) : new Boolean (false));		  
		  fieldsVector.addElement (node.hasTableMemory() ? node.getTableFields().elementAt (i) : new Boolean (false));
		  delimitedData.addElement(fieldsVector);	
		}
	}
		delimitedTable2 = new JTable (getDelimitedModel());
		delimitedTable2.getModel().addTableModelListener(new TableListener());
		delimitedTable2.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
		delimitedTable2.setColumnSelectionAllowed(false);
		delimitedTable2.getTableHeader().setReorderingAllowed(false);
		delimitedTable2.setAutoResizeMode (JTable.AUTO_RESIZE_OFF); 		
		delimitedTable2.addFocusListener (new FocusAdapter() {			
									
			private final FileEditor editor = FileEditor.this;
									
			public void focusGained (FocusEvent e) {
				((JRootPane)SwingUtilities.getAncestorOfClass (JRootPane.class, editor)).setDefaultButton (GUIUtilities.getDefaultButton());				
			}
									
		});	
		configureDelimitedColumns (delimitedTable2);
		panel =  new JScrollPane (delimitedTable2);
		panel.setPreferredSize (new Dimension (400, 100));
		return panel;
    }
    
    /**
     * The table-memory check box, its name field and the show-warning box; show-warning is enabled
     * only while table memory is checked.
     */
    protected JPanel createTableMemoryPanel () {
	JPanel panel = new JPanel (new GridBagLayout());
	tableMemoryCheckBox = new JCheckBox (TABLEMEMORY_LABEL, node.hasTableMemory());
	showWarningCheckBox = new JCheckBox (SHOWWARNING_LABEL, node.isShowWarning());	
	showWarningCheckBox.setEnabled(node.hasTableMemory());
	GridBagUtilities.addComponent (panel, tableMemoryCheckBox, 0, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, new Insets (5, 20, 0, 0));
	GridBagUtilities.addComponent (panel, showWarningCheckBox, 2, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, new Insets (5, 20, 0, 0));	
	tableMemoryTextField = new JTextField (node.getTableMemoryName(), TABLEMEMORY_WIDTH);
	tableMemoryTextField.addKeyListener (new NodeEditor.KeyListener());
	Dimension dimension = new Dimension (120, 22);
	tableMemoryTextField.setPreferredSize (dimension);
	tableMemoryTextField.setMinimumSize (dimension);
	tableMemoryTextField.setMaximumSize (dimension);
	GridBagUtilities.addComponent (panel, tableMemoryTextField, 1, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, new Insets (5, 0, 0, 0), 1.0, 0.0);
	// Writes the table-memory flag into the node at once, then switches the column layout and
	// repurposes the shared check box. Its value is reset: unchecked for only-for-table, checked
	// for qualify.
	tableMemoryCheckBox.addActionListener(new ActionListener(){
		private final FileEditor editor = FileEditor.this;
		
		public void actionPerformed (ActionEvent e) {
		  editor.node.setHasTableMemory(editor.tableMemoryCheckBox.isSelected());
		  editor.showWarningCheckBox.setEnabled(editor.tableMemoryCheckBox.isSelected());
		  if (editor.tableMemoryCheckBox.isSelected()) {
		    editor.setTableMemoryMode(WITH_TABLEMEMORY_COLUMNS_MODE);
		    editor.qualifyOrOnlyForTableCheckBox.setText(ONLY_FOR_TABLE_LABEL);
		    editor.qualifyOrOnlyForTableCheckBox.setSelected(false);
		  } else {
		    editor.setTableMemoryMode(WITHOUT_TABLEMEMORY_COLUMNS_MODE);
		    editor.qualifyOrOnlyForTableCheckBox.setText(QUALIFY_LABEL);
		    editor.qualifyOrOnlyForTableCheckBox.setSelected(true);
		  }		  
		  // Revalidates two levels up so the check box's new text gets room.
		  editor.qualifyOrOnlyForTableCheckBox.getParent().getParent().validate();
		  editor.getApplyButton().setEnabled(true);
		}
	});
	// Writes straight into the node; nothing in Apply sets the show-warning flag again.
	showWarningCheckBox.addActionListener(new ActionListener(){
		private final FileEditor editor = FileEditor.this;
		
		public void actionPerformed (ActionEvent e) {
		  editor.node.setShowWarning (editor.showWarningCheckBox.isSelected());
		}
	});
	return panel;
    }
    
    /**
     * The entries are TAB, '|', ',', ';', ':' and space, in the index order initDelimitedValue
     * uses. The two labels are Strings and the others Characters, which getDelimiter and Apply
     * tell apart.
     */
    protected ISJComboBox createComboDelimiters () {
	 final ISJComboBox comboDelimiters = new ISJComboBox();
	 final Dimension dimension = new Dimension (110, 21);
	 comboDelimiters.setPreferredSize(dimension);
	 comboDelimiters.setMaximumSize(dimension);
	 comboDelimiters.setMinimumSize(dimension);
	 comboDelimiters.setActionCommand (COMBO_CHANGE);
	 comboDelimiters.addItem (TAB_LABEL);
	 comboDelimiters.addItem (new Character (PIPE));
	 comboDelimiters.addItem (new Character (COLON));
	 comboDelimiters.addItem (new Character (DOTTED_COLON));
	 comboDelimiters.addItem (new Character (SEMI_COLON));
	 comboDelimiters.addItem (SPACE_LABEL);
	 initDelimitedValue (comboDelimiters);	 
	 comboDelimiters.addActionListener (new ComboListener());
	 return comboDelimiters;
    }
    
    /**
     * Selects the combo entry for the node's delimiter. Any other character checks "other", puts
     * that character in the text field and disables the combo.
     */
    protected void initDelimitedValue (final ISJComboBox comboDelimiters) {
            switch (node.getDelimiter()) {
                    case TAB: comboDelimiters.setSelectedIndex(0);
                                     break;
                    case PIPE: comboDelimiters.setSelectedIndex(1);
                                       break;
                    case COLON: comboDelimiters.setSelectedIndex(2);
                                       break;						      
                    case DOTTED_COLON: comboDelimiters.setSelectedIndex(3);
                                       break;
                    case SEMI_COLON: comboDelimiters.setSelectedIndex(4);
                                       break;
                    case SPACE: comboDelimiters.setSelectedIndex(5);
                                       break;						      
                    default : otherDelimiters.setSelected(true);
                                    delimiter.setText (String.valueOf (node.getDelimiter()));
                                    comboDelimiters.setEnabled (false);
            }
    }
    
    /**
     * Shows the table for the chosen format and enables the delimiter controls, Autofill and
     * Preview only in delimited mode. The delimiter text field follows the "other" box.
     */
    protected void setFieldsTable (final boolean isDelimited) {
	if (isDelimited) {
	    // Container.remove does nothing for a component that is not a child, so this works
	    // whichever table is shown at the time.
	    secondTabPanel.remove (fixedWidthTable);
	    otherDelimiters.setEnabled(true);
	    if (!otherDelimiters.isSelected()) comboDelimiters.setEnabled (true);
	    delimiter.setEditable (otherDelimiters.isSelected());
	    delimiter.setEnabled (otherDelimiters.isSelected());
	    autofillButton.setEnabled (true);
	    preview.setEnabled (true);	    
	    addTableToSecondTabPanel(delimitedTable);
	} else {
	    secondTabPanel.remove(delimitedTable);
	    otherDelimiters.setEnabled(false);
	    comboDelimiters.setEnabled(false);
	    delimiter.setEditable(false);
	    delimiter.setEnabled(false);
	    autofillButton.setEnabled(false);
	    preview.setEnabled(false);
	    addTableToSecondTabPanel(fixedWidthTable);
	}
	// Updating the flag last means the handlers see the new table only after it is in place.
	setDelimited (isDelimited);
	validate();
	repaint();
    }
    
    protected void addTableToSecondTabPanel (final Component component) {
	GridBagUtilities.addComponent (secondTabPanel, component, 0, 2, 2, 1, 
				       GridBagConstraints.BOTH, GridBagConstraints.CENTER,
				       new Insets (10, 10, 10, 10), 1.0, 1.0);
    }
    
    /**
     * Gives the delimiter the widgets currently show, and TAB for fixed width. Autofill passes it
     * to LineFileFormat, and Apply repeats the same choice inline.
     */
    protected char getDelimiter () {
	char value1 = TAB;
	if (isDelimited()) {
            // charAt(0) throws on empty text, so callers first check isOtherDelimiterEmpty.
            if (otherDelimiters.isSelected()) value1 = delimiter.getText().charAt(0);
            else {
                final Object value2 = comboDelimiters.getSelectedItem();
                if (value2 instanceof String) {
                    // Compares by identity, which matches because the combo holds the same label
                    // objects createComboDelimiters added.
                    if (value2 == TAB_LABEL) value1 = TAB;
                    else if (value2 == SPACE_LABEL) value1 = SPACE;
                } else value1 = ((Character) value2).charValue();
            }
	}
	return value1;
    }

    /**
     * True when "other" delimiters is chosen with no character typed; the user is told so.
     */
    protected boolean isOtherDelimiterEmpty () {
	if (!otherDelimiters.isSelected() || delimiter.getText().length() > 0) return false;
	Object [] options = {resources.getString ("ok")};
	JOptionPane.showOptionDialog(this, StringUtilities.getStringWithFormat(resources.getString ("emptyDelimiter")), resources.getString ("JOptionPane.errorTitle"), JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
	return true;
    }

    /**
     * Rebuilds the parallel lists from the current table. A non-numeric field number, From or To
     * throws NumberFormatException, which the Apply handler reports before writing fields to the
     * node.
     */
    protected void proccessTable () throws NumberFormatException {
        names = new Vector();
	froms = new Vector();
	tos = new Vector();
	nFields = new Vector();
	types = new Vector();
	tableKeys = new Vector();
	tableFields = new Vector();
	dateTypes = new Vector();	
	for (int i = 0, size = getTable().getRowCount(); i < size; i++) {
	    // Rows whose first three cells still hold the empty String put there by NEW are skipped;
	    // in fixed mode these are name, From and To, and the type is not tested.
	    if ((getTable().getValueAt(i, 0) != "") && (getTable().getValueAt(i, 1) != "") && 
		(getTable().getValueAt(i, 2) != "")) {
		if (isDelimited()) {
		    nFields.addElement (new Integer((String) getTable().getValueAt(i, 1)));
		    final Integer type = getType((String)getTable().getValueAt(i, 2));
		    // Names and their types go through DesignerUI.addElementWithoutRepeat, while field
		    // numbers and date types are appended directly for each row.
		    DesignerUI.addElementWithoutRepeat (names, types, getTable().getValueAt(i,0), type);
                    dateTypes.addElement(getDateType((String) getTable().getValueAt(i, 2)));
		    // Flags are gathered only while table memory is checked; otherwise tableKeys and
		    // tableFields stay empty and Apply does not store them.
		    if (tableMemoryCheckBox.isSelected()) {
			tableKeys.addElement(getTable().getValueAt(i,3));
			tableFields.addElement(getTable().getValueAt(i,4));
		    }
		} else {
		    froms.addElement(new Integer((String) getTable().getValueAt(i, 1)));
		    tos.addElement(new Integer ((String) getTable().getValueAt(i, 2)));
		    final Integer type = getType((String)getTable().getValueAt(i, 3));
		    DesignerUI.addElementWithoutRepeat (names, types, getTable().getValueAt(i,0), type);
		    dateTypes.addElement(getDateType((String) getTable().getValueAt(i, 3)));
		    if (tableMemoryCheckBox.isSelected()) {
			tableKeys.addElement(getTable().getValueAt(i,4));
			tableFields.addElement(getTable().getValueAt(i,5));
		    }
		}
	    }
	}
    }
    
    /**
     * A model over delimitedData whose column count follows tableMemoryMode; rows keep all five
     * cells, so switching modes hides or shows the flags without losing them.
     */
    protected TableModel getDelimitedModel() {
	return new AbstractTableModel() {
	    private final FileEditor editor = FileEditor.this;
	    
	    public int getColumnCount()    { return ((editor.tableMemoryMode == WITH_TABLEMEMORY_COLUMNS_MODE) ? 5 : 3);}
	    public int getRowCount()    { return editor.delimitedData.size(); }
	    public Object getValueAt (int row, int col) { return ((Vector)editor.delimitedData.elementAt(row)).elementAt(col); }
	    public String getColumnName (int column) { return delimitedNames[column]; }
	    // The class comes from the first row's cell, so the Boolean flag columns render as check
	    // boxes and the others as text.
	    public Class getColumnClass (int column) { return getValueAt(0, column).getClass(); }
	    public boolean isCellEditable (int row, int col) { return true; }
	    // Keeps the rule that a key is also a field: checking the key (column 3) checks the field
	    // (column 4), and clearing the field clears the key. Clearing a key or checking a field
	    // leaves the other flag alone.
	    public void setValueAt (Object value, int row, int col) {
		((Vector)editor.delimitedData.elementAt(row)).setElementAt (value, col);
		final JTable table = ((JTable) editor.delimitedTable.getViewport().getView());
		if (col == 3 && ((Boolean) value).booleanValue()) {
		    ((Vector)editor.delimitedData.elementAt(row)).setElementAt (value, 4);
		    // The linked cell is changed directly in the row Vector, so this event is what redraws
		    // it.
		    table.tableChanged (new TableModelEvent(this, row, row, 4));
		} else if (col == 4 && !((Boolean) value).booleanValue()) {
		    ((Vector)editor.delimitedData.elementAt(row)).setElementAt (value, 3);
		    table.tableChanged (new TableModelEvent(this, row, row, 3));
		}
		editor.getApplyButton().setEnabled(true);		
	    }
	 
	    
	};
    }
    
    /**
     * The fixed-width model over fixedData, with four or six columns. The same flag rule applies
     * to columns 4 (key) and 5 (field).
     */
    protected TableModel getFixedModel() {
	return new AbstractTableModel() {
	   private final FileEditor editor = FileEditor.this;
	
	    public int getColumnCount()    { return ((editor.tableMemoryMode == WITH_TABLEMEMORY_COLUMNS_MODE) ? 6 : 4);}
	    public int getRowCount()       { return editor.fixedData.size();}
	    public Object getValueAt (int row, int col) { return ((Vector)editor.fixedData.elementAt(row)).elementAt(col); }
	    public String getColumnName (int column) {return fixedNames[column];}
	    public Class getColumnClass (int column) { return getValueAt(0, column).getClass(); }
	    public boolean isCellEditable (int row, int col) {return true;}
	    public void setValueAt (Object value, int row, int col) {
		((Vector)editor.fixedData.elementAt(row)).setElementAt (value, col);
		final JTable table = ((JTable) editor.fixedWidthTable.getViewport().getView());
		if (col == 4 && ((Boolean) value).booleanValue()) {
		    ((Vector)editor.fixedData.elementAt(row)).setElementAt (value, 5);
		    table.tableChanged (new TableModelEvent(this, row, row, 5));
		}
		else if (col == 5 && !((Boolean) value).booleanValue()) {
		    ((Vector)editor.fixedData.elementAt(row)).setElementAt (value, 4);
		    table.tableChanged (new TableModelEvent(this, row, row, 4));
		}
		editor.getApplyButton().setEnabled(true);
	    }
	};
    }	
	     
	    
   
    /**
     * Offers the type labels for the Type column; the date entries follow the index order used by
     * getDateType and getLabelDateType.
     */
    protected void fillTypeCombo (final ISJComboBox typeCombo) {
        typeCombo.addItem(STRING);
        typeCombo.addItem(INTEGER);
        typeCombo.addItem(DOUBLE);
        typeCombo.addItem(UNICODE);
	typeCombo.addItem(DATE_DDMMYY);
	typeCombo.addItem(DATE_DDMMYYYY);
        typeCombo.addItem(DATE_MMDDYY);	
	typeCombo.addItem(DATE_MMDDYYYY);
	typeCombo.addItem(DATE_YYMMDD);	
	typeCombo.addItem(DATE_YYYYMMDD);
	typeCombo.addItem(DATE_XDDMMYY);
	typeCombo.addItem(DATE_XDDMMYYYY);
        typeCombo.addItem(DATE_XMMDDYY);	
	typeCombo.addItem(DATE_XMMDDYYYY);
	typeCombo.addItem(DATE_XYYMMDD);	
	typeCombo.addItem(DATE_XYYYYMMDD);
    }
    
    /**
     * Reads the JTable out of the scroll pane that matches isDelimited, so every handler acts on
     * the visible layout.
     */
    protected JTable getTable () {
	return (isDelimited ? (JTable) delimitedTable.getViewport().getView() : (JTable) fixedWidthTable.getViewport().getView()); 
    }
    
    protected void setDelimited (final boolean isDelimited) {
        this.isDelimited = isDelimited;
    }
    
    protected boolean isDelimited () {
        return isDelimited;
    }
    
    /**
     * Opens a load dialog at the last directory used and writes directory plus file name into the
     * directory field. A cancelled dialog returns a null file, so the field and Apply stay as they
     * were.
     */
    protected void browseFile() {
        final TreePath selectedPath = designer.getSelectionPath();
        FileDialog fileDialog = new FileDialog (frame, LOAD_TITLE, FileDialog.LOAD);
	if (actualDirectory == null) fileDialog.setDirectory (DEFAULT_DIRECTORY);
	else fileDialog.setDirectory(actualDirectory);
        fileDialog.show();
        frame.repaint();
        String file = fileDialog.getFile();
	// Stored before the null check, so the next dialog opens at whatever directory the dialog
	// reported, chosen or not.
	actualDirectory = fileDialog.getDirectory();
        if (file != null) {
            String dir = fileDialog.getDirectory();            
            this.dir.setText (dir + file);
            getApplyButton().setEnabled(true);
        }
        // Puts back the tree selection saved before the dialog opened.
        designer.setSelectionPath (selectedPath);
    }
    
    /**
     * A single-column-group table of check boxes and names over InputSetTableModel, without grid,
     * row selection, reordering or resizing.
     */
    protected void addThirdTab (JTabbedPane tabbedPane) {
	JPanel inputSetPanel = new JPanel ();
	JScrollPane inputSetPane;
	inputSetPanel.setLayout (new GridBagLayout());
	inputSetTable = new JTable (new InputSetTableModel());
	inputSetTable.setShowGrid(false);
	inputSetTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	inputSetTable.setTableHeader(new JTableHeader());	    				    
	inputSetTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	inputSetTable.setColumnSelectionAllowed(false);
	inputSetTable.setRowSelectionAllowed(false);
	inputSetTable.getTableHeader().setReorderingAllowed (false);
	inputSetTable.getTableHeader().setResizingAllowed (false);
	inputSetPane = JTable.createScrollPaneForTable(inputSetTable);
	inputSetPane.setBorder (BorderFactory.createLineBorder (Color.black, 1));
	inputSetPane.setBackground (Color.white);
	inputSetPane.getViewport().setView (inputSetTable);
	GridBagUtilities.addComponent (inputSetPanel, inputSetPane, 0, 1, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER, new Insets (30, 50, 30, 50), 1.0, 1.0);	
	addTab(resources.getString ("inputSets"), inputSetPanel);
    }
    
    /**
     * Commits any edit in progress in the three tables so their models hold the typed value; the
     * null checks let it run after isolate.
     */
    public void stopCellEditingInTable() {
	if (inputSetTable != null && inputSetTable.isEditing()) inputSetTable.getCellEditor().stopCellEditing();
	if (fixedTable != null && fixedTable.isEditing()) fixedTable.getCellEditor().stopCellEditing ();
	if (delimitedTable2 != null && delimitedTable2.isEditing()) delimitedTable2.getCellEditor().stopCellEditing ();
    }
    
    /**
     * Maps a type label to the node's type code: String 0, Integer 1, Double 2, any date label 3,
     * Unicode 6; any other label gives 0.
     */
    protected static Integer getType(final String type) {
        if (type == STRING) return new Integer(0);
        if (type == UNICODE) return new Integer (6);
        if (type == INTEGER) return new Integer(1);
        if (type == DOUBLE) return new Integer(2);
	if (isDateFormat (type)) return new Integer (3);
        return new Integer(0);
    } 
    
    /**
     * Inverse of getType; for code 3 the date index picks the label, so (3, 3) gives "Date:
     * MM/DD/YYYY", and an index outside 0 to 11 gives the plain DATE label.
     */
    protected static String getTypeLabel (int type, int dateLabel) {
	switch (type) {
	    case 0 : return STRING;
	    case 1 : return INTEGER;
	    case 2 : return DOUBLE;
	    case 6 : return UNICODE;	   
	    case 3 : 	{
		final String dateType = getLabelDateType (dateLabel);
		return (dateType == null ? DATE : dateType);
	    }
	    default : return STRING;
	}
	
    }
    
    /**
     * Date indexes 0 to 11 follow the order of the date entries in fillTypeCombo. A non-date label
     * gives 0, the default date format.
     */
    protected static Integer getDateType (final String type) {
	int result = -1;	
	if (DATE_DDMMYY.equals (type)) result = 0;
	else if (DATE_DDMMYYYY.equals (type)) result = 1;
	else if (DATE_MMDDYY.equals (type)) result = 2;	
	else if (DATE_MMDDYYYY.equals (type)) result = 3;
	else if (DATE_YYMMDD.equals (type)) result = 4;
	else if (DATE_YYYYMMDD.equals (type)) result = 5;
	else if (DATE_XDDMMYY.equals (type)) result = 6;	
	else if (DATE_XDDMMYYYY.equals (type)) result = 7;
	else if (DATE_XMMDDYY.equals (type)) result = 8;
	else if (DATE_XMMDDYYYY.equals (type)) result = 9;
	else if (DATE_XYYMMDD.equals (type)) result = 10;
	else if (DATE_XYYYYMMDD.equals (type)) result = 11;
	if (result == -1) return new Integer (0);
	return new Integer (result);
    }
    
    /**
     * True only for the twelve date labels; getType uses it to map them all to code 3.
     */
    protected static boolean isDateFormat (String type) {
	boolean result = false ;
	if (DATE_DDMMYY.equals (type)) result = true;
	else if (DATE_DDMMYYYY.equals (type)) result = true;
	else if (DATE_MMDDYY.equals (type)) result = true;	
	else if (DATE_MMDDYYYY.equals (type)) result = true;
	else if (DATE_YYMMDD.equals (type)) result = true;
	else if (DATE_YYYYMMDD.equals (type)) result = true;
	else if (DATE_XDDMMYY.equals (type)) result = true;	
	else if (DATE_XDDMMYYYY.equals (type)) result = true;
	else if (DATE_XMMDDYY.equals (type)) result = true;
	else if (DATE_XMMDDYYYY.equals (type)) result = true;
	else if (DATE_XYYMMDD.equals (type)) result = true;
	else if (DATE_XYYYYMMDD.equals (type)) result = true;		
	return result;
    }
    
    /**
     * Returns null for an index outside 0 to 11, which getTypeLabel replaces with DATE.
     */
    protected static String getLabelDateType (final int dateType) {
	String result = null ;
	switch (dateType) {
	    case 0 : result = DATE_DDMMYY;
		 break;
	    case 1 : result = DATE_DDMMYYYY;
		 break;
	    case 2 : result = DATE_MMDDYY;
		 break;
	    case 3 : result = DATE_MMDDYYYY;
		 break;
	    case 4 : result = DATE_YYMMDD;
		 break;
	    case 5 : result = DATE_YYYYMMDD;
		 break;
	    case 6 : result = DATE_XDDMMYY;
		 break;
	    case 7 : result = DATE_XDDMMYYYY;
		 break;
	    case 8 : result = DATE_XMMDDYY;
		 break;
	    case 9 : result = DATE_XMMDDYYYY;
		 break;
	    case 10 : result = DATE_XYYMMDD;
		 break;
	    case 11 : result = DATE_XYYYYMMDD;
		 break;		 
	}
	return result;
    }
    
    /**
     * Installs the name, From/To and type editors on the fixed-width table and fixes its column
     * widths; called again after each column rebuild in setTableMemoryMode, because the rebuild
     * discards editors and widths.
     */
    private void configureFixedColumns (final JTable table) {
	ISJComboBox typeCombo = new ISJComboBox();
	fillTypeCombo (typeCombo);
	nameEditor = new DefaultCellEditor(new JTextField(""));
	nameEditor.addCellEditorListener(cellEditorListener);
	typeEditor = new DefaultCellEditor(typeCombo);
	// One click opens the type combo instead of the default double click.
	typeEditor.setClickCountToStart(1);
	typeEditor.addCellEditorListener(cellEditorListener);
	DecimalField decimalField = new DecimalField (0.0, 0, NumberFormat.getNumberInstance());
	// The same integer editor serves both From and To.
	integerEditor = new IntegerCellEditor (decimalField); 
	table.getColumn (NAME_LABEL).setCellEditor (nameEditor);
	table.getColumn (FROM_LABEL).setCellEditor(integerEditor);
        table.getColumn (TO_LABEL).setCellEditor(integerEditor);
	table.getColumn (TYPE_LABEL).setCellEditor (typeEditor);
	TableColumnModel tableColumnModel = table.getColumnModel();
	// Field
        TableColumn column = tableColumnModel.getColumn(0);
	column.setMinWidth(160);
        column.setPreferredWidth (180);   
	column.setMaxWidth(300);
	// From
        column = tableColumnModel.getColumn(1);
        column.setMinWidth(100);
        column.setPreferredWidth (100);
        column.setMaxWidth(100);	
	// To
        column = tableColumnModel.getColumn(2);
        column.setMinWidth(100);
        column.setPreferredWidth (120);
        column.setMaxWidth(130);
	// Type
        column = tableColumnModel.getColumn(3);
        column.setMinWidth(70);
        column.setPreferredWidth (70);
	column.setMaxWidth (70);
    }	
	
	    
    /**
     * Installs editors and widths on the delimited table. Its field-number editor uses
     * DecimalField1, so an empty cell comes back as -1 and the listener below replaces it.
     */
    private void configureDelimitedColumns (final JTable table) {
	ISJComboBox typeCombo = new ISJComboBox();
	fillTypeCombo (typeCombo);
	nameEditor = new DefaultCellEditor(new JTextField(""));
	nameEditor.addCellEditorListener(cellEditorListener);	
	typeEditor = new DefaultCellEditor(typeCombo);
	typeEditor.setClickCountToStart(1);	
	typeEditor.addCellEditorListener(cellEditorListener);
	DecimalField1 decimalField = new DecimalField1 (0, 0, NumberFormat.getNumberInstance());
	integerEditor = new IntegerCellEditor (decimalField);	
	integerEditor.addCellEditorListener(new CellEditorListener() {
	    private final FileEditor editor = FileEditor.this;
	    
	    public void editingCanceled (ChangeEvent e) {}
	    
	    public void editingStopped (ChangeEvent e) {
		    // The value is read from the integerEditor field, which holds this editor because this
		    // method runs after configureFixedColumns.
		    Object temp = editor.integerEditor.getCellEditorValue ();
		    int fieldNumber = editor.nextFieldNumber();
		    // an empty field number is replaced by the first unused one
		    if (((String) temp).equals ("-1")) {
			// The row edited is taken to be the selected row; setValueAt on the model also enables
			// Apply.
			int row = editor.delimitedTable2.getSelectedRow();
			editor.delimitedTable2.getModel().setValueAt(String.valueOf(fieldNumber), row, 1);
                        editor.delimitedTable2.tableChanged(new TableModelEvent (editor.delimitedTable2.getModel()));
		    }
		}
        });	    
	table.getColumn (NAME_LABEL).setCellEditor (nameEditor);
	table.getColumn (NFIELD_LABEL).setCellEditor (integerEditor);   
	table.getColumn (TYPE_LABEL).setCellEditor (typeEditor);
	TableColumnModel tableColumnModel = table.getColumnModel();
	TableColumn column = tableColumnModel.getColumn(0);
        column.setMinWidth(160);
        column.setPreferredWidth (180);
	column.setMaxWidth(300);
        column = tableColumnModel.getColumn(1);	
	column.setMinWidth(100);
        column.setPreferredWidth (100);
	column.setMaxWidth(100);
	column = tableColumnModel.getColumn(2);
        column.setMinWidth(100);
        column.setPreferredWidth (120);
	column.setMaxWidth(130);
    }
    
    /**
     * Reads column 1 of every row through the model of the shown table; PreviewButtonListener
     * passes the result to PreviewDialog next to getFieldNames.
     */
    private Vector getFieldNumbers () {
	Vector fieldNumbers = new Vector ();	
	JTable table = getTable();
	for (int i = 0, size = table.getRowCount(); i < size; i++) {
	    try {
		fieldNumbers.addElement(new Integer ((String) table.getModel().getValueAt(i, 1)));
	    } catch (NumberFormatException e) {
                // a field number that is not a valid integer counts as 0
                fieldNumbers.addElement(new Integer (0));
	    }
	}
	return fieldNumbers;
    }
    
    
    /**
     * Names from column 0 in row order, matching getFieldNumbers position by position.
     */
    private List getFieldNames () {
	ArrayList fieldNames = new ArrayList ();
	JTable table = getTable();
	for (int i = 0, size = table.getRowCount(); i < size; i++) fieldNames.add((String) table.getModel().getValueAt(i, 0));
	return fieldNames;
    }
    
    
    /**
     * Returns the names of checked rows, or an empty Vector before the rows exist.
     */
    private Vector getSelectedInputSetNames () {
	Vector inputSets = new Vector ();
	if (inputSetDataModel != null) {
	    for (int i = 0, size = inputSetDataModel.size(); i < size; i++) {
		RowInputSet rowInputSet = (RowInputSet) inputSetDataModel.elementAt(i);
		if (rowInputSet.isSelected()) inputSets.addElement(rowInputSet.getInputSetName());
	    }
	    return inputSets;
	}
	return inputSets;
	
    }
    
    /**
     * Matches by equals against each element; a null sources Vector counts as no match.
     */
    private boolean isInInputSets (Vector sources, String sourceName) {
	if (sources != null) {
	    for (int i = 0, size = sources.size(); i < size; i++) if (sourceName.equals(sources.elementAt(i))) return true;
	    return false;
	}
	return false;
    }		 
    
    
    /**
     * Applies the current edits first so the node's format matches the table, then opens
     * PreviewDialog.
     */
    protected class PreviewButtonListener implements ActionListener { 
	private final FileEditor editor;
	
	protected PreviewButtonListener() {
	    editor = FileEditor.this;
	}
	
	public void actionPerformed(ActionEvent e) {
	    PreviewDialog previewDialog;
	    editor.applyButton.doClick();
	    previewDialog = new PreviewDialog (editor.frame, editor.node.getFormat(), editor.node.getCubeDefUI(), editor.getFieldNumbers(), editor.getFieldNames());
	    // PreviewDialog reports failure through isOk and message, which is formatted and shown as
	    // an error instead.
	    if (previewDialog.isOk) {
		GUIUtilities.setLocation(editor.frame, previewDialog);
		previewDialog.setVisible(true);
	    } else {
		 Object [] options = {resources.getString ("SQLQueryEditor.ok")};
		 previewDialog.message = StringUtilities.getStringWithFormat (previewDialog.message);
		 JOptionPane.showOptionDialog(editor.frame, previewDialog.message, resources.getString ("SQLQueryEditor.cancelOperation"), JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
	    }
	}
    }
    
    /**
     * Changes the column count, then fires HEADER_ROW events so both JTables rebuild their columns
     * from the models. The editors and widths are installed again because that rebuild drops them.
     */
    private void setTableMemoryMode (int mode) {
	tableMemoryMode = mode;
	qualifyOrOnlyForTableCheckBox.setText ("qualifyCheckBox");
	final JTable delimitedTable = ((JTable) this.delimitedTable.getViewport().getView());
	final JTable fixedTable = ((JTable) this.fixedWidthTable.getViewport().getView());
	fixedTable.tableChanged(new TableModelEvent(fixedTable.getModel(), -1));
	delimitedTable.tableChanged(new TableModelEvent(delimitedTable.getModel(), -1));
	configureFixedColumns (fixedTable);
	configureDelimitedColumns(delimitedTable);
    }
   
    /**
     * Switches the shown table to the chosen format; Delete is enabled only when the newly shown
     * table has rows.
     */
    protected final class RadioListener implements ActionListener {
        private final FileEditor editor;
        
        protected RadioListener() {
            editor = FileEditor.this;
        }
        
        public void actionPerformed (ActionEvent e) {
    	    if (e.getActionCommand().equals (DELIMITED)) editor.setFieldsTable(true);
	    else editor.setFieldsTable(false);
	    editor.deleteButton.setEnabled(editor.getTable().getRowCount() > 0);
	    editor.applyButton.setEnabled(true);
        }
   }
   
   /**
    * Finds the smallest non-negative number not already used as a field number in column 1. With
    * "0", "1" and "3" present, 0 and 1 are found, 2 is not, so it returns 2; cells compare as
    * Strings, so "01" does not count as 1.
    */
   private int nextFieldNumber () {
	int counter = 0;
	int rowPosition;
	final int tableSize = getTable().getRowCount();
	while (true) {
	    rowPosition = 0;
	    while (rowPosition < tableSize && !String.valueOf (counter).equals((String) getTable().getValueAt (rowPosition, 1))) rowPosition++;
	    if (rowPosition == tableSize) break;
	    counter++;
	}
	return counter;
   }
   
   /**
    * A DecimalField whose getValue reports an empty text as -1.0, which the delimited field-number
    * editor treats as empty.
    */
   private class DecimalField1 extends DecimalField {
	private final FileEditor editor;
	
	public DecimalField1(double d, int i, NumberFormat nF) {
	    super(d, i, nF);
	    editor = FileEditor.this;
	}
	
	// an empty field yields -1
	public double getValue()
	{
	    if (getText() != null && !getText().equals("")) return super.getValue();
	    return -1.0;
	}
   }
   
   /**
    * Added to both field models so any data change enables Apply.
    */
   protected final class TableListener implements TableModelListener {
	private final FileEditor editor;
	
	protected TableListener() {
	    editor = FileEditor.this;
	}
	
	public void tableChanged (TableModelEvent e) {
	     editor.applyButton.setEnabled(true);
	}
     }
   
     /**
      * Used by the qualify/only-for-table and verify check boxes; any state change enables Apply.
      */
     protected final class changeCheckBoxListener implements ChangeListener {
	private final FileEditor editor;
	
	protected changeCheckBoxListener() {
	    editor = FileEditor.this;
	}
	
	public void stateChanged (ChangeEvent e) {
	    editor.applyButton.setEnabled(true);
	}
    }
    
    /**
     * Routes the New, Delete, Browse, decimal-separator and Apply commands by action command.
     */
    protected final class ButtonListener implements ActionListener {
	private final FileEditor editor;
	
	protected ButtonListener() {
	    editor = FileEditor.this;
	}
	
        public void actionPerformed (ActionEvent e) {
	    // Commits a pending cell edit first, so a value still being typed is in the data before a
	    // row is added, removed or applied.
	    if (editor.getTable().isEditing()) editor.getTable().getCellEditor().stopCellEditing();
	    final String command = e.getActionCommand();
            // Appends an empty row to the shown layout. A delimited row gets the next free field
            // number; a fixed row gets empty From, To and type. Both start with both flags false.
            if (command.equals(NEW)) {		
                final Vector newVector = new Vector ();
                newVector.addElement ("");
		if (!editor.isDelimited()) {
		    newVector.addElement ("");
		    newVector.addElement ("");
                    newVector.addElement ("");
		    newVector.addElement(new Boolean (false));
		    newVector.addElement(new Boolean (false));
		    editor.fixedData.addElement(newVector);
		} else {
		    newVector.addElement(String.valueOf (editor.nextFieldNumber()));
                    newVector.addElement ("");
		    newVector.addElement(new Boolean (false));
		    newVector.addElement(new Boolean (false));
		    editor.delimitedData.addElement(newVector);
		}
		final int dataSize = (editor.isDelimited() ? editor.delimitedData.size() : editor.fixedData.size());
                editor.getTable().getSelectionModel().setSelectionInterval (dataSize - 1, dataSize - 1);
                // The insert event is sent with the new row count as the index, after the row is
                // already in the data Vector.
                editor.getTable().tableChanged(new TableModelEvent (editor.getTable().getModel(), editor.getTable().getModel().getRowCount(), editor.getTable().getModel().getRowCount(), TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
                editor.deleteButton. setEnabled(true);
                editor.getApplyButton().setEnabled(true);
            } else if (command.equals(DELETE)) {
                // Removes the selected row from the shown data Vector and reports the deletion;
                // nothing happens when no row is selected.
                final int selected = editor.getTable().getSelectedRow();
                if (selected >= 0) {
		    if (editor.isDelimited()) editor.delimitedData.removeElementAt(selected);
		    else editor.fixedData.removeElementAt (selected);
                    editor.deleteButton.setEnabled(editor.getTable().getRowCount() > 0);
                    final JScrollBar vScrollBar = ((JScrollPane) editor.getTable().getParent().getParent()).getVerticalScrollBar();
                    final int lastScrollPosition = vScrollBar.getValue();
                    // Deleting the first row reports row 0; otherwise the range is the row before
                    // the removed one up to the removed one.
                    if (selected == 0) editor.getTable().tableChanged(new TableModelEvent (editor.getTable().getModel(), 0, 0, TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE));
                    else editor.getTable().tableChanged(new TableModelEvent (editor.getTable().getModel(), selected - 1, selected, TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE));
                    editor.applyButton.setEnabled(true);
                    vScrollBar.setValue (lastScrollPosition - 17);
		    final int dataSize = (editor.isDelimited() ? editor.delimitedData.size() : editor.fixedData.size());
                    // Selects the row before the removed one, or the new first row when the first
                    // was removed and rows remain.
                    if (selected > 0) editor.getTable().getSelectionModel().setSelectionInterval (selected - 1, selected - 1);
                    else if (dataSize > 0) editor.getTable().getSelectionModel().setSelectionInterval (0, 0);
		    editor.frame.repaint();
                }
            } else if (command.equals(FileEditor.BROWSE)) editor.browseFile();	    
	    else if (command.equals (FileEditor.DECIMAL_SEPARATOR_CHANGE)) {
		// A chosen combo item is reduced to its first character.
		editor.decimalSymbol = ((String) editor.decimalSeparator.getSelectedItem()).charAt(0);
		editor.getApplyButton().setEnabled (true);
	    } else if (command.equals (NodeEditor.APPLY)) {	
		// An empty "other" delimiter is refused before anything is written to the node.
		if (editor.isDelimited() && editor.isOtherDelimiterEmpty()) {
		    editor.setState(NodeEditor.ERROR);
		    return;
		}
		// Verify, decimal symbol and directory are written before the table is parsed, so they
		// stay written even when parsing fails and Apply returns.
		editor.node.setVerify(editor.verifyCheckBox.isSelected());
		editor.decimalSeparator.setSelectedItem (String.valueOf (editor.decimalSymbol));
		editor.node.setDecimalSymbol(editor.decimalSymbol);
		editor.node.setDir (editor.dir.getText());
		try {
		    editor.proccessTable();
		    // tuplesByRecord is parsed inside the same try, so a bad number there also stops
		    // Apply.
		    editor.node.setTuplesByRecord((int) editor.tuplesByRecord.getValue());
		} catch (NumberFormatException nfe) {
		    editor.showNumberFormatException(nfe);
		    return;
		}
		// The OK state is set only after the table parsed without error.
		editor.setState(NodeEditor.OK);
		// Written after the OK state is set; each setter gets the Vectors proccessTable just
		// built.
		editor.node.setTypes (editor.types);
		editor.node.setFields (editor.names);	
		editor.node.setHasTableMemory (editor.tableMemoryCheckBox.isSelected());
		// The shared check box is stored as only-for-table with table memory and as qualify
		// without it; table keys and table fields are set only with table memory.
		if (editor.tableMemoryCheckBox.isSelected()) {
		    editor.node.setTableKeys (editor.tableKeys);
		    editor.node.setTableFields(editor.tableFields);
		    editor.node.setOnlyForTable (editor.qualifyOrOnlyForTableCheckBox.isSelected()); 
		} else editor.node.setQualify(editor.qualifyOrOnlyForTableCheckBox.isSelected());
		editor.node.setTableMemoryName(editor.tableMemoryTextField.getText());
                editor.node.setDateTypes(editor.dateTypes);
		editor.node.setDelimited (editor.isDelimited());
		// The checked input sets replace the node's sources.
		editor.node.setSources (editor.getSources());
		// An unchecked skip box stores 0 whatever number the field holds.
		if (editor.skipOption.isSelected()) editor.node.setSkipLines((int) editor.skip.getValue());
		else editor.node.setSkipLines(0);
		if (editor.isDelimited()) {
                    // The "other" delimiter is the first character of the text, checked above not
                    // to be empty.
                    if (editor.otherDelimiters.isSelected())  editor.node.setDelimiter (editor.delimiter.getText().charAt(0));
                    else {
                        final Object delimiter = editor.comboDelimiters.getSelectedItem();                        
                        if (delimiter instanceof String) {
                            if (delimiter == TAB_LABEL) editor.node.setDelimiter (TAB);
                            else if (delimiter == SPACE_LABEL) editor.node.setDelimiter (SPACE);
                        } else editor.node.setDelimiter(((Character)delimiter).charValue());
                    }				                
		    // Only the lists for the chosen format are stored: field numbers for delimited, From
		    // and To for fixed width.
		    editor.node.setNumbersOfFields (editor.nFields);
		} else {
		    editor.node.setFroms (editor.froms);
		    editor.node.setTos (editor.tos);
		}
		// Announces the changed sources to the cube definition's listeners, which includes this
		// editor's cubeDefPropertiesChange.
		DesignerUtilities.getCubeDefUI(editor.node).fireSourcesChangeEvent();
	    }
		
        }
    }
    
    /**
     * Enables Apply when the delimiter combo reports its own action command.
     */
    protected final class ComboListener implements ActionListener {
	private final FileEditor editor;
	
	protected ComboListener () {
	    editor = FileEditor.this;
	}
	
	public void actionPerformed (final ActionEvent keyEvent) {
	    if (keyEvent.getActionCommand().equals (COMBO_CHANGE)) editor.applyButton.setEnabled(true);
	}
    }
    
    /**
     * Shared by the "other" delimiter box and the skip box, so either change recomputes both
     * states. The text field is usable only with "other", the combo only without it, and the skip
     * field only while skipping is checked.
     */
    protected final class changeListener implements ChangeListener {
	
	private final FileEditor editor;
	
	protected changeListener() {
	    editor = FileEditor.this;
	}
	
	public void stateChanged (ChangeEvent e) {
	    if (editor.otherDelimiters.isSelected()) {
		editor.delimiter.setEditable(true);
		editor.delimiter.setEnabled(true);
		if (editor.comboDelimiters != null) editor.comboDelimiters.setEnabled(false);
	    } else {
		editor.delimiter.setEditable(false);
		editor.delimiter.setEnabled(false);
		if (editor.comboDelimiters != null) editor.comboDelimiters.setEnabled(true);
		}
	    editor.delimiter.validate();
	    editor.delimiter.repaint();
	    if (editor.skipOption != null) {
		if (editor.skipOption.isSelected()) {
		    editor.skip.setEditable(true);
		    editor.skip.setEnabled(true);
		} else  {
		    editor.skip.setEditable(false);
		    editor.skip.setEnabled(false);
		}
		editor.skip.validate();
		editor.skip.repaint();
	    }
	   editor.applyButton.setEnabled(true);
	}
    }

    /**
     * Fills the delimited table from the file's field information. Only delimited mode enables it,
     * so getTable here is the delimited table.
     */
    protected final class AutofillButtonListener implements ActionListener {
      
	private final FileEditor editor;
	
	protected AutofillButtonListener() {
	    editor = FileEditor.this;
	}
	
	public void actionPerformed (ActionEvent e) {
	    // Stops before any dialog when "other" is chosen with no character, since getDelimiter
	    // would read its first character.
	    if (editor.isOtherDelimiterEmpty()) return;
	    final String yesOption = resources.getString ("SQLQueryEditor.ok");
	    final String cancelOption = resources.getString ("SQLQueryEditor.cancel");
	    final Object [] options =
                                { yesOption, cancelOption};
	    final String title =StringUtilities.getStringWithFormat(resources.getString("SQLQueryEditor.overwrite"));
    	    int answer;
	    // Only a non-empty table asks before overwriting; answer 0 is the first option, OK, and
	    // any other answer leaves the table unchanged.
	    if (!editor.tableIsEmpty())
		answer = JOptionPane.showOptionDialog(editor.deleteButton, title,
		    resources.getString ("SQLQueryEditor.confirm_your_option"),
		    		 JOptionPane.OK_CANCEL_OPTION,
				 JOptionPane.QUESTION_MESSAGE,
		    		 null,
		    		 options, options[0]);
	    else answer = 0;
	        if (answer == 0) {  
		// Builds a LineFileFormat for the path in the directory field with the current skip lines
		// and delimiter, as Apply would store them.
		LineFileFormat fileFormat = new LineFileFormat (editor.dir.getText());		    		
		if (editor.skipOption.isSelected())  fileFormat.setSkipLines((int) editor.skip.getValue());
		else fileFormat.setSkipLines(0);		
		fileFormat.setDelim (editor.getDelimiter());
		FieldsInfo fieldsInfo;
		try {
		    fieldsInfo = fileFormat.getFieldsInfo(editor.node.getCubeDefUI().getCubeDef());
		    // A null result, a missing file (IOException) and MdmMessageException2 each show an
		    // error and return before the table is touched.
		    if (fieldsInfo == null) {		
			String fieldsWithNullError = StringUtilities.getStringWithFormat(resources.getString("autofillNull"));
			Object [] optionsFieldsWithNullError = {"ok"};
			JOptionPane.showOptionDialog(
			    editor.deleteButton, fieldsWithNullError, resources.getString ("JOptionPane.errorTitle"), JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE,
			    null,
			    optionsFieldsWithNullError,
			    optionsFieldsWithNullError[0]);
			Log.trace("FileEditor: AutofillbuttonListener fieldsInfo == null");
			return;
		    }
		} catch (IOException ex) {
		    Log.trace("Problemas en FileEditor: AutofillbuttonListener =" + ex);
		    final String exString = StringUtilities.getStringWithFormat("File not Found");
		    Object [] options2 = {"Ok"};
		    JOptionPane.showOptionDialog(
			editor.deleteButton, exString, resources.getString ("JOptionPane.errorTitle"), JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE,
			null,
			options2,
			options2[0]);
		    return;
		} catch (MdmMessageException2 exception) {
		    Log.trace ("Problemas en FileEditor: AutofillbuttonListener =" + exception);
                    final String exString = StringUtilities.getStringWithFormat(exception.getMessage());                    
		    Object [] options2 = {"ok"};
		    JOptionPane.showOptionDialog(
			editor.deleteButton, exString, resources.getString ("JOptionPane.errorTitle"), JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE,
			null,
			options2,
			options2[0]);
		    return;
		}
		
		final JTable auxTable = editor.getTable();
	
		final int auxTableSize = editor.getTable().getRowCount();
		// A new Vector replaces the old rows; the model reads editor.delimitedData on each call,
		// so it sees the new rows without being rebuilt.
		editor.delimitedData = new Vector ();	
		final int fieldsInfoSize = fieldsInfo.size();
		for (int i = 0; i < fieldsInfoSize; i++) {
		    Vector newVector = new Vector ();
		    newVector.addElement (fieldsInfo.getName(i));
		    // Field numbers are the positions 0, 1, 2 and so on, the type uses date index 0, and
		    // both flags start false.
		    newVector.addElement (""+i);
		    newVector.addElement (getTypeLabel (fieldsInfo.getType (i), 0));
		    newVector.addElement(new Boolean (false));
		    newVector.addElement(new Boolean (false));
		    editor.delimitedData.addElement(newVector);
		}	
		// Compares the new row count with the old to send the right events: with 5 old rows and 3
		// new ones, rows 0 to 3 are updated and rows 3 to 5 deleted; with more new rows the extra
		// range is inserted instead.
		final int auxTableSize2 = auxTable.getRowCount();
		if (auxTableSize2 < auxTableSize) {		    
		    auxTable.tableChanged(new TableModelEvent (editor.getTable().getModel(), 0, auxTableSize2, TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE));
		    auxTable.tableChanged(new TableModelEvent (editor.getTable().getModel(), auxTableSize2, auxTableSize, TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE));
		} else if (auxTableSize2 > auxTableSize) {
		    auxTable.tableChanged(new TableModelEvent (editor.getTable().getModel(), 0, auxTableSize, TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE));
		    auxTable.tableChanged(new TableModelEvent (editor.getTable().getModel(), auxTableSize, auxTableSize2, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
		} else auxTable.tableChanged(new TableModelEvent (editor.getTable().getModel(), 0, auxTableSize, TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE));
		editor.deleteButton.setEnabled(true);
		editor.delimitedTable.revalidate();
		editor.getApplyButton().setEnabled(true);
	    }
        }
    }
}
