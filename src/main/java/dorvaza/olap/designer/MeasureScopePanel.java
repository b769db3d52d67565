package dorvaza.olap.designer;

import dorvaza.olap.mdm.DimensionScopeDef;
import dorvaza.util.I18N;
import dorvaza.util.log.Log;
import dorvaza.util.swing.ComponentCache;
import dorvaza.util.swing.GUIUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Scope panel of a measure, built over a table.
 * Each instance of this class works over an specific node that represents a measure.
 */
public class MeasureScopePanel implements DatesChangeListener, DimensionsLevelsChangeListener, DimensionsChangeListener, DateLevelsChangeListener {
    private static ComboProvider comboProvider = new ComboProvider();
    public static I18N resources = DesignerLauncher.resources;
    /**
     * Icons are loaded relative to MeasureDefEditor, and that class is loaded lazily once and
     * cached in measureDefEditorClass.
     */
    protected static final ImageIcon CONSTANT = GUIUtilities.getImageIcon(MeasureScopePanel.measureDefEditorClass == null ? MeasureScopePanel.measureDefEditorClass = loadClass("dorvaza.olap.designer.MeasureDefEditor") : MeasureScopePanel.measureDefEditorClass, "images/constant.gif");
    protected static final ImageIcon AGGREGATE = GUIUtilities.getImageIcon(MeasureScopePanel.measureDefEditorClass == null ? MeasureScopePanel.measureDefEditorClass = loadClass("dorvaza.olap.designer.MeasureDefEditor") : MeasureScopePanel.measureDefEditorClass, "images/aggregate.gif");
    protected static final ImageIcon UNIDENTIFY = GUIUtilities.getImageIcon(MeasureScopePanel.measureDefEditorClass == null ? MeasureScopePanel.measureDefEditorClass = loadClass("dorvaza.olap.designer.MeasureDefEditor") : MeasureScopePanel.measureDefEditorClass, "images/unidentify.gif");
    protected static final ImageIcon ALLOCATE = GUIUtilities.getImageIcon(MeasureScopePanel.measureDefEditorClass == null ? MeasureScopePanel.measureDefEditorClass = loadClass("dorvaza.olap.designer.MeasureDefEditor") : MeasureScopePanel.measureDefEditorClass, "images/allocate.gif");
    protected static final ImageIcon INPUT = GUIUtilities.getImageIcon(MeasureScopePanel.measureDefEditorClass == null ? MeasureScopePanel.measureDefEditorClass = loadClass("dorvaza.olap.designer.MeasureDefEditor") : MeasureScopePanel.measureDefEditorClass, "images/input.gif");
    /**
     * Header combo indexes, in the item order used by ScopeTableData type 1.
     */
    protected static final int MANUAL_INDEX = 0;
    protected static final int STANDAR_INDEX = 1;
    protected static final int UNDEFINED_INDEX = 2;
    /**
     * Level combo indexes, in the item order used by ScopeTableData type 3.
     */
    protected static final int AGGREGATE_SCOPE_INDEX = 0;
    protected static final int UNIDENTIFY_SCOPE_INDEX = 1;
    protected static final int INPUT_SCOPE_INDEX = 2;
    protected static final int CONSTANT_SCOPE_INDEX = 3;
    protected static final Insets EMPTY_INSETS = new Insets(0, 0, 0, 0);
    protected static final String MANUAL_LABEL = resources.getString("manual");
    protected static final String STANDAR_LABEL = resources.getString("standard");
    protected static final String UNDEFINED_LABEL = resources.getString("undefined");
    protected JPanel panelScope; // this is the componente provided with this UI.
    protected MeasureDefUI node; // this is the measure that belongs this UI.
    protected ScopeTableModel scopeTableModel; // the model of this table.
    protected JTable scopeTable; // the table that represents this UI.
    protected TableRenderer tableRenderer; // the cell renderer of table columns.
    protected boolean isScopeTableEnabled = false; // for enable or not the scope table.
    protected Vector dimensions; // the complete vector of dimensions. (including Date Dimension).
    protected Vector dimensionScopeDefs; // a vector of DimensionScopeDefs that this measure has.
    static Class stringClass;
    static Class measureDefEditorClass;

    /**
     * It creates a new instance of MeasureScopePanel class with a default spacing.
     * @param node the Measure that belongs this UI.
     */
    public MeasureScopePanel(MeasureDefUI node) {
        this.node = node;
        panelScope = getPanelOfScope();
        addListeners();
    }

    /**
     * It performs changes over the current table which represents this UI.
     * This implementation tries to fit to the changes introduced from a
     * specific dimension.
     * @param evt a NodeChangeEvent object that contains the event information.
     */
    public void dimensionsLevelsChange(NodeChangeEvent evt) {
        switch (evt.getType()) {
            case NodeChangeEvent.NEW: // LEVEL_ADDED
                scopeTableModel.newLevelItem(evt.getIndex(), evt.getIndexParent(), evt.getName());
                break;

            case NodeChangeEvent.REMOVE: // LEVEL_REMOVED
                scopeTableModel.removeLevelItem(evt.getIndex(), evt.getIndexParent());
                break;

            case NodeChangeEvent.RENAME: // NODE_RENAMED
                scopeTableModel.renameLevelItem(evt.getIndex(), evt.getIndexParent(), evt.getName());
                break;

            case NodeChangeEvent.DIMENSION_LEVEL_ORDER_CHANGE_UP_TYPE: // LEVEL_UP
                scopeTableModel.updateOrderInDimensionLevel(evt.getIndex(), evt.getIndexParent(), true);
                break;

            case NodeChangeEvent.DIMENSION_LEVEL_ORDER_CHANGE_DOWN_TYPE: // LEVEL_DOWN
                scopeTableModel.updateOrderInDimensionLevel(evt.getIndex(), evt.getIndexParent(), false);
                break;
        }
    }

    /**
     * Update the label of a cell.
     * @param evt the NodeChangeEvent object that manage information of MeasureDefUI.
     */
    private void updateLabelText(NodeChangeEvent evt) {
        if (evt.getSource() instanceof String) { // the source is a new name
            // first we access to this combo's cell
            int l = evt.getIndex() + 4; // increment by 4 (header and column cells)
            int c = evt.getIndexParent();
            ScopeTableData scopeData = (ScopeTableData) scopeTableModel.getValueAt(l, c);

            // we modify its label
            if (scopeData.label != null) {
                scopeData.label.setText(String.valueOf(evt.getSource()));
            }
        }
    }

