/*
 * A Swing panel that shows the cube's dimension members in a JTree, using a tree model taken from
 * the CubeViewModel, and gives it a right-click menu for drilling, axis assignment and label
 * style. It listens to the view model for property and freeze events: it re-expands the current
 * member paths when the query changes and disables the tree while the model is frozen. Building
 * the popup copies the tree selection into dimensionNode, and the action listener reads that field
 * later, so a popup must be built before its commands run. Dragging a node either starts an AWT
 * drag that carries the member or is left to the DnDManager's own mouse listeners. The label style
 * and its menu item are static, so every instance shares them.
 */
package dorvaza.o3.browser;

import dorvaza.o3.browser.dnd.DimensionDragInfo;
import dorvaza.o3.browser.dnd.DimensionDragSelection;
import dorvaza.o3.schema.Measure;
import dorvaza.o3.schema.Member;
import dorvaza.util.ArrayUtilities;
import dorvaza.util.I18N;
import dorvaza.util.swing.ComponentCache;
import dorvaza.util.swing.GUIUtilities;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTree;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class CubeExplorer extends JPanel implements TreeSelectionListener, TreeModelListener, CubeViewChangeListener, PropertyChangeListener, FreezeListener {

    /**
     * Backs the isShowing override below. It is set to true at the end of the constructor and is
     * independent of Swing's real on-screen state.
     */
    private boolean shown;
    private JTree tree;
    private DimensionsJTreeModel treeModel;
    private DimensionsJTreeRenderer treeRenderer;
    private CubeViewModel cubeViewModel;
    private DnDManager dndManager;
    protected JFrame frame = null;
    /**
     * createPopupMenu assigns it from the tree selection, and actionListener and showDescription
     * read it. It keeps the last member chosen after the popup closes.
     */
    protected Member dimensionNode; // who is selected in explorer tree
    /**
     * Tree-relative coordinates of the last popup trigger. showDescription adds them to the
     * panel's screen location to place its dialog.
     */
    protected int xMouse;
    protected int yMouse;
    /**
     * Shared by all instances. Each constructor replaces longLabel with a new item whose listener
     * is that instance's actionListener.
     */
    protected static JCheckBoxMenuItem shortLabel;
    protected static JCheckBoxMenuItem longLabel;
    /**
     * 0 makes getLabel return member labels and 1 makes it return descriptions. Because the field
     * is static, one toggle changes the style for every explorer.
     */
    protected static int detailsLevel = 0;

    /**
     * Display strings are resolved once, when the class loads. Several of them also serve as
     * action commands, so command matching depends on the current translation.
     */
    private static I18N i18n = ChartModel.getI18N();
    protected static final String TOP_QUERY = i18n.getString("topQuery");
    protected static final String DRILL_TO = i18n.getString("drillTo");
    protected static final String DRILL_TOP = i18n.getString("drillTop");
    protected static final String DRILL_RELATED = i18n.getString("drillRelated");
    protected static final String SELECT = i18n.getString("select");
    protected static final String NAMES_STYLE = i18n.getString("namesStyle");
    protected static final String X = i18n.getString("X");
    protected static final String SERIES = i18n.getString("Series");
    protected static final String COLUMN = i18n.getString("column");
    protected static final String ROW = i18n.getString("row");
    protected static final String COLUMNS = i18n.getString("columns");
    protected static final String ROWS = i18n.getString("rows");
    /**
     * These two are raw i18n keys, formatted with an axis word as argument. The four below are
     * internal action commands and are never shown to the user.
     */
    protected static final String SET_AS = "setAs";
    protected static final String ADD_TO = "addTo";
    protected static final String SET_AS_X = "setAsX";
    protected static final String SET_AS_SERIES = "setAsSeries";
    protected static final String ADD_TO_ROWS = "addToRows";
    protected static final String ADD_TO_COLUMNS = "addToColumns";


    /**
     * Dispatches on the action command set in createPopupMenu or createLabelsOptions. Every branch
     * except TOP_QUERY, LongLabel and Description passes dimensionNode's dimension to the view
     * model.
     */
    ActionListener actionListener = new ActionListener() {

        public void actionPerformed(ActionEvent e) {
            String comStr = e.getActionCommand();
            if(comStr.equals(DRILL_TOP)){
                cubeViewModel.drillTop(dimensionNode.getDimensionNumber());
            }
            else if(comStr.equals(DRILL_TO)){
                cubeViewModel.drillTo(dimensionNode.getDimensionNumber(), dimensionNode);
            }
            else if (comStr.equals(DRILL_RELATED)) {
		    	cubeViewModel.drillRelated(dimensionNode.getDimensionNumber(), dimensionNode);
            }
            else if(comStr.equals(SET_AS_X)) {
                // Axis 0 is the X/columns axis and axis 1 the series/rows axis, matching the
                // labels chosen through isGrid in createPopupMenu.
                cubeViewModel.setAxis(0, dimensionNode.getDimensionNumber());
            }
            else if(comStr.equals(SET_AS_SERIES)) {
                cubeViewModel.setAxis(1, dimensionNode.getDimensionNumber());
            }
            else if(comStr.equals("LongLabel")){
                // Flips between the two levels. For example, with level 0 a click switches the
                // tree to descriptions (level 1), and a second click returns it to labels.
                if(detailsLevel == 1){
                    setDetailsLevel(0);
                }
                else
                    setDetailsLevel(1);
            }
            else if(comStr.equals("Description")){
                // Looks up the frame that contains this panel and repaints it before opening the
                // description dialog.
                frame = GUIUtilities.getFrame(CubeExplorer.this);
                frame.repaint();
                showDescription();
            }
            else if(comStr.equals(TOP_QUERY)){
                cubeViewModel.topQuery();
            }
            else if(comStr.equals(ADD_TO_ROWS)){
                // Appends at the end of axis 1: the position is the current level count. For
                // example, with 2 levels the dimension is inserted at index 2.
                cubeViewModel.insertDimension(1, dimensionNode.getDimensionNumber(), cubeViewModel.getLevelsCount(1));
            }
            else if(comStr.equals(ADD_TO_COLUMNS)){
                cubeViewModel.insertDimension(0, dimensionNode.getDimensionNumber(), cubeViewModel.getLevelsCount(0));
            }
        }

    };

    /**
     * Some platforms report the popup trigger on press and others on release, so all three mouse
     * events go through the same check.
     */
    MouseListener mouseListener = new MouseAdapter() {
        void handlePopup(MouseEvent e) {
            if (e.isPopupTrigger()) {
                // Clicking empty space gives a null path. Setting a null selection path clears the
                // selection, and createPopupMenu then builds the top-query menu.
                TreePath selPath = tree.getPathForLocation(e.getX(), e.getY());
                tree.setSelectionPath(selPath);
                JPopupMenu popup;
                popup = createPopupMenu(selPath);
                tree.add(popup);
                // Saved for showDescription, which runs later from the Description menu item.
                xMouse = e.getX();
                yMouse = e.getY();
                popup.show(e.getComponent(), e.getX(), e.getY());
            }
        }
        public void mouseReleased(MouseEvent e) {
            handlePopup(e);
        }
        public void mousePressed(MouseEvent e) {
            handlePopup(e);
        }
        public void mouseClicked(MouseEvent e) {
            handlePopup(e);
        }
    };

    /**
     * Both methods are empty, so this listener has no effect on the tree.
     */
    MouseMotionListener mouseMotionListener = new MouseMotionListener() {

        public void mouseDragged(MouseEvent event) {

        }

        public void mouseMoved(MouseEvent event) {

        }

    };

    /**
     * Registers this panel on the view model before the renderer exists; that is why
     * setCubeAnalisisModel skips the renderer here and the renderer gets the model through its own
     * constructor.
     */
    public CubeExplorer(CubeViewModel cubeViewModel, DnDManager dndManager) {
        super(true);
        this.dndManager = dndManager;
        setCubeAnalisisModel(cubeViewModel);

        //Create details menu
        createLabelsOptions();

        tree = new JTree();

        // The view model supplies a tree model tied to this JTree. This panel listens to it so
        // that node changes re-expand the current members.
        treeModel = cubeViewModel.getTreeModel(tree);
        treeModel.addTreeModelListener(this);
        tree.setModel(treeModel);

        treeRenderer = new DimensionsJTreeRenderer(cubeViewModel);
        tree.setCellRenderer(treeRenderer);

        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);

        EmptyBorder emptyBorder = new EmptyBorder(0, 0, 0, 0);
        tree.setBorder(emptyBorder);

        // Register any necessary listeners with the JTree object.
        tree.addTreeSelectionListener(this);
        tree.addMouseListener(mouseListener);

        tree.addMouseMotionListener(mouseMotionListener);

        // With a null DnDManager the tree supports no dragging at all. DnDManager.dragSupport
        // chooses between an AWT copy-drag recognizer and DnDManager handling raw mouse events
        // itself.
        if (dndManager != null) {

            if (DnDManager.dragSupport) {
                ExplorerDragListener dragListener = new ExplorerDragListener();
                DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(this.tree, DnDConstants.ACTION_COPY, dragListener);
            } else {
                tree.addMouseMotionListener(dndManager);
                tree.addMouseListener(dndManager);
            }
        }

        // Must run after the tree model is set, because it builds paths through that model's
        // members.
        setDefaultView();

        setLayout(new BorderLayout());

        JScrollPane jsp = new JScrollPane();
        jsp.setBorder(emptyBorder);
        jsp.getViewport().add(tree);
        add(jsp, BorderLayout.CENTER);

        setMinimumSize(new Dimension(100, 50));
        setPreferredSize(new Dimension(150, 50));

        setIsShowing(true);

    }

    /**
     * Swaps view models. It calls revalidate when the panel has no children yet or either model is
     * null, and the cheaper validate otherwise.
     */
    public void cubeViewChanged(CubeViewModel oldViewModel, CubeViewModel newViewModel) {

        // A count of zero means the scroll pane has not been added yet, so the layout must be
        // rebuilt.
        boolean revalidate = (this.getComponentCount() <= 0) ? true : false;

        // Unregisters the old listeners
        if (oldViewModel != null) {
            oldViewModel.removePropertyChangeListener(this);
            oldViewModel.removeFreezeListener(this);
        } else {
            revalidate = true;
        }

        // Registers the new listeners
        if (newViewModel != null) {

            // Sets the new model.
            this.setCubeAnalisisModel(newViewModel);

            treeModel = cubeViewModel.getTreeModel(tree);
            tree.setModel(treeModel);

            tree.setVisible(true);

        } else {
            // With no model, the tree is hidden, and its enabled state and cursor are left as they
            // were.
            this.cubeViewModel = null;
            tree.setVisible(false);
            revalidate = true;
        }

        if (revalidate) {
            this.revalidate();
        } else {
            this.validate();
        }

        this.repaint();

        // Syncs the enabled state and cursor with the new model's freeze status, because earlier
        // freeze events came from the old model.
        if (cubeViewModel != null) {
            tree.setEnabled(!cubeViewModel.isFreezed());
            updateCursor(cubeViewModel.isFreezed());
        }
    }

    /**
     * Detaches from the current model, then attaches to the new one. The argument must not be
     * null, because listeners are added to it without a check.
     */
    public void setCubeAnalisisModel(CubeViewModel cubeViewModel) {

        if (this.cubeViewModel != null) {
            this.cubeViewModel.removePropertyChangeListener(this);
            this.cubeViewModel.removeFreezeListener(this);
        }

        this.cubeViewModel = cubeViewModel;

        cubeViewModel.addPropertyChangeListener(this);
        cubeViewModel.addFreezeListener(this);

        if (treeRenderer != null) {
            treeRenderer.setModel(cubeViewModel);
        }

    }

    /**
     * cubeQuery re-expands the current members. viewType refreshes the axis nodes. twoMeasures and
     * offlineFinished rebuild the whole tree structure. The offline and reconnection start events
     * are deliberately ignored.
     */
    public void propertyChange(PropertyChangeEvent evt) {

        String propertyName = evt.getPropertyName();

        if ("cubeQuery".equals(propertyName)) {
            setDefaultView();
            this.validate();
            this.repaint();

        } else if ("viewType".equals(propertyName)) {
            treeModel.fireAxisNodesChanged();

        } else if ("twoMeasures".equals(propertyName)) {
            treeModel.fireStructureChanged();

        } else if (propertyName.equals("offlineFinished")) {
            treeModel.fireStructureChanged();

        } else if (propertyName.equals("offlineStarting") || propertyName.equals("reconnectionStarting")) {
        }
    }


    /**
     * While frozen, the tree ignores input and the cursor shows the wait or inactive state.
     */
    public void freezeFired() {
        tree.setEnabled(false);
        updateCursor(true);
    }

    public void unfreezeFired() {
        tree.setEnabled(true);
        updateCursor(false);
    }

    /**
     * Shows the wait cursor only when the frozen model is active, and the inactive cursor
     * otherwise (including a null model). Unfreezing restores the default cursor.
     */
    private void updateCursor(boolean freezed) {
        if (freezed) {
            if (cubeViewModel != null && cubeViewModel.isActive()) {
                this.setCursor(O3ViewPanel.WAIT_CURSOR);
            } else {
                this.setCursor(O3ViewPanel.INACTIVE_CURSOR);
            }
        } else {
            this.setCursor(Cursor.getDefaultCursor());
        }
    }


    // Set the expanded state of the JTree
    public void setDefaultView() {
        // For each real dimension, builds the path from the root to that dimension's current
        // member, then expands and scrolls to it. The last dimension processed is the one left in
        // view.
        int realDimensionsCount = cubeViewModel.getRealDimensionsCount();
        for (int i = 0; i < realDimensionsCount; i++) {
            TreePath path = new TreePath(cubeViewModel.getPath(i, cubeViewModel.getMember(i)));
            tree.makeVisible(path);
            tree.scrollPathToVisible(path);
        }
    }

    public void setIsShowing(boolean shown) {
        this.shown = shown;
    }

    /**
     * Overrides Component.isShowing, so Swing code asking this panel whether it is showing gets
     * the flag rather than the real visibility.
     */
    public boolean isShowing() {
        return this.shown;
    }

    /**
     * Any node change re-expands the current members. Inserts, removals and structure changes are
     * ignored below.
     */
    public void treeNodesChanged(TreeModelEvent e) {
        setDefaultView();
    }

    public void refreshAxisNodes() {
        treeModel.fireAxisNodesChanged();
    }


    /**
     * Builds a member menu when the click hit a selected node. Otherwise it builds a menu with
     * only the top-query item. The long-label toggle is added in both cases.
     */
    JPopupMenu createPopupMenu(TreePath path) {
        JMenuItem menuItem;

        //Create the popup menu.
        JPopupMenu popup = new JPopupMenu();

        if((path != null) && !(tree.isSelectionEmpty())){
            // Reads the selection rather than the path argument; the two match because handlePopup
            // has just set the selection to that path.
            dimensionNode = (Member) tree.getSelectionPath().getLastPathComponent();
            int dimensionNumber = dimensionNode.getDimensionNumber();

            if (dimensionNumber >= cubeViewModel.getMetadata().getMeasureDimension()) {
                menuItem = new JMenuItem(SELECT);
                // No menu option if root
                if (dimensionNode.getLevel() == 0) {
                    menuItem.setEnabled(false);
                }
            } else {
                menuItem = new JMenuItem(DRILL_TO);
            }
            // already selected, make it disabled
            if (dimensionNode == cubeViewModel.getMember(dimensionNumber)) {
                menuItem.setEnabled(false);
            }
            // alternate roots
            if (cubeViewModel.getMetadata().getDimension(dimensionNumber).getAlternateRootsCount() > 0 &&
                            cubeViewModel.getMetadata().getDimension(dimensionNumber).getRoot() == dimensionNode) {
                menuItem.setEnabled(false);
            }

            menuItem.setActionCommand(DRILL_TO);
            menuItem.addActionListener(actionListener);
            popup.add(menuItem);

            // Drilling to the top is offered only for non-measure dimensions.
            if(dimensionNode.getDimensionNumber() < cubeViewModel.getMetadata().getMeasureDimension()){
                menuItem = new JMenuItem(DRILL_TOP);
                menuItem.addActionListener(actionListener);
                menuItem.setActionCommand(DRILL_TOP);

                popup.add(menuItem);
            }

            popup.add(new JSeparator());

            // Enabled only for a non-measure dimension that has a related dimension; -1 means it
            // has none.
            menuItem = new JMenuItem(DRILL_RELATED);
            if (dimensionNumber >= cubeViewModel.getMetadata().getMeasureDimension()) {
                menuItem.setEnabled(false);
            } else if (cubeViewModel.getMetadata().getDimension(dimensionNumber).getRelatedDimension() == -1) {
                menuItem.setEnabled(false);
            }

            menuItem.setActionCommand(DRILL_RELATED);
            menuItem.addActionListener(actionListener);
            popup.add(menuItem);

            // The caption is formatted with the axis word. For example, in grid view it reads as
            // set-as with "column", and in chart view with "X".
            menuItem = new JMenuItem(i18n.getString(SET_AS, (isGrid() ? COLUMN : X) ));
            dorvaza.o3.schema.Dimension dim = cubeViewModel.getMetadata().getDimension(dimensionNode.getDimensionNumber());
            // Disabled when the dimension is the X root and axis 0 holds at most one dimension, or
            // when two-measures mode is on and the node is a measure or a parent whose first child
            // is a measure.
            if ( (CubeQueryUtilities.isXDimensionRoot(cubeViewModel, DimensionUtilities.getVisibleRoot(dim)) && cubeViewModel.getAxisDimensions(0).length <= 1)
                || ((dimensionNode instanceof Measure
                 || (!dimensionNode.isLeaf() && dimensionNode.getChild(0) != null && dimensionNode.getChild(0) instanceof Measure))
                    && cubeViewModel.isTwoMeasures())
                )  {
                menuItem.setEnabled(false);
            }
            menuItem.addActionListener(actionListener);
            menuItem.setActionCommand(SET_AS_X);
            popup.add(menuItem);

            menuItem = new JMenuItem(i18n.getString(SET_AS, (isGrid() ? ROW   : SERIES) ));
            dim = cubeViewModel.getMetadata().getDimension(dimensionNode.getDimensionNumber());

            // Disabled when the dimension is the Y root, or two-measures mode is on, and axis 1
            // holds at most one dimension.
            if ((CubeQueryUtilities.isYDimensionRoot(cubeViewModel, DimensionUtilities.getVisibleRoot(dim)) || cubeViewModel.isTwoMeasures())
                && (cubeViewModel.getAxisDimensions(1).length <= 1))
                {
                menuItem.setEnabled(false);
            }
            menuItem.addActionListener(actionListener);
            menuItem.setActionCommand(SET_AS_SERIES);
            popup.add(menuItem);

            menuItem = new JMenuItem(i18n.getString(ADD_TO, (isGrid() ? ROWS  : SERIES) ));
            // Adding is allowed only if the dimension is not already on that axis. For example, if
            // axis 1 holds {2, 5}, dimension 5 gets a disabled item.
            menuItem.setEnabled(! ArrayUtilities.contains( cubeViewModel.getAxisDimensions(1), dimensionNumber ) );
            menuItem.addActionListener(actionListener);
            menuItem.setActionCommand(ADD_TO_ROWS);
            popup.add(menuItem);

            menuItem = new JMenuItem(i18n.getString(ADD_TO, (isGrid() ? COLUMNS : X ) ));
            menuItem.setEnabled(! ArrayUtilities.contains( cubeViewModel.getAxisDimensions(0), dimensionNumber ) );
            menuItem.addActionListener(actionListener);
            menuItem.setActionCommand(ADD_TO_COLUMNS);
            popup.add(menuItem);

        }else {
            // A click on empty space offers only the top query. The selection is cleared so that
            // no stale node stays highlighted.
            menuItem = new JMenuItem(TOP_QUERY);
            menuItem.addActionListener(actionListener);
            menuItem.setActionCommand(TOP_QUERY);
            popup.add(menuItem);
            tree.clearSelection();
        }

        popup.add(new JSeparator());
        // A Swing component has only one parent, so adding the shared item moves it out of any
        // earlier popup and into this one.
        popup.add(longLabel);

        // The description item needs a member, so it appears only when a node is selected.
        if((path != null) && !(tree.isSelectionEmpty())){

            popup.add(new JSeparator());

            menuItem = new JMenuItem(i18n.getString("description"));
            menuItem.addActionListener(actionListener);
            menuItem.setActionCommand("Description");
            popup.add(menuItem);
        }

        return popup;
    }

    protected boolean isGrid() {
        return cubeViewModel.getViewType() == CubeViewModel.GRID_VIEW;
    }

    public void valueChanged(TreeSelectionEvent event) {

    }

    public void treeNodesInserted(TreeModelEvent e){}

    public void treeNodesRemoved(TreeModelEvent e){}

    public void treeStructureChanged(TreeModelEvent e){}

    /**
     * Creates the shared long-label item, sets its check state from detailsLevel and registers it
     * with the ComponentCache.
     */
    protected void createLabelsOptions(){
        //LongLabel
        longLabel = new JCheckBoxMenuItem(i18n.getString("longLabel"));
        longLabel.addActionListener(actionListener);
        longLabel.setActionCommand("LongLabel");
        if(detailsLevel == 1)
            longLabel.setSelected(true);
        else
            longLabel.setSelected(false);

        ComponentCache.getInstance().add(longLabel);

    }

    /**
     * Firing a structure change collapses the tree. The expanded paths are therefore collected
     * first and re-expanded afterwards. Row 0 must exist, because its parent path is the hidden
     * root.
     */
    protected void setDetailsLevel(int level){

        detailsLevel = level;

        TreePath treePath =  tree.getPathForRow(0).getParentPath();

        Enumeration expandedPaths = tree.getExpandedDescendants(treePath);
        ((DimensionsJTreeModel)tree.getModel()).fireStructureChanged();

        TreePath path = null;
        while(expandedPaths.hasMoreElements()){
            path = (TreePath)expandedPaths.nextElement();
            tree.expandPath(path);
        }
    }

    protected void showDescription(){

        // Combines the panel's screen position with the stored click offset. For example, panel at
        // (100,200) and click at (30,40) places the dialog at (130,240).
        int x = this.getLocationOnScreen().x;
        int y = this.getLocationOnScreen().y;

        NodeDescriptionDialog dialog = new NodeDescriptionDialog(this, dimensionNode, x + xMouse, y + yMouse);
        dialog.setVisible(true);
    }

    /**
     * Level 1 returns the member's description. Any other value, including the default 0, returns
     * the member's label.
     */
    protected static String getLabel(Member member){
        String label;
        switch (detailsLevel){
            case 1:
                label = member.getDescription();
                break;
            default:
                label = member.getLabel();
                break;
        }
        return label;
    }

    protected static int getDetailsLevel(){
        return detailsLevel;
    }


    /***************************************************************************
     * DnD
     *
     */
    private class ExplorerDragListener implements DragGestureListener {



         /**
          * Registered for copy drags on the tree.
          */
         public ExplorerDragListener() {
            super();
            // Drag cursor images are loaded by ComboBoxPanel.createDragCursor2 at each drag.
        }

         public void dragGestureRecognized(DragGestureEvent dragGestureEvent) {

             // Uses the node under the drag origin, not the current selection, so a node can be
             // dragged without being selected first.
             TreePath selPath = ((JTree) dragGestureEvent.getComponent()).getPathForLocation(dragGestureEvent.getDragOrigin().x, dragGestureEvent.getDragOrigin().y);

             if (selPath != null) {
                 Member member = (Member) selPath.getLastPathComponent();
                 DimensionDragInfo dim = new DimensionDragInfo(member);
                 DimensionDragSelection selection = new DimensionDragSelection(dim);
                 int level = member.getLevel();
                 int dimNumber = member.getDimensionNumber();
                 int nodeType = 0;

                 // cursor type: 3 measure, 1 inner level, 2 leaf, 0 otherwise
                 if (ComboBoxPanel.isMeasureDimension(dimNumber, cubeViewModel)) {

                     nodeType = 3;
                 } else if (level > 0 && !member.isLeaf()) {

                     nodeType = 1;
                 } else if (member.isLeaf()) {

                     nodeType = 2;
                 }

                 // Starts the drag with a cursor chosen by nodeType and a transferable wrapping
                 // the member. The adapter removes itself from the drag source when the drop ends.
                 dragGestureEvent.getDragSource().startDrag(dragGestureEvent,
                         ComboBoxPanel.createDragCursor2(nodeType, CubeExplorer.this, CubeExplorer.this.getToolkit()),
                         selection,
                         new DragSourceAdapter() {

                             public void dragDropEnd(DragSourceDropEvent dsde) {

                                 DragSourceContext ctx = dsde.getDragSourceContext();
                                 ctx.getDragSource().removeDragSourceListener(this);
                             }
                         }
                 );

             }
         }
     }

}
