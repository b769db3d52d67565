/*
 * Builds a Swing panel that edits the format settings of a dimension node in a cube designer. It
 * holds a key combo box and a value combo box, both filled from the cube's source field names, and
 * a table of level rows with New and Delete buttons. The constructor lays these out, then calls
 * install, which listens for source changes on the owning cube and hooks an ApplyListener to the
 * parent editor's Apply button; isolate undoes this and drops every reference. Source changes
 * refill both combo boxes and keep their selections. On Apply, for format-type dimensions, each
 * row's from and size cells must parse as integers before the selections and table data are
 * written back to the node.
 */
package dorvaza.olap.designer;

import dorvaza.util.I18N;
import dorvaza.util.StringUtilities;
import dorvaza.util.swing.DecimalField;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.swing.GridBagUtilities;
import dorvaza.util.swing.IntegerCellEditor;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumnModel;

public class DimensionFormatDefEditor extends JPanel implements PropertyChangeListener, DimensionDefEditorInterface, SourcesChangeListener {
  
  /**
   * Margin shared by the New and Delete buttons.
   */
  protected Insets insets0 = new Insets(0, 3, 0, 3);
  /**
   * Applied as the preferred, minimum and maximum size of the New button, so it keeps this size
   * whatever the layout offers.
   */
  protected Dimension dimButton = new Dimension(90,20);

  protected DesignerUI                                designerUI;
  protected ApplyListener                             applyListener;
  protected DimensionDefEditor                        dimensionDefEditor;
  protected JButton                                   deleteButton;
  /**
   * Rows of the table, each a Vector; ApplyListener reads elements 1 and 2 of each row as Strings
   * holding integers.
   */
  protected Vector                                    tableData;
  protected JTable                                    table;
  protected DimensionDefUI                            node;
  protected JComboBox                                 fieldsJComboBox;
  protected JComboBox                                 valuesJComboBox;
  /**
   * Declared before the other static fields because Java runs static initializers in textual
   * order, and the header and label constants below read from this bundle.
   */
  private   static                            I18N    messages = DesignerLauncher.resources;
  
  /**
   * Headers in model column order: 0 level name, 1 from, 2 size, 3 flatten. createTable assigns
   * cell editors by these indices, so reordering this array also means changing createTable.
   */
  protected static final String[] COLUMN_NAMES = new String[] {
      messages.getString("formatEditor.levelName"),
      messages.getString("formatEditor.from"), 
      messages.getString("formatEditor.size"), 
      messages.getString("formatEditor.flatten") };

  protected static final Class[]  columnClasses = 
                                              new Class[] { Integer.class, Integer.class, String.class, Boolean.class };
  protected static final String   NAME_FIELD   = messages.getString("formatEditor.key");
  protected static final String   VALUE_FIELD  = messages.getString("formatEditor.value");
  protected static final String   NEW          = messages.getString("newField");
  protected static final String   DELETE       = messages.getString("deleteField");

