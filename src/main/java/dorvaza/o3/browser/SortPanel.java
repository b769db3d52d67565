/*
 * Builds the "sort" tab of the sort dialog and keeps a shared SortDefinition in step with what the
 * user picks. There are radio groups for sort type, affected axis, ascending or descending order,
 * and totals or labels. A list shows the dimensions of the chosen axis. An AxisTree shows the
 * members of the other axis. The constructor builds the layout, loads the dimension ids and names
 * of both axes, copies the definition's current values into the controls, and only then attaches
 * listeners. After that, each control event writes straight into the definition. The last tree
 * path and list index chosen on each axis are cached, so switching axes restores the earlier pick.
 */
package dorvaza.o3.browser;

import dorvaza.util.I18N;
import dorvaza.util.SortDefinition;
import dorvaza.wt.basic.RadioButtonPanel;
import dorvaza.wt.grid.AxisTreeCellRenderer;
import dorvaza.wt.grid.AxisTreeModel;
import dorvaza.wt.grid.AxisTreeNode;
import dorvaza.wt.grid.GridModel;
import dorvaza.wt.grid.GridPath;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class SortPanel extends JPanel {
    /**
     * While true, the dimension list handler ignores selection events. Only the affect handler
     * sets it, while it swaps the list contents and reselects an index, so those programmatic
     * changes are not written back as user choices.
     */
    boolean suppressEvents = false;
    protected static I18N resources = DialogsConstants.resources;
    private SortDefinition sortDefinition;
    private DimensionModel dimensionModel;
    private GridModel gridModel;
    Vector dimensionChoices = new Vector();
    Vector elementChoices = new Vector();
    JScrollPane treeScrollPane = new JScrollPane();
    RadioButtonPanel affectPanel = new RadioButtonPanel();
    RadioButtonPanel totalsPanel = new RadioButtonPanel();
    RadioButtonPanel sortTypePanel = new RadioButtonPanel();
    RadioButtonPanel criterionPanel = new RadioButtonPanel();
    LightPanel leftPanel = new LightPanel();
    LightPanel mainPanel = new LightPanel();
    JPanel elementPanel = new JPanel();
    JPanel optionsPanel = new JPanel();
    /**
     * Stays true until the first changeAxis call. Only that first call restores the tree path and
     * dimension index stored in the definition; later calls reuse the per-axis caches below.
     */
    private boolean firstTime = true;
    private JTree axisTree;
    private MyTreeSelectionListener treeListener;
    private AxisTreeModel treeModel;
    private TreePath pendingPath;
    /**
     * Last tree path picked while sorting on axis 1. MyTreeSelectionListener writes it, and
     * changeAxis reselects it when the user returns to that axis.
     */
    private TreePath axis1SelectedPath;
    private TreePath axis0SelectedPath;
    /**
     * Per-axis positions in the dimension list. They index axis0Dimensions and axis1Dimensions
     * respectively and default to the first entry.
     */
    private int axis0SelectedIndex = 0;
    private int axis1SelectedIndex = 0;
    JList dimensionList = new JList();
    JScrollPane axisTreeScrollPane;
    /**
     * Parallel arrays filled by loadDimensionNames: axis0Names[i] is the display name of dimension
     * id axis0Dimensions[i], so a list index maps directly to a dimension id.
     */
    String[] axis0Names;
    String[] axis1Names;
    int[] axis0Dimensions;
    int[] axis1Dimensions;
    // axis values
    private static final int AXIS_ZERO = 0;
    private static final int AXIS_ONE = 1;
    /**
     * Property name that the radio panels' change events must carry; each radio handler ignores
     * events with any other name.
     */
    public static final String CHANGE_SELECTION_LABEL = "ChangeSelection";

    /**
     * The order matters. buildLayout creates the tree model that changeAxis uses, and
     * loadDimensionNames fills the arrays that indexOfDimension reads. refreshSelections runs
     * before addListeners, so loading the definition into the controls fires no handlers. Any
     * exception is printed and swallowed, and the panel is left as far as it was built.
     */
    public SortPanel(DimensionModel dim, GridModel gridModel, SortDefinition sortDefinition) {
        try {
            this.dimensionModel = dim;
            this.sortDefinition = sortDefinition;
            this.gridModel = gridModel;
            buildLayout();
            loadDimensionNames();
            refreshSelections();
            addListeners();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void buildLayout() throws Exception {
        TitledBorder optionsBorder = new TitledBorder(DialogsConstants.SORT_BY);
        TitledBorder elementBorder = new TitledBorder(DialogsConstants.SELECT_TO_SORT);
        JScrollPane dimensionScroll = new JScrollPane();
        axisTreeScrollPane = new JScrollPane();
        JLabel leftTitleLabel = new JLabel();
        JLabel elementTitle = new JLabel();
        JLabel leftSubtitleLabel = new JLabel();
        JLabel rightTitleLabel = new JLabel();
        JSeparator separator1 = new JSeparator();
        GridLayout criterionLayout = new GridLayout();
        GridBagLayout gridBagLayout1 = new GridBagLayout();
        Font font = new Font("SansSerif", Font.PLAIN, 11);
        optionsBorder.setTitleFont(font);
        elementBorder.setTitleFont(font);
        mainPanel.setLayout(gridBagLayout1);
        this.setLayout(gridBagLayout1);
        sortTypePanel.setTitledBorder(DialogsConstants.SORT_TYPE);
        sortTypePanel.setOrientation(1);
        // Sort type value 0 is "sort by" an element picked in the tree and 1 is "sort dimension";
        // setSortType relies on these values to show or hide the tree and the totals group.
        sortTypePanel.setItems(new String[] { DialogsConstants.SORT_BY + "#Integer##0",
                DialogsConstants.SORT_DIMENSION + "#Integer##1" });
        // In chart mode the two affect choices are labelled X and Series instead of Columns and
        // Rows. Either way they carry axis values 0 and 1, which the affect handler passes to
        // changeAxis.
        if(dimensionModel.isChartMode()){
          affectPanel.setItems(new String[] { DialogsConstants.X + "#Integer##0",
                                                  DialogsConstants.SERIES + "#Integer##1" });
        }else{
          affectPanel.setItems(new String[] { DialogsConstants.COLUMNS + "#Integer##0",
                                                  DialogsConstants.ROWS + "#Integer##1" });
        }
        affectPanel.setTitledBorder(DialogsConstants.AFFECT);
        criterionPanel.setItems(new String[] { DialogsConstants.ASCENDING + "#Integer##0",
                DialogsConstants.DESCENDING + "#Integer##1" });
        criterionPanel.setTitledBorder(DialogsConstants.CRITERION);
        Dimension squarePanelSize = new Dimension(118, 179);
        elementPanel.setMinimumSize(squarePanelSize);
        elementPanel.setPreferredSize(squarePanelSize);
        elementPanel.setBorder(elementBorder);
        dimensionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        dimensionList.setBackground(Color.white);
        Dimension dim2 = new Dimension(260, 132);
        dimensionScroll.setMaximumSize(dim2);
        dimensionScroll.setPreferredSize(dim2);
        dimensionScroll.setMinimumSize(dim2);
        dimensionScroll.setViewportView(dimensionList);
        Dimension dim22 = squarePanelSize;
        treeScrollPane.setMaximumSize(dim22);
        treeScrollPane.setPreferredSize(dim22);
        treeScrollPane.setMinimumSize(dim22);
        optionsPanel.setBorder(optionsBorder);
        optionsPanel.setPreferredSize(new Dimension(236, 179));
        optionsPanel.setMinimumSize(new Dimension(236, 179));
        totalsPanel.setItems(new String[] { DialogsConstants.TOTALS + "#Integer##0",
                DialogsConstants.LABELS + "#Integer##1" });
        totalsPanel.setTitledBorder("none");
        leftTitleLabel.setText(DialogsConstants.DIMENSION);
        elementTitle.setText(DialogsConstants.ELEMENT);
        leftSubtitleLabel.setText(DialogsConstants.DIMENSION);
        criterionLayout.setColumns(4);
        criterionLayout.setHgap(2);
        leftPanel.setLayout(gridBagLayout1);
        elementPanel.setLayout(gridBagLayout1);
        optionsPanel.setLayout(gridBagLayout1);
        this.add(leftPanel, new GridBagConstraints(0, 1, 1, 3, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 5, 0, 5), 0, 0));
        leftPanel.add(criterionPanel, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 145, 2));
        leftPanel.add(affectPanel, new GridBagConstraints(1, 0, 3, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 0, 5, 0), 94, 4));
        leftPanel.add(sortTypePanel, new GridBagConstraints(0, 0, 1, 2, 0.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(5, 0, 0, 5), -2, -1));
        this.add(mainPanel, new GridBagConstraints(0, 7, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(5, 5, 5, 5), 0, 0));
        mainPanel.add(elementPanel, new GridBagConstraints(0, 0, 1, 3, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 5), 0, 0));
        elementPanel.add(dimensionScroll, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
        dimensionScroll.getViewport().add(dimensionList, null);
        elementPanel.add(leftSubtitleLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(0, 7, 0, 0), 0, 0));
        mainPanel.add(optionsPanel, new GridBagConstraints(1, 0, 1, 2, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        // The tree model is seeded with the definition's current sort axis, and its axis labels
        // match the ones shown in the affect group.
        if(dimensionModel.isChartMode()){
          treeModel = new AxisTreeModel(gridModel, sortDefinition.getSortAxis(),DialogsConstants.X, DialogsConstants.SERIES);
        }else{
          treeModel = new AxisTreeModel(gridModel, sortDefinition.getSortAxis(),DialogsConstants.COLUMNS, DialogsConstants.ROWS);
        }
        axisTree = new JTree(treeModel);
        axisTree.setCellRenderer(new AxisTreeCellRenderer());
        axisTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        this.axisTreeScrollPane.getViewport().add(axisTree);
        optionsPanel.add(Box.createHorizontalStrut(10), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(0, 5, 3, 5), 0, 0));
        optionsPanel.add(axisTreeScrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(0, 5, 3, 5), 0, 0));
        optionsPanel.add(separator1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTH,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        optionsPanel.add(totalsPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTH,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
    }

    public void setSortDefinition(SortDefinition sortDefinition) {
        this.sortDefinition = sortDefinition;
    }

    public SortDefinition getSortDefinition() {
        return sortDefinition;
    }

    /**
     * Replaces the list contents directly; the next changeAxis call overwrites them with the names
     * of the selected axis.
     */
    public void setDimensionsToSort(Vector dimensionsToSort) {
        dimensionList.setListData(dimensionsToSort);
    }

    /**
     * Finds the list position of a dimension id on the definition's current sort axis. For
     * example, with ids {4, 7, 9} an id of 7 gives 1. An id of 5, which is not present, falls back
     * to 0. An empty or unloaded axis gives -1.
     */
    private int indexOfDimension(int dimension) {
        int[] dims = (sortDefinition.getSortAxis() == 0 ? axis0Dimensions : axis1Dimensions);
        int count = dims == null ? 0 : dims.length;
        for (int i = 0; i < count; i++) {
            if (dims[i] == dimension) { return i; }
        }
        return count > 0 ? 0 : -1;
    }

    /**
     * changeAxis runs first with changeFlag false, so the stored axis is not rewritten while the
     * list and tree are filled. The setters then push the stored values back into the definition,
     * and setSortType also sets tree and totals visibility. Finally the radio groups are set to
     * show the same values.
     */
    private void refreshSelections() {
        changeAxis(sortDefinition.getSortAxis(), false);
        setSortType(sortDefinition.getSortType());
        setSortByType(sortDefinition.getSortByType());
        setSortCriterion(sortDefinition.getSortCriterion());
        sortTypePanel.setSelectedValue(new Integer(sortDefinition.getSortType()));
        affectPanel.setSelectedValue(new Integer(sortDefinition.getSortAxis()));
        criterionPanel.setSelectedValue(new Integer(sortDefinition.getSortCriterion()));
        totalsPanel.setSelectedValue(new Integer(sortDefinition.getSortByType()));
    }

    private void addListeners() {
        /* SORT BY DIMENSION ELEMENT LIST HANDLER */
        dimensionList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (!suppressEvents) {
                    // With no selection the first dimension of the axis is used. The chosen id
                    // goes into the definition, and the index is cached for the current axis so
                    // that switching away and back restores it.
                    int sel = (dimensionList.getSelectedIndex() != -1 ? dimensionList.getSelectedIndex() : 0);
                    if (definitionOf(SortPanel.this).getSortAxis() == 0) {
                        definitionOf(SortPanel.this).setSortDimension(axis0Dimensions[sel]);
                        setAxis0Index(SortPanel.this, sel);
                    }
                    else {
                        definitionOf(SortPanel.this).setSortDimension(axis1Dimensions[sel]);
                        setAxis1Index(SortPanel.this, sel);
                    }
                }
            }
        });
        /* SORT TYPE RADIO BUTTON HANDLER */
        sortTypePanel.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                if (e.getPropertyName().equals(CHANGE_SELECTION_LABEL)) {
                    int newSortType = ((Integer) e.getNewValue()).intValue();
                    applySortType(SortPanel.this, newSortType);
                }
            }
        });
        /* AFFECT RADIO BUTTON HANDLER */
        affectPanel.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                // Suppression covers the whole handler, including events whose property name does
                // not match. The list events raised by setListData and setSelectedIndex are
                // therefore not treated as user picks.
                suppressEvents = true;
                if (e.getPropertyName().equals(CHANGE_SELECTION_LABEL)) {
                    int newSortAxis = ((Integer) e.getNewValue()).intValue();
                    // changeFlag true makes changeAxis store the new axis and that axis's cached
                    // dimension in the definition. The list is then reselected at the cached index
                    // for that axis.
                    changeAxis(newSortAxis, true);
                    if (newSortAxis == 0) {
                        dimensionList.setSelectedIndex(getAxis0Index(SortPanel.this));
                    }
                    else {
                        dimensionList.setSelectedIndex(getAxis1Index(SortPanel.this));
                    }
                }
                suppressEvents = false;
            }
        });
        /* CRITERION RADIO BUTTON HANDLER */
        criterionPanel.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                if (e.getPropertyName().equals(CHANGE_SELECTION_LABEL)) {
                    int newSortCriterion = ((Integer) e.getNewValue()).intValue();
                    applySortCriterion(SortPanel.this, newSortCriterion);
                }
            }
        });
        /* TOTALS RADIO BUTTON HANDLER */
        totalsPanel.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                if (e.getPropertyName().equals(CHANGE_SELECTION_LABEL)) {
                    int newSortByType = ((Integer) e.getNewValue()).intValue();
                    applySortByType(SortPanel.this, newSortByType);
                }
            }
        });
        /* TREE SELECTION HANDLER */
        treeListener = new MyTreeSelectionListener();
        axisTree.addTreeSelectionListener(treeListener);
    }

    /**
     * Type 1 enables the totals/labels group, and type 0 shows the element tree. The tree's parent
     * is revalidated and repainted so the layout reflows once the scroll pane appears or
     * disappears.
     */
    private void setSortType(int sortType) {
        sortDefinition.setSortType(sortType);
        /* RADIO BUTTONS ENABLING */
        this.totalsPanel.setEnabled(sortType == 1);
        this.axisTreeScrollPane.setVisible(sortType == 0);
        axisTreeScrollPane.getParent().invalidate();
        axisTreeScrollPane.getParent().validate();
        axisTreeScrollPane.getParent().repaint();
    }

    /**
     * Dimension ids come from the dimension model per axis, and each id is resolved to its display
     * name in the same position.
     */
    private void loadDimensionNames() {
        axis0Dimensions = this.dimensionModel.getAxisDimensions(AXIS_ZERO);
        int axis0DimCount = axis0Dimensions.length;
        axis0Names = new String[axis0DimCount];
        for (int i = 0; i < axis0DimCount; i++) {
            axis0Names[i] = this.dimensionModel.getDimensionName(axis0Dimensions[i]);
        }
        axis1Dimensions = this.dimensionModel.getAxisDimensions(AXIS_ONE);
        int axis1DimCount = axis1Dimensions.length;
        axis1Names = new String[axis1DimCount];
        for (int i = 0; i < axis1DimCount; i++) {
            axis1Names[i] = this.dimensionModel.getDimensionName(axis1Dimensions[i]);
        }
    }

    /* called on startup and when user selects new axis */
    private void changeAxis(int axis, boolean changeFlag) {
        // Sync mode is switched off while the axis, dimension and tree selection are changed, and
        // switched back on at the end. This happens even for an axis value outside 0 and 1, which
        // matches no case.
        sortDefinition.setSyncMode(false);
        TreePath jointPath = null;
        switch (axis) {
            case AXIS_ZERO:
                if (changeFlag) {
                    sortDefinition.setSortAxis(AXIS_ZERO);
                }
                dimensionList.setListData(axis0Names);
                // The tree shows the axis opposite to the one whose dimensions fill the list, so
                // the element chosen to sort by lies across the sorted axis.
                treeModel.viewAxis(AXIS_ONE); // selected dimension axis is 0
                axisTree.repaint();
                // if this is the initial call
                if (firstTime) {
                    // The definition's stored item path and number are resolved once into a tree
                    // path for this axis. The other axis starts with no path, so its root node is
                    // used, and at index 0.
                    axis0SelectedPath = treeModel.getTreePath(sortDefinition.getItemPath(),
                            sortDefinition.getItemNumber());
                    // no item for the other axis, so its root node is used
                    axis1SelectedPath = null;
                    axis1SelectedIndex = 0;
                    axis0SelectedIndex = indexOfDimension(sortDefinition.getSortDimension());
                    dimensionList.setSelectedIndex(axis0SelectedIndex);
                    firstTime = false;
                }
                // Only a user-driven switch rewrites the sort dimension, using the cached index
                // for this axis. For example, ids {4, 7} with cached index 1 store dimension 7.
                // The length check keeps an axis with no dimensions from being indexed.
                if (changeFlag && axis0Dimensions.length > 0) {
                    sortDefinition.setSortDimension(axis0Dimensions[axis0SelectedIndex]);
                }
                // Falls back to the root node, from getTreePath(null, -1), when nothing was cached
                // for axis 0 or the cached path has no last component.
                jointPath = (axis0SelectedPath == null || axis0SelectedPath.getLastPathComponent() == null) ? treeModel
                        .getTreePath(null, -1) : // root node
                        axis0SelectedPath;
                // the tree listener is detached so that selecting the path does not fire it
                if (axis0SelectedPath == null || axis0SelectedPath.getLastPathComponent() == null) {
					axisTree.removeTreeSelectionListener(treeListener);
					axisTree.setSelectionPath(jointPath);
					axisTree.addTreeSelectionListener(treeListener);
                }
                else {
					axisTree.removeTreeSelectionListener(treeListener);
					axisTree.setSelectionPath(jointPath);
					axisTree.addTreeSelectionListener(treeListener);
                }
                break;
            case AXIS_ONE:
                if (changeFlag) {
                    sortDefinition.setSortAxis(AXIS_ONE);
                }
                dimensionList.setListData(axis1Names);
                treeModel.viewAxis(AXIS_ZERO); // selected dimension axis is 1
                axisTree.repaint();
                // if this is the initial call
                if (firstTime) {
                    // Same first-call restore as the axis 0 case, with the roles of the two axes
                    // swapped.
                    axis1SelectedPath = treeModel.getTreePath(sortDefinition.getItemPath(),
                            sortDefinition.getItemNumber());
                    // no item for the other axis, so its root node is used
                    axis0SelectedPath = null;
                    axis0SelectedIndex = 0;
                    axis1SelectedIndex = indexOfDimension(sortDefinition.getSortDimension());
                    dimensionList.setSelectedIndex(axis1SelectedIndex);
                    firstTime = false;
                }
                if (changeFlag && axis1Dimensions.length > 0) {
                    sortDefinition.setSortDimension(axis1Dimensions[axis1SelectedIndex]);
                }
                // For axis 1 only a missing cached path falls back to the root node.
                jointPath = (axis1SelectedPath == null) ? treeModel.getTreePath(null, -1) : // root node
                        axis1SelectedPath;
                if (axis0SelectedPath == null || axis0SelectedPath.getLastPathComponent() == null) {
					axisTree.removeTreeSelectionListener(treeListener);
					axisTree.setSelectionPath(jointPath);
					axisTree.addTreeSelectionListener(treeListener);
                }
                else {
					axisTree.removeTreeSelectionListener(treeListener);
					axisTree.setSelectionPath(jointPath);
					axisTree.addTreeSelectionListener(treeListener);
                }
                break;
        }
        sortDefinition.setSyncMode(true);
    }

    private void setSortCriterion(int sortCriterion) {
        sortDefinition.setSortCriterion(sortCriterion);
    }

    private void setSortByType(int sortByType) {
        sortDefinition.setSortByType(sortByType);
    }

    /**
     * Responds only to a new lead selection, and ignores a cleared selection. It copies the picked
     * node's grid path, label and item number into the definition in one sync-off batch. It then
     * rebuilds a tree path from that grid path and caches it for the current sort axis, which
     * changeAxis reselects later.
     */
    private class MyTreeSelectionListener implements TreeSelectionListener {
        public void valueChanged(TreeSelectionEvent e) {
            if (e.getNewLeadSelectionPath() == null) { return; }
            AxisTreeNode node = (AxisTreeNode) e.getNewLeadSelectionPath().getLastPathComponent();
            GridPath gp = node.getGridPath();
            definitionOf(SortPanel.this).setSyncMode(false);
            definitionOf(SortPanel.this).setItemPath(gp.getPath());
            definitionOf(SortPanel.this).setItemLabel(node.toString());
            definitionOf(SortPanel.this).setItemNumber(gp.getItemNumber());
            definitionOf(SortPanel.this).setSyncMode(true);
            if (definitionOf(SortPanel.this).getSortAxis() == 0) {
                setAxis0Path(SortPanel.this, getTreeModel(SortPanel.this).getTreePath(gp.getPath(), gp.getIndex()));
            }
            else {
                setAxis1Path(SortPanel.this, getTreeModel(SortPanel.this).getTreePath(gp.getPath(), gp.getIndex()));
            }
        }
    }

    /**
     * Static accessors through which the anonymous listeners and the tree listener read and write
     * this panel's private state. Each setter returns the value it assigned.
     */
    static SortDefinition definitionOf(SortPanel instance) {
        return instance.sortDefinition;
    }

    static int setAxis0Index(SortPanel instance, int value) {
        return instance.axis0SelectedIndex = value;
    }

    static int setAxis1Index(SortPanel instance, int value) {
        return instance.axis1SelectedIndex = value;
    }

    static void applySortType(SortPanel instance, int sortType) {
        instance.setSortType(sortType);
    }

    static void changeAxisOf(SortPanel instance, int axisNumber, boolean changeFlag) {
        instance.changeAxis(axisNumber, changeFlag);
    }

    static int getAxis0Index(SortPanel instance) {
        return instance.axis0SelectedIndex;
    }

    static int getAxis1Index(SortPanel instance) {
        return instance.axis1SelectedIndex;
    }

    static void applySortCriterion(SortPanel instance, int sortCriterion) {
        instance.setSortCriterion(sortCriterion);
    }

    static void applySortByType(SortPanel instance, int sortByType) {
        instance.setSortByType(sortByType);
    }

    static TreePath setAxis0Path(SortPanel instance, TreePath value) {
        return instance.axis0SelectedPath = value;
    }

    static AxisTreeModel getTreeModel(SortPanel instance) {
        return instance.treeModel;
    }

    static TreePath setAxis1Path(SortPanel instance, TreePath value) {
        return instance.axis1SelectedPath = value;
    }
}
