/*
 * Lets a user choose which measures are accessible, using a two-column table of measure name and a
 * visibility check box, plus Select All and Unselect All buttons. setMeasuresAccess takes the full
 * measure list and the accessible subset, builds a CompoundElements of names and states aligned by
 * index with measures, and refreshes the table. The table model reads the shared data array, which
 * updateList rebuilds from the elements. Editing a check box updates both the element state and
 * accessibleMeasures, and getMeasuresAccess returns that same Vector, so the edits reach the
 * caller's list directly.
 */
package dorvaza.olap.admsrv;

import dorvaza.olap.mdserver.ProfileMeasure;
import dorvaza.util.I18N;
import dorvaza.util.log.Log;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class MeasureAccessPanel extends JPanel {

  public static I18N resource = AddConfig.resources;
  /**
   * Start empty so the buttons work before setMeasuresAccess; afterwards both refer to the
   * caller's vectors.
   */
  Vector accessibleMeasures = new Vector();
  Vector measures = new Vector();
  EtchedBorder border = new EtchedBorder(EtchedBorder.LOWERED);

  CompoundElements elements;

  GridLayout gridLayout = new GridLayout();
  GridLayout spareGridLayout = new GridLayout();
  GridBagLayout layout = new GridBagLayout();

  JPanel listPanel = new JPanel();
  JPanel buttonPanel = new JPanel();
  JScrollPane scrollPane = new JScrollPane();
  JScrollPane tableScrollPane = new JScrollPane();
  JTable table;
  /**
   * Column headers returned by getColumnName; NAME and ACCESIBLE are static, so they are set
   * before this field.
   */
  protected final String names[] = {
      NAME,
      ACCESIBLE};
  /**
   * Table rows rebuilt by updateList; row i matches element i and measures.elementAt(i).
   */
  protected Object[][] data;
  JButton selectAllButton = new JButton();
  JButton unselectAllButton = new JButton();

  ListSelectionModel selectionModel;
  public final static int LIST_WIDTH = 120;
  public final static int LIST_HEIGHT = 132;
  public final static int STATE_WIDTH = 80;
  public final static int LABEL_WIDTH = 108;
  public final static String NAME = resource.getString("MeasureAccessPanel.name");
  public final static String ACCESIBLE = resource.getString("MeasureAccessPanel.visible");

  public MeasureAccessPanel() {
    try {
      // Starts with no elements so the table can be built empty; any failure during setup is only
      // logged at debug level.
      this.elements = new CompoundElements(new String[0], new boolean[0]);
      initComponents();
    } catch (Exception e) {
      Log.debug(e);
    }
  }

  void initComponents() throws Exception {

    setLayout(layout);
    listPanel.setBorder(border);
    selectAllButton.setText(resource.getString("MeasureAccessPanel.selectAll"));
    selectAllButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        onSelectAll(e);
      }
    });

    unselectAllButton.setText(resource.getString("MeasureAccessPanel.unselectAll"));
    unselectAllButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        onUnselectAll(e);
      }
    });
    GridLayout layout = new GridLayout();
    layout.setHgap(2);
    layout.setRows(2);
    layout.setColumns(1);
    layout.setVgap(4);
    Insets insets = new Insets(3, 3, 3, 3);
    selectAllButton.setMargin(insets);
    unselectAllButton.setMargin(insets);
    buttonPanel.setLayout(layout);
    buttonPanel.add(selectAllButton, null);
    buttonPanel.add(unselectAllButton, null);
    scrollPane = createTableScrollPane(elements);
    listPanel.setLayout(this.layout);
    Insets insets1 = new Insets(5, 5, 5, 5);
    add(listPanel, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, insets1, 0, 0));
    listPanel.add(scrollPane, new GridBagConstraints(1, 1, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, insets1, 0, 0));
    listPanel.add(buttonPanel, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 70), 0, 0));
  }

  /**
   * Changes only the states and the table; the button handlers update accessibleMeasures
   * themselves.
   */
  private void setAllSelected(boolean value) {

    elements.getCantElements();
    if (value) {
      elements.selectAll();
      updateList();
    } else {
      elements.unselectAll();
      updateList();
    }
  }

  private JScrollPane createTableScrollPane(CompoundElements elements) {

    // table must be assigned before updateList below, which notifies and repaints it.
    table = new JTable(getModel());
    table.setAutoCreateColumnsFromModel(true);
    table.setShowGrid(true);
    table.setGridColor(Color.gray);
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.setColumnSelectionAllowed(false);
    table.getTableHeader().setReorderingAllowed(false);
    table.getTableHeader().setResizingAllowed(true);

    table.setBackground(Color.white);
    updateList();
    selectionModel = table.getSelectionModel();
    tableScrollPane = new JScrollPane(table);
    TableColumnModel tcm = table.getColumnModel();

    // The check box column is fixed at 80 pixels, and the name column keeps at least 100.
    tcm.getColumn(0).setMinWidth(100);
    tcm.getColumn(0).setPreferredWidth(120);

    tcm.getColumn(1).setMinWidth(80);
    tcm.getColumn(1).setPreferredWidth(80);
    tcm.getColumn(1).setMaxWidth(80);

    return tableScrollPane;
  }

  /**
   * Stores the opposite of each row's check box value, so a checked row becomes false in elements,
   * then rebuilds the table.
   */
  protected void changeListContents() {
    int cantElements = table.getRowCount();

    boolean[] states = new boolean[cantElements];
    for (int i = 0; i < cantElements; i++)
      states[i] = !((Boolean)table.getValueAt(i, 1)).booleanValue();

    elements.setElementsStates(states);
    updateList();
  }

  /**
   * Rebuilds data from elements and then selects the first row if none is selected; for example,
   * after three measures are loaded, row 0 is highlighted.
   */
  protected void updateList() {

    int cantElements = elements.getCantElements();
    String[] names = elements.getElementsNames();
    boolean[] states = elements.getElementsStates();

    // Rows are sized by states but filled up to names.length; both arrays come from the same
    // constructor call with equal length.
    data = new Object[states.length][2];
    for (int i = 0; i < cantElements; i++) {
      data[i][0] = names[i];
      data[i][1] = new Boolean(states[i]);
    }
    // An event carrying only the model tells the table that every row may have changed.
    table.tableChanged(new TableModelEvent(table.getModel()));
    table.validate();
    table.repaint();
    if (table.getRowCount() > 0 && table.getSelectedRowCount() == 0)
      table.setRowSelectionInterval(0, 0);
    return;
  }

  /**
   * The model reads the panel's data field on each call instead of holding a copy, so updateList
   * only needs to replace data and fire the event.
   */
  protected TableModel getModel() {

    return new AbstractTableModel() {

      public int getColumnCount() {
        return 2;
      }

      public int getRowCount() {
        if (data != null)
          return data.length;
        else
          return 0;
      }

      public Object getValueAt(int row, int col) {
        return data[row][col];
      }

      public String getColumnName(int column) {
        return names[column];
      }

      // Taken from row 0, so column 1 reports Boolean and JTable draws it as a check box.
      public Class getColumnClass(int col) {
        return getValueAt(0, col).getClass();
      }

      // Only the visibility column is editable, so names cannot change.
      public boolean isCellEditable(int row, int col) {
        return (col != 0);
      }

      // An edit in column 1 is forwarded to CompoundElements, which also updates
      // accessibleMeasures and rebuilds the table.
      public void setValueAt(Object aValue, int row, int col) {
        data[row][col] = aValue;
        if (col == 1)
          if (((Boolean)(aValue)).booleanValue()) {
            elements.unhideElement(row);
          } else {
            elements.hideElement(row);
          }
      }
    };
  }

  /**
   * A measure's state is true when the accessible vector contains it by equals; for measures [A,
   * B, C] with accessible [B], the states are false, true, false.
   */
  public void setMeasuresAccess(Vector accessibleMeasures, Vector measures) {

    this.accessibleMeasures = accessibleMeasures;
    this.measures = measures;
    int size = measures.size();
    String names[] = new String[size];
    boolean states[] = new boolean[size];

    for (int i = 0; i < size; i++) {
      names[i] = ((ProfileMeasure)measures.elementAt(i)).getName();
      states[i] = accessibleMeasures.contains(measures.elementAt(i));
    }
    // With no measures the buttons are disabled and the elements and table are emptied.
    if (size > 0) {
      selectAllButton.setEnabled(true);
      unselectAllButton.setEnabled(true);
      elements = new CompoundElements(names, states);
      updateList();
    } else {
      selectAllButton.setEnabled(false);
      unselectAllButton.setEnabled(false);
      elements = new CompoundElements(names, states);
      updateList();
    }
  }

  public Vector getMeasuresAccess() {
    return accessibleMeasures;
  }

  /**
   * Clears accessibleMeasures and then refills it with every measure in order, so none appears
   * twice; for example, [B] becomes [A, B, C].
   */
  void onSelectAll(ActionEvent e) {
    setAllSelected(true);
    if (accessibleMeasures.size() > 0)
      accessibleMeasures.removeAllElements();
    int size = measures.size();
    for (int i = 0; i < size; i++)
      accessibleMeasures.addElement(measures.elementAt(i));
  }

  /**
   * Empties the accessible list and then clears every check box.
   */
  void onUnselectAll(ActionEvent e) {
    if (accessibleMeasures.size() > 0)
      accessibleMeasures.removeAllElements();
    setAllSelected(false);
  }

  /**
   * Parallel name and state arrays indexed like measures. As an inner class, it can edit the
   * panel's accessibleMeasures and refresh its table.
   */
  private class CompoundElements {

    String[] names;
    boolean[] states;

    public CompoundElements(String[] names, boolean[] states) {
      this.names = names;
      this.states = states;
    }

    public void setElementsNames(String[] names) {
      this.names = names;
    }

    public void setElementsStates(boolean[] states) {
      this.states = states;
    }

    public String[] getElementsNames() {
      return names;
    }

    public boolean[] getElementsStates() {
      return states;
    }

    public int getCantElements() {
      return names.length;
    }

    public void unselectAll() {
      int size = states.length;
      for (int i = 0; i < size; i++)
        states[i] = false;
    }

    public void selectAll() {
      int size = states.length;
      for (int i = 0; i < size; i++)
        states[i] = true;
    }

    /**
     * Called by the table model when a box is unchecked; removeElement drops the first equal
     * entry.
     */
    public void hideElement(int element) {
      states[element] = false;
      accessibleMeasures.removeElement(measures.elementAt(element));
      updateList();
    }

    /**
     * addElement appends without a duplicate check, so the measure goes to the end of
     * accessibleMeasures.
     */
    public void unhideElement(int element) {
      states[element] = true;
      accessibleMeasures.addElement(measures.elementAt(element));
      updateList();
    }
  }
}