    /**
     * It performs changes over the current table which represents this UI.
     * This implementation tries to fit to the changes introduced from the DateDef.
     * @param evt a NodeChangeEvent object that contains the event information.
     */
    public void dateLevelsChange(NodeChangeEvent evt) {
        int l = evt.getIndex();
        int c = evt.getIndexParent();
        switch (evt.getType()) {
            case NodeChangeEvent.NEW: // LEVEL_ADDED
                scopeTableModel.newLevelItem(l, c, evt.getName());
                break;

            case NodeChangeEvent.REMOVE: // LEVEL_REMOVED
                scopeTableModel.removeLevelItem(l, c);
                break;

            case NodeChangeEvent.RENAME: // NODE_RENAMED
                scopeTableModel.renameLevelItem(l, c, evt.getName());
                break;
        }
    }

    /**
     * It performs changes over the Date definition.
     * It is a mandatory implementation from DatesChangeListener.
     * @param evt the NodeChangeEvent object that manage information of MeasureDefUI.
     */
    public void datesChange(NodeChangeEvent evt) {
        switch (evt.getType()) {
            case NodeChangeEvent.NEW: // NODE_ADDED
                scopeTableModel.newDefItem(evt.getIndex());
                break;

            case NodeChangeEvent.REMOVE: // NODE_REMOVED
                scopeTableModel.removeDefItem(evt.getIndex());
                break;

            case NodeChangeEvent.RENAME: // NODE_RENAMED
                if (evt.getSource() instanceof String) { // the source is a new name
                    scopeTableModel.fireTableDataChanged();
                }
                break;
        }
    }

    /**
     * It performs changes over the DimensionDef node.
     * It is a mandatory implementation from DimensionsChangeListener.
     * @param evt a NodeChangeEvent object that contains the event information.
     */
    public void dimensionsChange(NodeChangeEvent evt) {
        switch (evt.getType()) {
            case NodeChangeEvent.NEW: // NODE_ADDED
                scopeTableModel.newDefItem(evt.getIndex());
                break;

            case NodeChangeEvent.REMOVE: // NODE_REMOVED
                scopeTableModel.removeDefItem(evt.getIndex());
                break;

            case NodeChangeEvent.RENAME: // NODE_RENAMED
                if (evt.getSource() instanceof String) { // the source is a new name
                    scopeTableModel.fireTableDataChanged();
                }
                break;

            case NodeChangeEvent.DIMENSION_CHANGE_TYPE: // TYPE_CHANGED
                scopeTableModel.dimensionTypeChange(evt.getIndex());
                break;

            case NodeChangeEvent.DIMENSION_ORDER_CHANGE_UP_TYPE: // NODE_UP
                scopeTableModel.updateOrderInDimension(evt.getIndex(), true);
                break;

            case NodeChangeEvent.DIMENSION_ORDER_CHANGE_DOWN_TYPE: // NODE_DOWN
                scopeTableModel.updateOrderInDimension(evt.getIndex(), false);
                break;
        }
    }

    /**
     * This method updates the current table with the current dimension levels configuration.
     */
    protected void updateDimensionLevelsTable() {
        Vector v = node.getDimensionScopeDefs();
        if (v == null || v.size() == 0) {
            return;
        }
        int vs = v.size();
        for (int i = 0; i < vs; i++) { // for this measure, iterate over the dimensions
            DimensionScopeDef dd = (DimensionScopeDef) v.elementAt(i);
            if (dd != null && dd.getLevelScopes() != null) {
                ScopeTableData scopeTableData;
                int[] b = dd.getLevelScopes();
                int bLng = b.length;
                for (int j = 0; j < bLng; j++) {
                    // The level types are read in reverse against the rows: with 3 entries, j = 0
                    // maps to row 5 and j = 2 to row 3. Row 3 is the root scope cell, so the last
                    // entry belongs to the root.
                    scopeTableData = (ScopeTableData) scopeTableModel.getValueAt(b.length - (j + 1) + 3, i);
                    if (dd.getScopeType() == 1) { // undefined
                        if (scopeTableData.combo != null) {
                            scopeTableData.combo.setSelectedIndex(UNIDENTIFY_SCOPE_INDEX);
                        }
                    } else {
                        int idx = MANUAL_INDEX;
                        switch (b[j]) {
                            case 0:
                                idx = UNIDENTIFY_SCOPE_INDEX;
                                break;

                            case 1:
                                idx = AGGREGATE_SCOPE_INDEX;
                                break;

                            case 2:
                                idx = CONSTANT_SCOPE_INDEX;
                                break;

                            case 4:
                                idx = INPUT_SCOPE_INDEX;
                                break;

                            default:
                                // j never equals b.length inside this loop, so unknown level types
                                // keep MANUAL_INDEX, which has the same value as
                                // AGGREGATE_SCOPE_INDEX.
                                if (j == b.length) {
                                    idx = INPUT_SCOPE_INDEX;
                                }
                        }
                        // Stored level types only reach the combos for owner (type 2) dimensions;
                        // inherit dimensions keep the values set by applyStandardScope.
                        if (scopeTableData.combo != null && scopeTableData.combo.getSelectedIndex() != idx && dd.getScopeType() == 2) // owner
                        {
                            scopeTableData.combo.setSelectedIndex(idx);
                        }
                    }
                }
            }
        }
    }

    /**
     * Install the requiered listeners to handle changing events.
     */
    private void addListeners() {
        // Listeners are registered on the cube that owns the node. unInstall must remove all four,
        // or the cube keeps this panel reachable.
        CubeDefUI n = DesignerUtilities.getCubeDefUI(node);
        n.addDimensionsChangeListener(this);
        n.addDimensionsLevelsChangeListener(this);
        n.addDateChangeListener(this);
        n.addDateLevelsChangeListener(this);
    }

    /**
     * Proceed to Ungister the listeners installed and avoid listen its source.
     * <b>ATTENTION</b>: It doesn't prepare the instance for garbaging.
     */
    public void unInstall() {
        CubeDefUI n = DesignerUtilities.getCubeDefUI(node);
        n.removeDateChangeListener(this);
        n.removeDimensionsChangeListener(this);
        n.removeDimensionsLevelsChangeListener(this);
        n.removeDateLevelsChangeListener(this);
    }