  /**
   * Places the fields panel at grid column 1 and the button panel at column 0 on the first row;
   * the table goes on row 2, spans both columns and takes all vertical weight. A failure while
   * building is printed and construction continues.
   */
  public DimensionFormatDefEditor(DesignerUI designerUI, JTree jTree, DimensionDefUI node, 
                                                                                 DimensionDefEditor dimensionDefEditor) {
    this.node = node;
    this.designerUI = designerUI;
    this.dimensionDefEditor = dimensionDefEditor;
    setLayout(new GridBagLayout());
    JButton newButton = null;
    DimensionDefEditorTableButtonsListener dimensionDefEditorTableButtonsListener = 
                                          new DimensionDefEditorTableButtonsListener(this);
    try {
      GridBagUtilities.addComponent(this, 
                                    createFieldsPanel(), 
                                    1, 0, 
                                    1, 2, 
                                    0, 
                                    GridBagConstraints.CENTER, 
                                    new Insets(0, 0, 0, 0), 1.0, 0.0);
      newButton = new JButton(NEW);
      newButton.setPreferredSize(dimButton);
      newButton.setMaximumSize(dimButton);
      newButton.setMinimumSize(dimButton);
      newButton.setMargin(insets0);
      // The shared table-buttons listener tells New and Delete apart by these action commands, not
      // by the translated button labels.
      newButton.setActionCommand(DimensionDefEditor.NEW);
      newButton.addActionListener(dimensionDefEditorTableButtonsListener);
      deleteButton = new JButton(DELETE);
      deleteButton.setMargin(insets0);
      deleteButton.setActionCommand(DimensionDefEditor.DELETE);
      deleteButton.setEnabled(true);
      deleteButton.addActionListener(dimensionDefEditorTableButtonsListener);
      GridLayout gridLayout = new GridLayout(2, 1, 3, 5);
      JPanel jPanel = new JPanel(gridLayout);
      jPanel.add(newButton);
      jPanel.add(deleteButton);
      GridBagUtilities.addComponent(this, 
                                    jPanel, 
                                    0, 0, 
                                    1, 2, 
                                    0, 
                                    GridBagConstraints.WEST, 
                                    new Insets(10, 10, 5, 0), 1.0, 0.0);
      GridBagUtilities.addComponent(this, 
                                    createTable(), 
                                    0, 2, 
                                    2, 1, 
                                    1, 
                                    GridBagConstraints.NORTHWEST, 
                                    new Insets(20, 10, 10, 10), 1.0, 1.0);
    } catch(Exception exc) {
      exc.printStackTrace();
    }
    // createFieldsPanel ends by enabling Apply unconditionally. For a node loaded from storage
    // this resets it, so Apply is enabled only when a combo selection differs from the node's
    // stored format name or value.
    if (node.isCreatedFromLoad()) {
      boolean stateChanged =    !DesignerUtilities.equals((String)fieldsJComboBox.getSelectedItem(), node.getFormatName()) ||
                                !DesignerUtilities.equals((String)valuesJComboBox.getSelectedItem(), node.getFormatValue());
      getApplyButton().setEnabled(stateChanged);
    }
    // Runs last because install needs node and dimensionDefEditor to be set.
    this.install();
  }
  
  /**
   * unInstall must run before the fields are nulled, since it reaches the cube through node and
   * the Apply button through dimensionDefEditor; after this the panel cannot be installed again.
   */
  public void isolate() {
    this.unInstall();
    this.designerUI = null;
    this.applyListener = null;
    this.dimensionDefEditor = null;
    this.deleteButton = null;
    this.tableData = null;
    this.table = null;
    this.node = null;
    this.fieldsJComboBox = null;
    this.valuesJComboBox = null;
  }

  /**
   * Called by the cube's definition UI when its sources change, so the key and value choices
   * follow the current source fields.
   */
  public void sourcesChange(NodeChangeEvent adminNodeSelectedEvent) {
    updateFieldsJComboBox();
  }
  
  public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
  }

  /**
   * Creates a fresh ApplyListener on each call, and unInstall removes only the one stored last, so
   * install and unInstall must be paired one to one.
   */
  public void install() {
    DesignerUtilities.getCubeDefUI(this.node).addSourcesChangeListener(this);
    this.applyListener = new ApplyListener();
    this.dimensionDefEditor.applyButton.addActionListener(this.applyListener);  }

  public void unInstall() {
    DesignerUtilities.getCubeDefUI(this.node).removeSourcesChangeListener(this);
    this.dimensionDefEditor.applyButton.removeActionListener(this.applyListener);
  }
  
  public Vector getTableData() {
    return tableData;
  }

  public void setTableData(Vector tableData) {
    this.tableData = tableData;
  }
  
  public JTable getTable() {
    return table;
  }
  
  /**
   * Apply belongs to the parent dimension editor; this panel only enables it or listens to it.
   */
  public JButton getApplyButton() {
    return(dimensionDefEditor.getApplyButton());
  }
  
  public JButton getDeleteButton() {
    return(deleteButton);
  }

  public String[] getColumnsNames() {
    return(COLUMN_NAMES);
  }

  public Class[] getColumnsClasses() {
    return(null);
  }
  
  public Vector getNodeTableData() {
    return(node.getFormatTableData());
  }

  /**
   * Both combo boxes start from the same field-name vector. The null checks create each box only
   * once, so rebuilding the panel reuses the existing boxes and their listeners. Each box starts
   * on the node's stored name or value and reports changes through the parent editor's
   * ComboListener.
   */
  protected JPanel createFieldsPanel() {
    JPanel jPanel = new JPanel(new GridBagLayout());
    try {
      GridBagUtilities.addComponent(jPanel, 
                                    new JLabel(NAME_FIELD), 
                                    0, 0, 
                                    1, 1, 
                                    0, 
                                    GridBagConstraints.WEST, 
                                    new Insets(10, 0, 0, 0));
      Vector jComboBoxVector = designerUI.getNamesSourcesFieldsVector(5, node);
      if (fieldsJComboBox == null) {
        fieldsJComboBox = new JComboBox(jComboBoxVector);
        fieldsJComboBox.setSelectedItem(node.getFormatName());
        fieldsJComboBox.addActionListener(dimensionDefEditor.new ComboListener());
      }
      fieldsJComboBox.setPreferredSize(new Dimension(110, 22));
      GridBagUtilities.addComponent(jPanel, 
                                    fieldsJComboBox, 
                                    0, 1, 
                                    1, 1, 
                                    0, 
                                    GridBagConstraints.CENTER, 
                                    new Insets(0, 0, 0, 0));
      GridBagUtilities.addComponent(jPanel, 
                                    new JLabel(VALUE_FIELD), 
                                    0, 2, 
                                    1, 1, 
                                    0, 
                                    GridBagConstraints.WEST, 
                                    new Insets(5, 0, 0, 0));
      if (valuesJComboBox == null) {
        valuesJComboBox = new JComboBox(jComboBoxVector);
        valuesJComboBox.setSelectedItem(node.getFormatValue());
        valuesJComboBox.addActionListener(dimensionDefEditor.new ComboListener());
      }
      valuesJComboBox.setPreferredSize(new Dimension(110, 22));
      GridBagUtilities.addComponent(jPanel, 
                                    valuesJComboBox, 
                                    0, 3, 
                                    1, 1, 
                                    0, 
                                    GridBagConstraints.CENTER, 
                                    new Insets(0, 0, 0, 0));
      // Refreshes the choices at once and, as a side effect, enables Apply.
      updateFieldsJComboBox();
    } catch(Exception exc) {
      exc.printStackTrace();
    }
    return(jPanel);
  }
  
  /**
   * Reads both current selections, refills both boxes from a fresh source-field vector, then
   * selects again. When a box had no selection, it falls back to the node's stored format name or
   * value. For example, a key box showing "region" before the refresh is set back to "region"
   * after it.
   */
  protected void updateFieldsJComboBox() {
    String selectedFormatName = (String)fieldsJComboBox.getSelectedItem();
    String selectedFormatValue = (String)valuesJComboBox.getSelectedItem();
    Vector newComboBoxVector = designerUI.getNamesSourcesFieldsVector(5, node);
    DesignerUtilities.updateComboBoxs(new JComboBox [] {fieldsJComboBox, valuesJComboBox}, newComboBoxVector);
    if (selectedFormatName != null) {
      fieldsJComboBox.setSelectedItem(selectedFormatName);
    } else {
      fieldsJComboBox.setSelectedItem(node.getFormatName());
    }
    if (selectedFormatValue != null) {
      valuesJComboBox.setSelectedItem(selectedFormatValue);
    } else {
      valuesJComboBox.setSelectedItem(node.getFormatValue());
    }
    // Always enables Apply after a refill, even when no choice changed.
    dimensionDefEditor.getApplyButton().setEnabled(true);
  }

  /**
   * Single-row selection and fixed column order keep the index-based editor assignments below
   * correct. When the table gains focus, the enclosing root pane's default button is set to the
   * one GUIUtilities supplies.
   */
  public JScrollPane createTable() {
    table = new JTable(new DimensionDefEditorTableModel(this));
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.setColumnSelectionAllowed(false);
    table.getTableHeader().setReorderingAllowed(false);
    table.setAutoCreateColumnsFromModel(true);
    table.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent focusEvent) {
        JRootPane jRootPane = (JRootPane)SwingUtilities.getAncestorOfClass(jRootPaneClass == null ? (jRootPaneClass = classForName("javax.swing.JRootPane"))
                                                                                                : jRootPaneClass, DimensionFormatDefEditor.this);
        jRootPane.setDefaultButton(GUIUtilities.getDefaultButton());
      }
    });
    // Columns 1 and 2 share one integer editor built on a decimal field with zero fraction digits;
    // its edit events go to the parent editor's TablesCellEditorListener.
    DecimalField decimalField = new DecimalField(0.0, 0, NumberFormat.getNumberInstance());
    IntegerCellEditor cellEditor = new IntegerCellEditor(decimalField);
    cellEditor.addCellEditorListener(dimensionDefEditor.new TablesCellEditorListener());
    TableColumnModel columnModel = table.getColumnModel();
    for (int col = 1 ; col < 3 ; ++col) {
      columnModel.getColumn(col).setCellEditor(cellEditor);
    }
    // Column 0 uses the table's String editor; column 3 uses the Boolean editor and renderer,
    // which show a check box. The Class objects are looked up once and cached in the static
    // fields.
    columnModel.getColumn(0).setCellEditor(table.getDefaultEditor(stringClass == null ? (stringClass = classForName("java.lang.String"))
                                                                                      : stringClass));
    columnModel.getColumn(3).setCellEditor(table.getDefaultEditor(booleanClass == null ? (booleanClass = classForName("java.lang.Boolean"))
                                                                                       : booleanClass));
    columnModel.getColumn(3).setCellRenderer(table.getDefaultRenderer(booleanClass == null ? (booleanClass = classForName("java.lang.Boolean"))
                                                                                            : booleanClass));
    // Tells the table that rows were inserted at index rowCount, so it refreshes its view of the
    // rows held by the model.
    getTable().tableChanged(new TableModelEvent(getTable().getModel(),
                            getTable().getModel().getRowCount(),
                            getTable().getModel().getRowCount(),
                            TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
    JScrollPane scrollPane = new JScrollPane(table);
    scrollPane.setPreferredSize(new Dimension(300, 60));
    return(scrollPane);
  }
  
  /**
   * Commits a cell edit still in progress so its value reaches the model before the rows are read.
   * Does nothing when the table is not built yet or no cell is being edited.
   */
  public void stopCellEditingInTable() {
    if (table != null) {
      if (table.isEditing()) {
        table.getCellEditor().stopCellEditing();
      }
    }
  }
  
  
  /**
   * Registered on the parent's Apply button by install. For format-type dimensions it checks the
   * table rows first and writes back to the node only if every row passes.
   */
  protected final class ApplyListener implements ActionListener {
    
    protected ApplyListener() {
    }
    
    public void actionPerformed(ActionEvent actionEvent) {
      Integer tempInteger = null;
      Vector tableDataVector = null;
      String messageString = null;
      // The table check and save only run for FORMAT_TYPE dimensions; for any other type Apply is
      // ignored by this editor.
      if (node.getDimensionType() != DimensionDefUI.FORMAT_TYPE) {
        return;
      }
      try {
        // Parses only to validate; the parsed values are dropped. new Integer throws
        // NumberFormatException for text such as "1a", "" or null, so one bad row skips all three
        // setters and leaves the node unchanged. With no rows the loop does nothing and the combo
        // selections are saved directly.
        for (int row = 0 ; row < getTableData().size() ; ++row) {
          tableDataVector = (Vector)getTableData().elementAt(row);
          tempInteger = new Integer((String)tableDataVector.elementAt(1));
          tempInteger = new Integer((String)tableDataVector.elementAt(2));
          // OK marks the edit as valid; the catch below sets ERROR and re-enables Apply so
          // the user can correct the row and retry.
          dimensionDefEditor.state = NodeEditor.OK;
        }
        // Stores the combo selections and the whole row vector on the node; until this runs, edits
        // exist only in the panel.
        node.setFormatName((String)fieldsJComboBox.getSelectedItem());
        node.setFormatValue((String)valuesJComboBox.getSelectedItem());
        node.setFormatTableData(getTableData());
      } catch(NumberFormatException numberFormatException) {
        messageString = StringUtilities.getStringWithFormat(messages.getString("internalValueMustBeNumeric"));
        JOptionPane.showMessageDialog(designerUI.getDesignerLauncher(), 
                                      messageString, messages.getString("lineVerification"),
                                      JOptionPane.ERROR_MESSAGE);
        // Apply is enabled again so the user can correct the row and retry.
        dimensionDefEditor.getApplyButton().setEnabled(true);
        dimensionDefEditor.state = NodeEditor.ERROR;
      }
    }
  }
  /*- static utility methods ----------------------------------------------------*/
  static Class classForName(String className) {
    try {
      return(Class.forName(className));
    } catch(ClassNotFoundException classNotFoundException) {
      throw(new NoClassDefFoundError(classNotFoundException.getMessage()));
    }
  }
  /**
   * Package access to the shared resource bundle.
   */
  static I18N getMessages() {
    return(messages);
  }
  /**
   * Class caches filled on first use in createTable and shared by every instance.
   */
  static Class jRootPaneClass;
  static Class stringClass;
  static Class booleanClass;
  static Class integerClass;
}