    /**
     * Clean all references to external instances.
     */
    public void isolate() {
        unInstall();
        // After isolate the instance can't rebuild its UI: node and panelScope are gone and every
        // combo has been returned to the ComboProvider.
        node = null;
        panelScope = null;
        Vector o, i;
        Vector v = scopeTableModel.getVectorTableData();
        if (v == null) {
            return;
        }
        int s, s2;
        for (s = v.size() - 1; s >= 0; s--) {
            i = (Vector) v.elementAt(s);
            for (s2 = i.size() - 1; s2 >= 0; s2--) {
                ScopeTableData std = (ScopeTableData) i.elementAt(s2);
                // Combos come from a shared ComboProvider pool and must be handed back, or the
                // pool loses them.
                MeasureScopePanel.getComboProvider().leaveCombo(std.combo);
                std.combo = null;
                std.label = null;
                std = null;
                i.removeElementAt(s2);
            }
            v.removeElementAt(s);
        }
        i = null;
        o = null;
        v = null;
        if (dimensionScopeDefs != null) {
            dimensionScopeDefs.removeAllElements();
        }
        dimensionScopeDefs = null;
        dimensions = null;
    }

    /**
     * Loads the information into the Scope Panel.
     * @return a JPanel object with all the built UI.
     */
    protected JPanel getPanelOfScope() {
        panelScope = new JPanel(new BorderLayout());
        CubeDefUI cube = DesignerUtilities.getCubeDefUI(node);
        dimensions = new Vector();
        dimensions = cube.getDimensionsChilds();
        // The row count comes from the deepest dimension, so every column is laid out to the same
        // height.
        scopeTableModel = new ScopeTableModel(maxOfElements(dimensions));

        // add the table to the panel (the scroll probably).
        scopeTable = new MyTable();
        scopeTable.setRowHeight(20);
        // scopeTable and the cell components are registered with ComponentCache; it keeps track of
        // them for later use.
        ComponentCache.getInstance().add(scopeTable);
        scopeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // put usefull informaction to the table
        scopeTable.setModel(scopeTableModel);
        // set the cell render of the table.
        tableRenderer = new TableRenderer();
        int colsCount = scopeTable.getColumnCount();
        for (int i = 0; i < colsCount; i++) {
            scopeTable.getColumnModel().getColumn(i).setCellRenderer(tableRenderer);
            // Every column starts in standard mode. updateDimensionLevelsTable and
            // updateDimensionTable below then overwrite this with the stored definitions.
            applyStandardScope(i);
        }
        // set no selection.
        scopeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        scopeTable.setColumnSelectionAllowed(false);
        scopeTable.setRowSelectionAllowed(false);
        scopeTable.setAutoCreateColumnsFromModel(true);
        scopeTable.getTableHeader().setReorderingAllowed(false);
        scopeTable.getTableHeader().setResizingAllowed(true);
        JScrollPane asp = new JScrollPane(scopeTable);
        asp.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10), asp.getBorder()));
        panelScope.add(asp, BorderLayout.CENTER);

        // update the dimension levels table with the current configuration
        // this will depend of the dimensions created before this dialog.
        updateDimensionLevelsTable();
        // update the dimension table
        updateDimensionTable();
        // return all the information.
        return panelScope;

    }

    /**
     * Sets the header combo of each column from the measure's dimension scope definitions.
     */
    protected void updateDimensionTable() {
        Vector v = node.getDimensionScopeDefs();
        if (v == null) {
            return;
        }
        int s = v.size();
        for (int i = 0; i < s; i++) {
            if (i < scopeTableModel.getColumnCount()) {
                ScopeTableData std = (ScopeTableData) scopeTableModel.getValueAt(0, i);
                switch (((DimensionScopeDef) v.elementAt(i)).getScopeType()) {
                    case 0: // inherit
                        std.combo.setSelectedIndex(STANDAR_INDEX);
                        break;

                    case 1: // undefined
                        std.combo.setSelectedIndex(UNDEFINED_INDEX);
                        break;

                    case 2: // owner
                        std.combo.setSelectedIndex(MANUAL_INDEX);
                        int r = scopeTableModel.getRowCount();
                        for (int m = 3; m < r; m++) {
                            ScopeTableData j = (ScopeTableData) scopeTableModel.getValueAt(m, i);
                            if (j.combo != null) {
                                j.combo.setEnabled(true);
                            }
                        }
                        break;

                    default:
                        std.combo.setSelectedIndex(STANDAR_INDEX);
                }
            }
        }
    }

    /**
     * Update the list of DimensionScopeDefs.
     * @return a Vector object with the new list of DimensionScopeDefs.
     *
     */
    public Vector updateDimensionScopeDefs() {
        Vector v = new Vector();
        int columnsCount = scopeTableModel.getColumnCount();
        int scopeTableSize = scopeTableModel.getColumnCount() * scopeTableModel.getRowCount();
        int[] b = null;
        for (int j = 0; j < columnsCount; j++) {
            // This walks from the last row up to row 3, so b is sized on the first level cell
            // found. Its length is the count of rows from 3 up to that row, which counts the root
            // scope cell too.
            for (int i = scopeTableSize / columnsCount - 1; i > 2; i--) {
                int u = j;
                if (((ScopeTableData) scopeTableModel.getValueAt(i, u)).getType() == 3) {
                    if (b == null) {
                        b = new int[i - 2];
                    }
                    // b holds the root scope at index 0 and the deepest level last; the reversal
                    // below turns this order around.
                    b[i - 3] = toDefType(((ScopeTableData) scopeTableModel.getValueAt(i, u)).combo.getSelectedIndex());
                }
            }
            if (b == null) {
                b = new int[0];
            }

            int size = b.length;
            int[] c = new int[size];
            // Reverses b, for example {root, L1, L2} becomes {L2, L1, root}. This is the order
            // updateDimensionLevelsTable expects when it reads the definitions back.
            for (int k = size - 1; k >= 0; k--) {
                c[k] = b[size - (k + 1)];
            }
            int type;
            // The header mode is matched by its localized label, so any label that doesn't match
            // falls back to inherit.
            String t = (String) ((ScopeTableData) scopeTableModel.getValueAt(0, j)).combo.getSelectedItem();
            if (t.equals(MANUAL_LABEL)) {
                type = 2; // owner
            } else if (t.equals(STANDAR_LABEL)) {
                type = 0; // inherit
            } else if (t.equals(UNDEFINED_LABEL)) {
                type = 1; // undefined
            } else {
                type = 0; // inherit
            }
            v.addElement(new DimensionScopeDef(j, type, c));
            b = null;
        }

        return v; // return the array of DimensionScopeDef.
    }

    /**
     * Maps the selected index of a level combo to its level scope type.
     */
    private int toDefType(int i) {
        // Converts combo item order (aggregate, unidentify, input, constant) into stored level
        // types 1, 0, 4, 2. This is the inverse of the switch in updateDimensionLevelsTable.
        int r;
        switch (i) {
            case AGGREGATE_SCOPE_INDEX: // aggregate
                r = 1;
                break;

            case UNIDENTIFY_SCOPE_INDEX: // unidentify
                r = 0;
                break;

            case INPUT_SCOPE_INDEX: // input
                r = 4;
                break;

            case CONSTANT_SCOPE_INDEX: // constant
                r = 2;
                break;

            default:
                r = 1;
        }
        return r;
    }

    /**
     * Sets the header combo of each column from the measure's dimension scope definitions.
     */
    protected void IOupdateDimensionTable() {
        Vector v = node.getDimensionScopeDefs();
        if (v == null) {
            return;
        }
        int s = v.size();
        for (int i = 0; i < s; i++) {
            if (i < scopeTableModel.getColumnCount()) {
                ScopeTableData std = (ScopeTableData) scopeTableModel.getValueAt(0, i);
                switch (((DimensionScopeDef) v.elementAt(i)).getScopeType()) {
                    case 0: // inherit
                        std.combo.setSelectedIndex(STANDAR_INDEX);
                        break;

                    case 1: // undefined
                        std.combo.setSelectedIndex(UNDEFINED_INDEX);
                        break;

                    case 2: // owner
                        std.combo.setSelectedIndex(MANUAL_INDEX);
                        int r = scopeTableModel.getRowCount();
                        for (int m = 3; m < r; m++) {
                            ScopeTableData j = (ScopeTableData) scopeTableModel.getValueAt(m, i);
                            if (j.combo != null) {
                                j.combo.setEnabled(true);
                            }
                        }
                        break;

                    default:
                        std.combo.setSelectedIndex(STANDAR_INDEX);
                }
            }
        }
    }

    /**
     * Applies the standard scope to the given column.
     * @param i the column index.
     */
    private void applyStandardScope(int i) {
        int rs = scopeTableModel.getRowCount();
        boolean b = true;

        // Set standar for all columns by default
        // 1. first the header combo
        ScopeTableData h = (ScopeTableData) scopeTableModel.getValueAt(0, i);
        if (h.combo.getSelectedIndex() != STANDAR_INDEX) {
            h.combo.setSelectedIndex(STANDAR_INDEX);
        }
        // for each level in that column
        for (int j = 3; j < rs; j++) {
            h = (ScopeTableData) scopeTableModel.getValueAt(j, i);
            if (h.combo != null) {
                h.combo.setEnabled(false);
                if (j + 1 == rs) {
                    h.combo.setSelectedIndex(UNDEFINED_INDEX);
                } else {
                    h.combo.setSelectedIndex(MANUAL_INDEX);
                }
            } else if (b) {
                // The first cell without a combo marks the end of this column, so the cell just
                // above it is the last level.
                h = (ScopeTableData) scopeTableModel.getValueAt(j - 1, i);
                if (h.combo != null) {
                    h.combo.setSelectedIndex(UNDEFINED_INDEX); // It's the last level
                }
                b = false;
            }
        }
        scopeTable.repaint();
    }

    /*
     * Applies the manual scope to the given column.
     */
    private void applyManualScope(int i) {
        int rs = scopeTableModel.getRowCount();
        ScopeTableData h = (ScopeTableData) scopeTableModel.getValueAt(0, i);
        if (h.combo.getSelectedIndex() != MANUAL_INDEX) {
            h.combo.setSelectedIndex(MANUAL_INDEX);
        }
        // for each level in that column
        for (int j = 3; j < rs; j++) {
            h = (ScopeTableData) scopeTableModel.getValueAt(j, i);
            if (h.combo != null) {
                h.combo.setEnabled(true);
            }
        }
        scopeTable.repaint();
    }

    /*
     * Applies the undefined scope to the given column.
     */
    private void applyUndefinedScope(int i) {
        int rs = scopeTableModel.getRowCount();
        ScopeTableData h = (ScopeTableData) scopeTableModel.getValueAt(0, i);
        if (h.combo.getSelectedIndex() != UNDEFINED_INDEX) {
            h.combo.setSelectedIndex(UNDEFINED_INDEX);
        }
        // for each level in that column
        for (int j = 3; j < rs; j++) {
            h = (ScopeTableData) scopeTableModel.getValueAt(j, i);
            if (h.combo != null) {
                // STANDAR_INDEX is used here as a level combo index. In level combos index 1 is
                // the unidentify item.
                h.combo.setSelectedIndex(STANDAR_INDEX);
                h.combo.setEnabled(false);
            }
        }
        scopeTable.repaint();
    }

    /**
     * Returns the largest levels count among the given dimensions.
     */
    protected int maxOfElements(Vector e) {
        int max = 0;
        for (int i = 0, s = e.size(); i < s; i++) {
            if (e.elementAt(i) instanceof DesignerNode) {
                if (e.elementAt(i) instanceof DateDefUI) {
                    max = Math.max(max, ((DateDefUI) e.elementAt(i)).getBasicLevelsCount());
                } else if (e.elementAt(i) instanceof DimensionDefUI) {
                    max = Math.max(max, ((DimensionDefUI) e.elementAt(i)).getEstimatedLevelsCount());
                }
            }
        }
        return max;
    }

    /**
     * It has the usual implementation for this method.
     * @return a JPanel object with the main component of this UI.
     */
    protected JPanel getPanel() {
        return panelScope;
    }

    /**
     * Enables the level combos of the given column.
     * @param column the column index.
     */
    protected void updateManualItem(int column) {
        int rs = scopeTableModel.getRowCount();
        // for each level in that column
        for (int i = 1; i < rs; i++) {
            ScopeTableData h = (ScopeTableData) scopeTableModel.getValueAt(i, column);
            if (h.combo != null) {
                h.combo.setEnabled(true);
            }
        }
        scopeTable.repaint();
    }

    /**
     * Resets and disables the level combos of the given column, the last one set to index 2.
     * @param c the column index.
     */
    protected void updateStandarItem(int c) {
        ScopeTableData j = null;
        JComboBox ac = null;
        int s = scopeTableModel.getRowCount();
        for (int i = 3; i < s; i++) {
            j = (ScopeTableData) scopeTableModel.getValueAt(i, c);
            if (j.combo != null) {
                j.combo.setSelectedIndex(AGGREGATE_SCOPE_INDEX);
                j.combo.setEnabled(false);
                ac = j.combo;
            }
        }
        if (ac != null) {
            // The last level combo in the column is set to the input item, after all of
            // them were reset to aggregate.
            ac.setSelectedIndex(INPUT_SCOPE_INDEX);
            scopeTable.repaint();
        }
    }

    /**
     * Sets the level combos of the given column to unidentify and disables them.
     * @param c the column index.
     */
    protected void updateUndefinedItem(int c) {
        int s = scopeTableModel.getRowCount();
        // Every level combo, root scope included, is set to unidentify and locked.
        for (int i = 1; i < s; i++) {
            ScopeTableData j = (ScopeTableData) scopeTableModel.getValueAt(i, c);
            if (j.combo != null) {
                j.combo.setSelectedIndex(UNIDENTIFY_SCOPE_INDEX);
                j.combo.setEnabled(false);
            }
        }
        scopeTable.repaint();
    }

    static ComboProvider getComboProvider() {
        return comboProvider;
    }

    /**
     * Loads a class by name, turning a <code>ClassNotFoundException</code>
     * into a <code>java.lang.NoClassDefFoundError</code>.
     * @param className the name of the class.
     * @return returns a loaded Class.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    class LightPanel extends JComponent {
        public LightPanel() {
            super();
            setLayout(new GridBagLayout());
        }
    }

    class ScopeTableData {
        private int type;
        public JLabel label;
        public JComboBox combo;

        public ScopeTableData(int type) {
            this(type, "");
        }

        public ScopeTableData(int type, String label) {
            this(type, label, "0");
        }

        public ScopeTableData(int type, String label, String actionCommand) {
            this.type = type;
            this.label = new JLabel();
            this.label.setOpaque(true);
            // add label to the list of casched components
            ComponentCache.getInstance().add(this.label);
            switch (type) {
                case 1: // Combo
                    // Combos are pooled and may still hold items from an earlier use, so they are
                    // cleared before the new items are added.
                    combo = getComboProvider().getCombo();
                    combo.setRenderer(new MyDefaultListCellRenderer());
                    if (combo.getItemCount() > 0) {
                        combo.removeAllItems();
                    }
                    combo.addItem(MANUAL_LABEL);
                    combo.addItem(STANDAR_LABEL);
                    combo.addItem(UNDEFINED_LABEL);
                    combo.setOpaque(true);
                    combo.setBackground(Color.white);
                    combo.setActionCommand(actionCommand); // a code of column
                    // Header combos start in standard mode.
                    combo.setSelectedIndex(STANDAR_INDEX);
                    combo.setBorder(BorderFactory.createEmptyBorder());
                    // add combo to the list of casched components
                    ComponentCache.getInstance().add(combo);
                    break;

                case 2: // Header level
                    this.label.setHorizontalAlignment(JLabel.CENTER);
                    this.label.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
                    this.label.setFont(UIManager.getFont("TableHeader.font"));
                    this.label.setBackground((Color) UIManager.get("Button.background"));
                    this.label.setForeground((Color) UIManager.get("Button.foreground"));
                    this.label.setText(resources.getString("levels"));
                    break;

                case 3: // Cell combo for the table
                    this.label.setText(label);
                    this.label.setBackground(Color.white);

                    combo = getComboProvider().getCombo();
                    combo.setRenderer(new MyDefaultListCellRenderer());
                    if (combo.getItemCount() > 0) {
                        combo.removeAllItems();
                    }
                    combo.addItem(AGGREGATE);
                    combo.addItem(UNIDENTIFY);
                    combo.addItem(INPUT);
                    combo.addItem(CONSTANT);
                    combo.setOpaque(true);
                    combo.setBackground(Color.white);
                    combo.setSelectedIndex(AGGREGATE_SCOPE_INDEX);
                    combo.setBorder(BorderFactory.createEmptyBorder());
                    // add combo to the list of casched components
                    ComponentCache.getInstance().add(combo);
                    break;

                case 4: // Spacing between two tables --> No edición
                    // all the characteristics are by default
                    this.label.setBackground(Color.red);
                    break;
            }
        }

        public void setText(String label) {
            this.label.setText(label);
        }

        public String getText() {
            return label.getText();
        }

        public int getType() {
            return type;
        }
    }

    private class MyTable extends JTable {
        private boolean initialized = true;

        // get the cell editor for the table
        public TableCellEditor getCellEditor(int row, int column) {
            Object o = scopeTableModel.getValueAt(row, column);
            // Only header combos (type 1) and level cells (type 3) get an editor. Spacer and label
            // cells return null.
            if (o instanceof ScopeTableData) {// 1 == header cell
                ScopeTableData std = (ScopeTableData) o;
                if (std.getType() == 1 || std.getType() == 3) {
                    // A new editor is built for each edit around the cell's own combo, so the
                    // edited value stays tied to that cell.
                    return new MyDefaultCellEditor(std, column);
                }
            }
            return null;
        }

        /**
         * Adds the column with a fixed preferred width.
         * @param l the column to be added.
         */
        public void addColumn(TableColumn l) {
            Object j = l.getHeaderValue();
            String colName = j != null ? String.valueOf(j) : getModel().getColumnName(l.getModelIndex());
            int size = 100;
            // Every column gets a fixed 100 pixel preferred width and a 70 pixel minimum, whatever
            // its name.
            l.setPreferredWidth(size + 0);
            l.setWidth(size);
            l.setMinWidth(size - 30);
            super.addColumn(l);
        }
    }

    class MyDefaultCellEditor extends DefaultCellEditor {
        private ScopeTableData data;
        private int column;

        public MyDefaultCellEditor(ScopeTableData data, int col) {
            super(data.combo);
            // A click count of 0 lets the combo respond to the first click.
            this.clickCountToStart = 0;
            this.data = data;
            this.column = col;
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int col) {
            JPanel panel = new JPanel(new GridBagLayout());
            panel.setOpaque(true);
            panel.setBackground(Color.white);
            switch (data.getType()) {
                case 1: // header combo
                    panel.add(data.combo, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, EMPTY_INSETS, 0, 0));
                    break;

                case 3:
                    Dimension dimension = data.combo.getPreferredSize();
                    data.combo.setMinimumSize(dimension);
                    data.combo.setMaximumSize(dimension);
                    panel.add(data.label, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 3, 0, 0), 0, 0));
                    panel.add(data.combo, new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.NONE, EMPTY_INSETS, 0, 0));
                    break;
            }
            return panel;
        }

        /**
         * Any completed edit turns on the editor's Apply button, even when the selection didn't
         * change.
         */
        public Object getCellEditorValue() {
            // the scope was edited, so the changes can be applied
            node.getEditor().getApplyButton().setEnabled(true);
            return data;
        }
    }

    class MyDefaultListCellRenderer extends DefaultListCellRenderer {

        public MyDefaultListCellRenderer() {
            super();
            setOpaque(true);
        }

        public Component getListCellRendererComponent(JList list, Object o, int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, o, index, isSelected, cellHasFocus);

            // Text and icon are reset because the renderer is reused. Level combos hold icons and
            // header combos hold strings.
            setText(null);
            setIcon(null);

            if (o instanceof String) {
                setText(o.toString());
            } else if (o instanceof Icon) {
                setIcon(((Icon) o));
            }

            setEnabled(list.isEnabled());
            return this;
        }
    }

    class ScopeTableModel extends AbstractTableModel {
        private ScopeTableData spacerCell;
        private ScopeTableData levelsHeaderCell;
        private Vector columns;

        public ScopeTableModel(int nrows) {
            spacerCell = new ScopeTableData(4, null);
            levelsHeaderCell = new ScopeTableData(2, null);
            columns = new Vector();

            for (int i = 0, s = dimensions.size(); i < s; i++) {
                ScopeTableData combo = new ScopeTableData(1, null, String.valueOf(i));
                Vector v = new Vector();
                v.addElement(combo);
                columns.addElement(v);
            }
            ScopeTableData cell = null, combo = null;
            String level;
            for (int i = 0, size = dimensions.size(); i < size; i++) {
                int colCount = 0;
                DesignerNode obj = (DesignerNode) dimensions.elementAt(i); // temp object
                // ver que tipo tiene para invocar el método de la clase respectiva
                boolean isDimension = obj instanceof DimensionDefUI;
                int levelsLength = isDimension ? ((DimensionDefUI) obj).getEstimatedLevelsCount() : ((DateDefUI) obj).getBasicLevelsCount();
                Vector v = (Vector) columns.elementAt(i);
                v.addElement(new ScopeTableData(3, resources.getString("rootScope")));
                for (int j = 0; j < levelsLength; j++) {
                    level = isDimension ? ((DimensionDefUI) obj).getChildName(j) : obj.getChild(j).getName();
                    v.addElement(new ScopeTableData(3, level));
                }
            }
        }

        /**
         * Adjusts the level cells of a column to the current levels of its dimension.
         * @param c the column index.
         */
        public void dimensionTypeChange(int c) {
            // Type change events can arrive before newDefItem has created the column; they are
            // ignored in that case.
            if (c >= columns.size()) {
                Log.debug("Avoiding TypeChange over dimension not installed yet!!!");
                return;
            }
            if (c < dimensions.size()) {
                String level;
                Vector v = (Vector) columns.elementAt(c);
                int i = 0, vs = v.size();
                DimensionDefUI node = (DimensionDefUI) dimensions.elementAt(c);
                int lgc = node.getEstimatedLevelsCount();
                // The target length is the levels plus the header combo and root scope elements;
                // for example, 3 levels gives 5 elements.
                lgc += 2; // add the rootscope and infinite cell.
                int diff = lgc - vs; // the difference with the new length of levels
                int idx;
                ScopeTableData combo = (ScopeTableData) v.elementAt(0);
                idx = combo.combo.getSelectedIndex();

                // get the type of modification
                boolean decrement = diff < 0;
                boolean increment = diff > 0;

                i = 0;
                ScopeTableData ocombo = null;

                if (decrement) {
                    // Shrinking never removes the header combo or the root scope, which are the
                    // first two elements.
                    while (i < -diff && v.size() > 2) {
                        // remove cell
                        int idcell = v.size() - 1;
                        ocombo = (ScopeTableData) v.elementAt(idcell);
                        getComboProvider().leaveCombo(ocombo.combo);
                        ocombo.combo = null;
                        ocombo.label = null;
                        ocombo = null;
                        v.removeElementAt(idcell);
                        i++;
                    }
                } else if (increment) { // increment levels
                    if (vs > 1) {// that exists more than the root level
                        ((ScopeTableData) v.elementAt(vs - 1)).combo.setSelectedIndex(AGGREGATE_SCOPE_INDEX);
                    }
                    while (vs < lgc) {
                        ocombo = new ScopeTableData(3, "");
                        ocombo.combo.setEnabled(false);
                        v.addElement(ocombo);
                        vs++;
                        i++;
                    }
                    // the last cell gets index 2
                    ocombo.combo.setSelectedIndex(UNDEFINED_INDEX);
                    // restore the combo state.
                    ((ScopeTableData) v.elementAt(0)).combo.setSelectedIndex(idx);
                }
                // apply the standar item
                if (i > 0) {
                    ocombo = (ScopeTableData) v.elementAt(0);
                    if (ocombo.combo.getSelectedIndex() == STANDAR_INDEX) {
                        updateStandarItem(c);
                    } else if (ocombo.combo.getSelectedIndex() == UNDEFINED_INDEX) {
                        updateUndefinedItem(c);
                    }
                }
                // rename each level according to the dimension.
                int colCount = v.size();
                // Levels start at element 2, so element i shows dimension child i - 2.
                for (i = 2; i < colCount; i++) {
                    ScopeTableData combo2 = (ScopeTableData) v.elementAt(i);
                    String str = combo2.label.getText();
                    level = node.getChildName(i - 2);
                    combo2.label.setText(level);
                }
            }
            scopeTableModel.fireTableDataChanged();
        }

        /**
         * Moves a level cell up or down within its column.
         * @param row the level index.
         * @param col the column index.
         * @param dir true to move it up.
         */
        public void updateOrderInDimensionLevel(int row, int col, boolean dir) {
            // The event's level index skips the header combo and root scope elements, so level 0
            // is element 2 of the column vector.
            row += 2;
            Vector v = (Vector) columns.elementAt(col);
            Object obj = v.elementAt(row);
            // removeElement drops the first equal element. After that removal, insertion at row -
            // 1 or row + 1 moves the cell by one place.
            v.removeElement(obj);
            if (dir) {
                v.insertElementAt(obj, row - 1);
            } else {
                if (v.size() > row + 1) {
                    v.insertElementAt(obj, row + 1);
                } else {
                    v.addElement(obj);
                }
            }
            ScopeTableData combo;
            combo = (ScopeTableData) v.elementAt(0);
            if (combo.combo.getSelectedIndex() == STANDAR_INDEX) {
                updateStandarItem(col);
            }
        }

        /**
         * Moves a column left or right.
         * @param column the column index.
         * @param dir true to move it left.
         */
        public void updateOrderInDimension(int column, boolean dir) {
            Vector v = (Vector) columns.elementAt(column);
            columns.removeElement(v);
            if (dir) {
                // Moving up assumes column > 0. Insertion at column - 1 after the removal swaps
                // the column with its left neighbour.
                columns.insertElementAt(v, column - 1);
            } else {
                if (columns.size() > column + 1) {
                    columns.insertElementAt(v, column + 1);
                } else {
                    columns.addElement(v);
                }
            }
            // update the columns info
            scopeTableModel.fireTableStructureChanged();
            // set custom cell rendering
            int stabcolCount = scopeTable.getColumnCount();
            for (int m = 0; m < stabcolCount; m++) {
                scopeTable.getColumnModel().getColumn(m).setCellRenderer(tableRenderer);
            }
        }

        /**
         * Renames a level cell.
         * @param l the level index.
         * @param c the column index.
         * @param name the new name.
         */
        public void renameLevelItem(int l, int c, String name) {
            l += 2;
            ScopeTableData scopeTableData;
            Vector v = (Vector) columns.elementAt(c);

            if (l < v.size()) {
                scopeTableData = (ScopeTableData) v.elementAt(l);
                if (scopeTableData.label != null && name != null && !name.equals(scopeTableData.label.getText())) {
                    scopeTableData.label.setText(name);
                }
            }
        }

        /**
         * Inserts a new column for an added dimension.
         * @param i the column index.
         */
        public void newDefItem(int i) {
            Vector v = new Vector();
            // The header combo's action command is the column index plus one here, while the
            // constructor uses the index itself.
            v.addElement(new ScopeTableData(1, null, String.valueOf(i + 1)));
            ScopeTableData combo = new ScopeTableData(3, resources.getString("rootScope"));
            // A new dimension starts with only its root scope cell, set to index 2 (input).
            combo.combo.setSelectedIndex(UNDEFINED_INDEX);
            v.addElement(combo);
            columns.insertElementAt(v, i);
            // update the columns info
            scopeTableModel.fireTableStructureChanged();
            // set custom cell rendering
            int stabcolCount = scopeTable.getColumnCount();
            TableColumnModel tcmodel = scopeTable.getColumnModel();
            for (int j = 0; j < stabcolCount; j++) {
                tcmodel.getColumn(j).setCellRenderer(tableRenderer);
            }
        }

        /**
         * Inserts a new level cell into a column.
         * @param l the level index.
         * @param c the column index.
         * @param name the level name.
         */
        public void newLevelItem(int l, int c, String name) {
            l += 2;
            Vector v = (Vector) columns.elementAt(c);
            ScopeTableData scopeTableData = new ScopeTableData(3, name);
            scopeTableData.combo.setEnabled(false);
            // The position is clamped to the end of the column when the level index is past it.
            if (v.size() >= l) {
                v.insertElementAt(scopeTableData, l);
            } else {
                v.addElement(scopeTableData);
            }
            int headerCombo = ((ScopeTableData) v.elementAt(0)).combo.getSelectedIndex();
            switch (headerCombo) {
                // Manual falls through to the undefined case: the new level is enabled and then
                // set to unidentify as well.
                case MANUAL_INDEX: // manual
                    scopeTableData.combo.setEnabled(true);
                case UNDEFINED_INDEX: // undefined
                    scopeTableData.combo.setSelectedIndex(UNIDENTIFY_SCOPE_INDEX); // undidentify
                    break;

                default: // standard
                    updateStandarItem(c);
            }

            // update the colum grid
            scopeTableModel.fireTableStructureChanged();
            int stabcolCount = scopeTable.getColumnCount();
            TableColumnModel tcmodel = scopeTable.getColumnModel();
            for (int j = 0; j < stabcolCount; j++) {
                tcmodel.getColumn(j).setCellRenderer(tableRenderer);
            }
        }

        /**
         * Removes the column of a removed dimension.
         * @param i the column index.
         */
        public void removeDefItem(int i) {
            ScopeTableData scopeTableData;
            Vector v = (Vector) columns.elementAt(i);
            int vs = v.size();
            for (int j = vs - 1; j >= 0; j--) {
                scopeTableData = (ScopeTableData) v.elementAt(j);
                getComboProvider().leaveCombo(scopeTableData.combo);
                scopeTableData.combo = null;
                scopeTableData.label = null;
                scopeTableData = null;
                v.removeElementAt(j);
            }
            columns.removeElementAt(i);
            // update the columns info
            scopeTableModel.fireTableStructureChanged();
            // set custom cell rendering
            int stabcolCount = scopeTable.getColumnCount();
            TableColumnModel tcmodel = scopeTable.getColumnModel();
            for (int j = 0; j < stabcolCount; j++) {
                tcmodel.getColumn(j).setCellRenderer(tableRenderer);
            }
        }

        /**
         * Removes a level cell from a column.
         * @param l the level index.
         * @param c the column index.
         */
        public void removeLevelItem(int l, int c) {
            l += 2;

            if (c < columns.size()) {
                Vector v = (Vector) columns.elementAt(c);
                ScopeTableData scopeTableData;
                int vs = v.size();
                if (l < vs) {
                    scopeTableData = (ScopeTableData) v.elementAt(l);
                    {
                        getComboProvider().leaveCombo(scopeTableData.combo);
                        scopeTableData.combo = null;
                        scopeTableData.label = null;
                        scopeTableData = null;
                        v.removeElementAt(l);
                        // The standard pattern is reapplied so the new last level gets the marker
                        // again. A column left with just its header and root scope is left alone.
                        if (v.size() > 2 && ((ScopeTableData) v.elementAt(0)).combo.getSelectedIndex() == STANDAR_INDEX) {
                            updateStandarItem(c);
                        }
                    }

                }
            }
        }

        /**
         * Returns the value for the cell at <code>columnIndex</code> and
         * <code>rowIndex</code>.
         *
         * @param rowIndex the row whose value is to be queried
         * @param columnIndex the column whose value is to be queried
         * @return the value Object at the specified cell
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            // Table rows are virtual: row 0 is the column's header combo (element 0), rows 1 and 2
            // are the shared spacer and "levels" header cells, and row r >= 3 maps to element r -
            // 2 of the column vector. Element 1 is the root scope cell, so the first real level
            // sits at row 4 and element 2.
            Vector v = (Vector) columns.elementAt(columnIndex);
            switch (rowIndex) {
                case 0:
                    // return the header combo of the column.
                    return v.elementAt(0);

                case 1:
                    return spacerCell;

                case 2:
                    return levelsHeaderCell;

                default:
                    // Columns with fewer levels than the deepest dimension are padded with the
                    // shared spacer cell, so callers walking to getRowCount() must expect type 4
                    // cells with no combo.
                    if (rowIndex - 2 < v.size()) {
                        return v.elementAt(rowIndex - 2);
                    } else {
                        return spacerCell;
                    }
            }
        }

        public Class getColumnClass(int i) {
            // Every column reports String as its class, although the cells hold ScopeTableData;
            // rendering and editing use the custom renderer and editor.
            return stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass;
        }

        public int getColumnCount() {
            return dimensions.size();
        }

        public String getColumnName(int column) {
            Object o = dimensions.elementAt(column);
            if (o instanceof DesignerNode) {
                return ((DesignerNode) o).getName();
            } else {
                return "Column " + (column + 1);
            }
        }

        public int getRowCount() {
            // The row count follows the deepest dimension: with a maximum of 3 levels there are 7
            // rows (header, spacer, levels header, root scope and 3 levels).
            return maxOfElements(dimensions) + 4; // header, spacer and levels rows plus the root scope
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            if (rowIndex == 1 || rowIndex == 2) {
                return false;
            } else {
                Vector v = (Vector) columns.elementAt(columnIndex);
                // Padding rows past the end of a shorter column are not editable, which keeps
                // setValueAt from writing outside the column vector.
                return rowIndex - 2 < v.size();
            }
        }

        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            Vector v = (Vector) columns.elementAt(columnIndex);
            boolean update = false;
            if (rowIndex == 0) {
                v.setElementAt(aValue, 0);
                update = true;
            } else // another level
            {
                // Rows 1 and 2 never reach this branch through editing, since isCellEditable
                // rejects them.
                if (rowIndex - 2 < v.size()) {
                    v.setElementAt(aValue, rowIndex - 2);
                }
            }
            // Only a header edit changes the column mode; level edits are stored and nothing else
            // is adjusted.
            if (update) {
                // based on the new state of the combo, we are
                // going to adjust the elements
                ScopeTableData combo = (ScopeTableData) aValue;
                if (combo.combo == null) {
                    return;
                }
                // Header combo indexes follow the item order MANUAL, STANDARD, UNDEFINED that
                // ScopeTableData adds for type 1.
                switch (combo.combo.getSelectedIndex()) {
                    case 0: // manual
                        updateManualItem(columnIndex);
                        break;

                    case 1: // standard
                        updateStandarItem(columnIndex);
                        break;

                    case 2: // undefined
                        updateUndefinedItem(columnIndex);
                        break;
                }
            }
        }

        public Vector getVectorTableData() {
            if (columns == null) {
                columns = new Vector();
            }
            return columns;
        }
    }

    class TableRenderer extends JPanel implements TableCellRenderer {

        public TableRenderer() {
            super(new GridBagLayout());
            setOpaque(true);
            setBackground(Color.white);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
            if (value instanceof ScopeTableData) {
                ScopeTableData scopeTableData = (ScopeTableData) value;
                int type = scopeTableData.getType();
                // One renderer panel is shared by every cell, so it is cleared before each use.
                removeAll();
                switch (type) {
                    case 1: // header combo
                        add(scopeTableData.combo, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, EMPTY_INSETS, 0, 0));
                        break;

                    case 2: // header label
                        add(scopeTableData.label, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, EMPTY_INSETS, 0, 0));
                        break;

                    case 3:
                        Dimension dimension = scopeTableData.combo.getPreferredSize();
                        scopeTableData.combo.setMinimumSize(dimension);
                        scopeTableData.combo.setMaximumSize(dimension);
                        add(scopeTableData.label, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 3, 0, 0), 0, 0));
                        add(scopeTableData.combo, new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.NONE, EMPTY_INSETS, 0, 0));
                        break;

                    case 4: // spacer
                        // The spacer label is created only once; when the label already exists the
                        // panel stays empty.
                        if (scopeTableData.label == null) {
                            scopeTableData.label = new JLabel();
                            scopeTableData.label.setBackground(Color.blue);
                            scopeTableData.label.setOpaque(true);
                            add(scopeTableData.label, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 3, 0, 0), 0, 0));
                        }
                        break;

                    default:
                        setBackground(UIManager.getColor("Panel.background"));
                        break;
                }
            }
            return this;
        }
    }
}
