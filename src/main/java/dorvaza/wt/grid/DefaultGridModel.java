/*
 * Keeps the per-dimension state (display order and hiding, totals, components, sort definitions)
 * in arrays indexed by dimension number, resized by ensureDimensions, and the per-axis state in
 * two-slot arrays indexed by axis. Every setter ends in fireDataChangeEvent, which drops the
 * cached axis trees; getAxes rebuilds and prunes both on the next request. Cell values flow from
 * the Accessor through cellPath, which turns a column and a row leaf into one item number per
 * dimension, to cellValue and the recursive value, which expands totals and components down to
 * basic items before asking the provider.
 */
package dorvaza.wt.grid;

import dorvaza.util.format.Formatter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Grid model over a GridDataProvider. The dimensions given to each axis are crossed into an axis
 * tree; each dimension shows its items in the order and with the hiding kept in its HiddenStatus,
 * possibly sorted and cut by a SortDef, followed by its special items: the total (of the
 * dimension, or of the whole axis at its outer level) and the calculated components. Values of
 * special items are worked out from the values of the visible basic items.
 */
public class DefaultGridModel implements GridModel, java.io.Serializable {
    /** Hide mode bits. */
    public static final int HIDE_ZEROS = 1;
    /**
     * With both bits set (3), prune drops a line whose cells are each either zero or NaN, even
     * when they mix the two.
     */
    public static final int HIDE_NAN = 2;

    protected GridDataProvider gridData;
    /**
     * Dimension numbers on axis 0 and axis 1, outer level first; while still null,
     * getAxisDimensions fills in a default layout.
     */
    protected int[][] axisDimensions;
    protected GridDef gridDef;

    /**
     * Data change listeners; additions skip duplicates, and each event goes to a snapshot of this
     * list.
     */
    private Vector listeners = new Vector();
    private Vector calcListeners = new Vector();
    /**
     * Every RuntimeException caught from a component's getValue is appended here;
     * getCalcExceptionsList hands out this live list.
     */
    private Vector calcExceptions = new Vector();

    /**
     * Per-dimension state, indexed by dimension number and resized by ensureDimensions;
     * hiddenStatus entries stay null until getHiddenStatusInDimension creates them.
     */
    private HiddenStatus[] hiddenStatus = new HiddenStatus[0];
    private boolean[] totalInDimension = new boolean[0];
    private Vector[] componentsInDimension = new Vector[0];
    private SortDef[] sortDefs = new SortDef[0];
    /**
     * Dimension whose SortDef is reported as current, -1 for none; SortDefs of other dimensions
     * stay in sortDefs and are still applied.
     */
    private int sortedDimension = -1;
    /**
     * Per-axis state indexed by axis number; swapAxis exchanges these slots along with the
     * dimension lists.
     */
    private boolean[] totalInAxis = new boolean[2];
    private Vector[] componentsInAxis = {new Vector(), new Vector()};
    private int[] hideMode = new int[2];
    private boolean[] percentMode = new boolean[2];

    /**
     * Stored leaf size of each axis in pixels; -1, or any value that is not positive, means the
     * GridDef default.
     */
    private int[] leafSize = {-1, -1};
    /**
     * Stored level lengths of each axis, null until the first level resize; -1 entries fall back
     * to the defaults.
     */
    private int[][] levelLength = new int[2][];

    private boolean printHorizontalAxis = true;
    private boolean printVerticalAxis = true;
    private boolean printBorder = true;
    private boolean blackAndWhiteMode;
    private boolean printViewTitle = true;
    private boolean fitToPageGrid;

    private GridSizeBounds gridSizeBounds = new GridSizeBounds();
    private HashMap properties = new HashMap();
    private Vector globalExpressions = new Vector();
    private Vector defaultExpressions = new Vector();

    /**
     * Transient, so after deserialization both are null and are rebuilt on first use.
     */
    private transient Axis[] axes;
    private transient Accessor accessor;

    public DefaultGridModel(GridDataProvider gridData) {
        this.gridData = gridData;
        this.gridDef = GridDef.getBasicGridDef();
        // Provider events are passed on with this model as source, and through fireDataChangeEvent
        // so the cached axis trees are dropped before the listeners run.
        gridData.addGridDataChangeListener(new GridDataChangeListener() {
            public void dataChanged(GridDataChangeEvent e) {
                fireDataChangeEvent(new GridDataChangeEvent(DefaultGridModel.this, e.getOrigin()));
            }
        });
    }

    public DefaultGridModel(GridDataProvider gridData, GridDef gridDef, int[] axis0, int[] axis1) {
        this(gridData);
        // A null gridDef keeps the basic one set by the other constructor.
        if (gridDef != null) {
            this.gridDef = gridDef;
        }
        // Both arrays are kept as given, without a copy; a null entry gives an axis with no
        // levels.
        axisDimensions = new int[][] {axis0, axis1};
    }

    ///////////////////////////
    // Dimensions and axes
    ///////////////////////////

    public GridDataProvider getGridDataProvider() {
        return gridData;
    }

    public int getDimensionsCount() {
        return gridData.getDimensionsCount();
    }

    public String getDimensionName(int dimensionIndex) {
        return gridData.getDimensionName(dimensionIndex);
    }

    public String getDimensionName(int axis, int dimension) {
        int[] dims = getAxisDimensions(axis);
        // Out-of-range levels and an axis without dimensions give an empty name instead of an
        // exception.
        if (dims == null || dimension < 0 || dimension >= dims.length) {
            return "";
        }
        return getDimensionName(dims[dimension]);
    }

    public int[] getAxisDimensions(int axis) {
        if (axisDimensions == null) {
            // Default layout made on first request: dimension 0 on axis 0, dimension 1 on axis 1;
            // with a single provider dimension axis 1 stays empty, giving {0} and {}.
            int n = gridData.getDimensionsCount();
            axisDimensions = new int[][] {n > 0 ? new int[] {0} : new int[0], n > 1 ? new int[] {1} : new int[0]};
        }
        return axisDimensions[axis];
    }

    public void setAxisDimensions(int axis, int[] dim) {
        // Called first so the outer array exists before one of its entries is replaced.
        getAxisDimensions(axis);
        // Stored as a copy, so later changes to the caller's array reach the model only through
        // another call.
        axisDimensions[axis] = dim.clone();
        layoutChanged();
    }

    public void insertDimension(int axis, int dimension, int index) {
        int[] dims = getAxisDimensions(axis);
        // index may run from 0 to dims.length; e.g. dims {2,0} with dimension 1 inserted at index
        // 1 gives {2,1,0}.
        int[] res = new int[dims.length + 1];
        System.arraycopy(dims, 0, res, 0, index);
        res[index] = dimension;
        System.arraycopy(dims, index, res, index + 1, dims.length - index);
        setAxisDimensions(axis, res);
    }

    public void removeDimension(int axis, int idx) {
        int[] dims = getAxisDimensions(axis);
        // idx must be an existing level; e.g. {2,1,0} without level 1 gives {2,0}.
        int[] res = new int[dims.length - 1];
        System.arraycopy(dims, 0, res, 0, idx);
        System.arraycopy(dims, idx + 1, res, idx, dims.length - idx - 1);
        setAxisDimensions(axis, res);
    }

    public void setDimension(int axis, int idx, int newIdx) {
        // Works on a copy so the current array stays as it is until setAxisDimensions stores the
        // new one and fires the layout event.
        int[] dims = getAxisDimensions(axis).clone();
        dims[idx] = newIdx;
        setAxisDimensions(axis, dims);
    }

    public void swapAxis() {
        int[] a0 = getAxisDimensions(0);
        // The per-axis totals, components, hide modes and percent modes are exchanged together
        // with the dimensions so they follow them; stored leaf sizes and level lengths stay with
        // their axis number.
        axisDimensions[0] = getAxisDimensions(1);
        axisDimensions[1] = a0;
        boolean t = totalInAxis[0];
        totalInAxis[0] = totalInAxis[1];
        totalInAxis[1] = t;
        Vector c = componentsInAxis[0];
        componentsInAxis[0] = componentsInAxis[1];
        componentsInAxis[1] = c;
        int h = hideMode[0];
        hideMode[0] = hideMode[1];
        hideMode[1] = h;
        t = percentMode[0];
        percentMode[0] = percentMode[1];
        percentMode[1] = t;
        layoutChanged();
    }

    public int getLevelsCount(int axis) {
        int[] dims = getAxisDimensions(axis);
        // An axis set to null counts as having no levels.
        return dims == null ? 0 : dims.length;
    }

    public AxisModel getAxisModel(int axis) {
        // The axis trees are built on demand and pruned by the hide modes.
        return getAxes()[axis];
    }

    public GridValueAccessor getValueAccessor() {
        // One accessor is reused, so its special flag refers to its latest getValueAt call.
        if (accessor == null) {
            accessor = new Accessor();
        }
        return accessor;
    }

    /**
     * Label of the item at a path of visible positions (path[0..level]) of an axis.
     */
    public String getItemLabel(int axis, int[] path, int level) {
        // Walks path[0..level-1] from the root; path[level] is then a visible position within the
        // node reached.
        AxisNodeModel node = nodeAt(axis, path, level);
        return node.getItemLabel(path[level]);
    }

    public String getItemLabel(int dimensionIndex, int itemNumber) {
        return gridData.getLabel(dimensionIndex, itemNumber);
    }

    public String getItemFullLabel(int axis, int[] path, int level) {
        AxisNodeModel node = nodeAt(axis, path, level);
        return node.getFullLabel(path[level]);
    }

    public String[] getItemLabels(int axis, int[] path) {
        String[] res = new String[path.length];
        for (int i = 0; i < path.length; i++) {
            res[i] = getItemLabel(axis, path, i);
        }
        return res;
    }

    /**
     * The grid as text: one line for each level of axis 0 (the labels over the columns), then one
     * line for each row with its labels and its values; fields are separated by tabs.
     */
    public String getDataAsString(Formatter valueFormatter) {
        StringBuffer sb = new StringBuffer();
        // getSize of these axes is the root's leaf count, so nCols and nRows count lines, and an
        // axis without dimensions gives 0.
        Axis cols = getAxes()[0];
        Axis rows = getAxes()[1];
        int nCols = cols.getSize();
        int nRows = rows.getSize();
        int rowLevels = rows.getDimensionsCount();
        AxisReference ref = new AxisReference();
        for (int level = 0; level < cols.getDimensionsCount(); level++) {
            // One empty field per column of row labels, so the column labels line up over the
            // values.
            for (int i = 0; i < rowLevels; i++) {
                sb.append('\t');
            }
            for (int c = 0; c < nCols; c++) {
                // Labels are looked up for each leaf, so an outer label repeats over every column
                // beneath it instead of being merged.
                sb.append(labelAtLevel(cols, ref, c, level));
                sb.append(c + 1 < nCols ? "\t" : "");
            }
            sb.append('\n');
        }
        GridValueAccessor values = getValueAccessor();
        for (int r = 0; r < nRows; r++) {
            for (int level = 0; level < rowLevels; level++) {
                // Each row label ends with a tab, which also separates the last one from the first
                // value.
                sb.append(labelAtLevel(rows, ref, r, level)).append('\t');
            }
            for (int c = 0; c < nCols; c++) {
                // Read through the accessor, so percent modes apply here as on screen.
                double v = values.getValueAt(c, r);
                // Without a formatter the double's own string form is written, e.g. 12.5 or NaN.
                sb.append(valueFormatter == null ? String.valueOf(v) : valueFormatter.format(v).getNumber());
                sb.append(c + 1 < nCols ? "\t" : "");
            }
            sb.append('\n');
        }
        return sb.toString();
    }

    private String labelAtLevel(Axis axis, AxisReference ref, int leaf, int level) {
        // Finds the leaf node and the item number of the leaf, then turns that number back into a
        // visible position.
        axis.fillReference(ref, leaf);
        AxisNodeModel node = ref.node;
        int pos = node.getVisibleIndex(ref.index);
        // Climbs to the wanted level: a node's itemNumber is its position among its parent's
        // children, which is also the visible position of the parent item that owns it. E.g. from
        // a leaf at level 2, level 0 is reached after two steps.
        while (((BasicNode) node).level > level) {
            BasicNode b = (BasicNode) node;
            pos = b.itemNumber;
            node = (AxisNodeModel) b.parent;
        }
        return node.getItemLabel(pos);
    }

    public PropertyInfo getPropertyInfo(String propertyName) {
        // Built from the merged map of getProperties, so built-in settings report their live
        // values.
        return new PropertyInfo(propertyName, getProperties().get(propertyName));
    }

    /**
     * Presentation settings by name: hide and percent modes and totals of each axis, and the
     * print options; any other property set before is kept as given.
     */
    public HashMap getProperties() {
        // Starts from a copy of the stored map, so the live settings written next override any
        // stale entries under the same keys, such as hideMode0 or printBorder.
        HashMap map = new HashMap(properties);
        for (int a = 0; a < 2; a++) {
            map.put("hideMode" + a, new Integer(hideMode[a]));
            map.put("percentMode" + a, Boolean.valueOf(percentMode[a]));
            map.put("totalInAxis" + a, Boolean.valueOf(totalInAxis[a]));
        }
        map.put("printHorizontalAxis", Boolean.valueOf(printHorizontalAxis));
        map.put("printVerticalAxis", Boolean.valueOf(printVerticalAxis));
        map.put("printBorder", Boolean.valueOf(printBorder));
        map.put("blackAndWhiteMode", Boolean.valueOf(blackAndWhiteMode));
        map.put("printViewTitle", Boolean.valueOf(printViewTitle));
        map.put("fitToPageGrid", Boolean.valueOf(fitToPageGrid));
        return map;
    }

    public void setProperties(HashMap map) {
        // All given keys are kept, including ones not read below.
        properties = new HashMap(map);
        for (int a = 0; a < 2; a++) {
            // A key that is missing or of another type keeps the current setting; a present hide
            // mode replaces the bits outright, unlike setHideMode, which merges them.
            if (map.get("hideMode" + a) instanceof Integer) {
                hideMode[a] = ((Integer) map.get("hideMode" + a)).intValue();
            }
            percentMode[a] = bool(map, "percentMode" + a, percentMode[a]);
            totalInAxis[a] = bool(map, "totalInAxis" + a, totalInAxis[a]);
        }
        printHorizontalAxis = bool(map, "printHorizontalAxis", printHorizontalAxis);
        printVerticalAxis = bool(map, "printVerticalAxis", printVerticalAxis);
        printBorder = bool(map, "printBorder", printBorder);
        blackAndWhiteMode = bool(map, "blackAndWhiteMode", blackAndWhiteMode);
        printViewTitle = bool(map, "printViewTitle", printViewTitle);
        fitToPageGrid = bool(map, "fitToPageGrid", fitToPageGrid);
        // One layout event covers all settings together.
        layoutChanged();
    }

    private static boolean bool(HashMap map, String key, boolean def) {
        Object o = map.get(key);
        // Only Boolean values count; a string such as true falls back to the default.
        return o instanceof Boolean ? ((Boolean) o).booleanValue() : def;
    }

    ///////////////////////////
    // Listeners
    ///////////////////////////

    public void addGridDataChangeListener(GridDataChangeListener listener) {
        // The same listener is registered once at most.
        if (!listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

    public void removeGridDataChangeListener(GridDataChangeListener listener) {
        listeners.removeElement(listener);
    }

    /** Drops the axis trees, so they are built again, and tells the listeners. */
    protected void fireDataChangeEvent(GridDataChangeEvent e) {
        // Cleared before notifying, so a listener reading the model during the event gets trees
        // rebuilt from the new state.
        axes = null;
        // Iterates a snapshot, so a listener may add or remove listeners during the event.
        Vector v = (Vector) listeners.clone();
        for (int i = 0; i < v.size(); i++) {
            ((GridDataChangeListener) v.elementAt(i)).dataChanged(e);
        }
    }

    private void layoutChanged() {
        fireDataChangeEvent(new GridDataChangeEvent(this, GridDataChangeEvent.LAYOUT));
    }

    public void addCalcExceptionListener(CalcExceptionListener listener) {
        // Unlike data listeners, a listener added twice is called twice.
        calcListeners.addElement(listener);
    }

    public void removeCalcExceptionListener(CalcExceptionListener listener) {
        calcListeners.removeElement(listener);
    }

    public List getCalcExceptionsList() {
        return calcExceptions;
    }

    private void addCalcException(Exception e) {
        // Called from inside value computation, so listeners hear right away of each failing
        // component evaluation, once per caught exception.
        calcExceptions.addElement(e);
        CalcExceptionEvent ev = new CalcExceptionEvent(this);
        Vector v = (Vector) calcListeners.clone();
        for (int i = 0; i < v.size(); i++) {
            ((CalcExceptionListener) v.elementAt(i)).calcStateChanged(ev);
        }
    }

    ///////////////////////////
    // Look, views and sizes
    ///////////////////////////

    public GridDef getGridDef() {
        return gridDef;
    }

    public void setGridDef(GridDef grid) {
        // Event kind GRID_DEF; the axis trees are dropped as for any other change.
        this.gridDef = grid;
        fireDataChangeEvent(new GridDataChangeEvent(this, GridDataChangeEvent.GRID_DEF));
    }

    /**
     * Takes the state of every dimension: path of its current member, order and hiding of its
     * items, total, sort and sizes.
     */
    public GridView getGridView() {
        DefaultGridView view = new DefaultGridView();
        view.setGridDef(gridDef);
        int n = getDimensionsCount();
        DimensionStatusView[] status = new DimensionStatusView[n];
        for (int d = 0; d < n; d++) {
            // Every provider dimension is described, not only those placed on an axis.
            DimensionStatus ds = DimensionStatus.createDimensionStatus(d);
            ds.setPath(gridData.getCurrentPath(d));
            HiddenStatus hs = getHiddenStatusInDimension(d);
            // Cloned, so later moves and hiding in the model do not change the saved view.
            ds.setOrder(hs.getOrder().clone());
            ds.setHiding(hs.getHiding().clone());
            ds.setTotal(isTotalInDimension(d));
            // True whenever the dimension has a SortDef, whether or not it is the current sorted
            // dimension.
            ds.setSorting(sortDefs.length > d && sortDefs[d] != null);
            // Both level lengths come from the GridDef defaults, not from lengths stored by
            // resizing.
            ds.setHorizLevelLength(gridDef.getDefaultCellDimension().height);
            ds.setVertLevelLength(levelLengthOf(d));
            status[d] = new DimensionStatusView();
            status[d].setDimensionStatus(ds);
            status[d].setPositionPath(gridData.convertPath(d, ds.getPath()));
            if (ds.getSorting()) {
                SortDefView sv = new SortDefView();
                sv.setSortDef(sortDefs[d]);
                status[d].setSortDefView(sv);
            }
        }
        view.setDimensionStatus(status);
        view.setSortedDimension(sortedDimension);
        GridSizeInfo size = new GridSizeInfo();
        view.setSizeInfo(size);
        return view;
    }

    public void applyGridView(GridView grid) {
        // Views of any other class are ignored and fire no event.
        if (!(grid instanceof DefaultGridView)) {
            return;
        }
        DefaultGridView view = (DefaultGridView) grid;
        if (view.getGridDef() != null) {
            gridDef = view.getGridDef();
        }
        DimensionStatusView[] status = view.getDimensionStatus();
        // All sorts are cleared first; only those the view carries come back.
        sortDefs = new SortDef[getDimensionsCount()];
        sortedDimension = -1;
        for (int i = 0; status != null && i < status.length; i++) {
            DimensionStatus ds = status[i].getDimensionStatus();
            int d = ds.getDimension();
            // Entries for dimension numbers the provider does not have are skipped.
            if (d < 0 || d >= getDimensionsCount()) {
                continue;
            }
            HiddenStatus hs = getHiddenStatusInDimension(d);
            // Order and hiding are taken only when the order length matches the dimension's
            // current item count; otherwise the current ones stay.
            if (ds.getOrder() != null && ds.getOrder().length == hs.size() && ds.getHiding() != null) {
                hs.setOrder(ds.getOrder().clone());
                hs.setHiding(ds.getHiding().clone());
            }
            totalInDimension[d] = ds.getTotal();
            if (ds.getSorting() && status[i].getSortDefView() != null) {
                sortDefs[d] = status[i].getSortDefView().getSortDef();
                // Unless the view names a valid sorted dimension, the last sorted entry in the
                // array becomes current.
                sortedDimension = d;
            }
        }
        // The view's own choice wins when that dimension ended up with a SortDef.
        if (view.getSortedDimension() >= 0 && view.getSortedDimension() < sortDefs.length
            && sortDefs[view.getSortedDimension()] != null) {
            sortedDimension = view.getSortedDimension();
        }
        layoutChanged();
    }

    public GridSizeBounds getGridSizeBounds() {
        return gridSizeBounds;
    }

    public void setGridSizeBounds(GridSizeBounds bounds) {
        gridSizeBounds = bounds;
        sizeChanged();
    }

    private void sizeChanged() {
        fireDataChangeEvent(new GridDataChangeEvent(this, GridDataChangeEvent.SIZE));
    }

    /** Resizes the leaves of an axis: newPos - pos is the new size when signed, else newPos. */
    public void doResize(int axis, int[] path, int level, int pos, int newPos, boolean signed, boolean adjustPositions) {
        // Every leaf of the axis gets this one size, whatever path and level name, floored at 4
        // pixels. E.g. signed with pos 100 and newPos 130 gives 30; with newPos 102 it gives 4.
        leafSize[axis] = Math.max(4, signed ? newPos - pos : newPos);
        sizeChanged();
    }

    public void doResize(int axis, int[] path, int level, String key, int pos, int newPos, boolean signed, boolean adjustPositions) {
        doResize(axis, path, level, pos, newPos, signed, adjustPositions);
    }

    /** Resizes a level of the vertical axis (the width of a column of row labels). */
    public void doResize(int[] path, int level, int pos, int newPos, boolean signed, boolean adjustPositions) {
        // level is a level of axis 1; the length is floored at 4 like leaf sizes.
        setLevelLength(1, level, Math.max(4, signed ? newPos - pos : newPos));
    }

    /** Resizes the button (dimension header) at position pos of an axis and so its level. */
    public void doResizeInButtons(int axis, int pos, int newPos, int newSize, boolean signed, boolean adjustPositions) {
        // pos names the level; the new length is newSize floored at 4.
        setLevelLength(axis, pos, Math.max(4, newSize));
    }

    private void setLevelLength(int axis, int level, int length) {
        int n = getLevelsCount(axis);
        // Made again and filled with -1 (default) when missing or when the axis' level count
        // changed, so adding or removing a dimension drops every stored length of that axis.
        if (levelLength[axis] == null || levelLength[axis].length != n) {
            int[] l = new int[n];
            Arrays.fill(l, -1);
            levelLength[axis] = l;
        }
        // An out-of-range level stores nothing, though the size event still fires.
        if (level >= 0 && level < n) {
            levelLength[axis][level] = length;
        }
        sizeChanged();
    }

    private int levelLengthOf(int dimension) {
        // The same for each dimension: the default cell width plus 20, e.g. 100 for an 80 pixel
        // width.
        return getGridDef().getDefaultCellDimension().width + 20;
    }

    int getLevelLength(int axis, int level) {
        // A stored length wins when it is positive.
        if (levelLength[axis] != null && level < levelLength[axis].length && levelLength[axis][level] > 0) {
            return levelLength[axis][level];
        }
        java.awt.Dimension d = getGridDef().getDefaultCellDimension();
        // Axis 0 levels are rows of column labels and default to the cell height; axis 1 levels
        // are columns of row labels and default to the cell width plus 20. E.g. an 80 by 18 cell
        // gives 18 and 100.
        return axis == 0 ? d.height : d.width + 20;
    }

    int getLeafSize(int axis) {
        if (leafSize[axis] > 0) {
            return leafSize[axis];
        }
        java.awt.Dimension d = getGridDef().getDefaultCellDimension();
        // Axis 0 leaves are columns, so they default to the cell width; axis 1 leaves are rows and
        // default to its height.
        return axis == 0 ? d.width : d.height;
    }

    ///////////////////////////
    // Modes
    ///////////////////////////

    public int getHideMode(int axis) {
        return hideMode[axis];
    }

    /** A mode of 0 or more adds its bits; a negative mode is the mask of the bits to keep. */
    public void setHideMode(int axis, int mode) {
        // E.g. from 1, setHideMode(a, HIDE_NAN) gives 3, and then setHideMode(a, ~HIDE_ZEROS),
        // which is -2, gives 3 & -2 = 2. A mode of 0 changes nothing but still fires an event.
        hideMode[axis] = mode >= 0 ? (hideMode[axis] | mode) : (hideMode[axis] & mode);
        layoutChanged();
    }

    public boolean isPercentMode(int axis) {
        return percentMode[axis];
    }

    public void setPercentMode(int axis, boolean value) {
        percentMode[axis] = value;
        // Only values change, so the event kind is DATA, though the axis trees are still dropped.
        fireDataChangeEvent(new GridDataChangeEvent(this, GridDataChangeEvent.DATA));
    }

    ///////////////////////////
    // Totals and components
    ///////////////////////////

    private void ensureDimensions() {
        int n = getDimensionsCount();
        // Arrays are resized only when the provider's dimension count differs; kept entries are
        // copied, new ones start as null or false.
        if (hiddenStatus.length != n) {
            HiddenStatus[] h = new HiddenStatus[n];
            System.arraycopy(hiddenStatus, 0, h, 0, Math.min(n, hiddenStatus.length));
            hiddenStatus = h;
            boolean[] t = new boolean[n];
            System.arraycopy(totalInDimension, 0, t, 0, Math.min(n, totalInDimension.length));
            totalInDimension = t;
            Vector[] c = new Vector[n];
            System.arraycopy(componentsInDimension, 0, c, 0, Math.min(n, componentsInDimension.length));
            componentsInDimension = c;
            SortDef[] s = new SortDef[n];
            System.arraycopy(sortDefs, 0, s, 0, Math.min(n, sortDefs.length));
            sortDefs = s;
        }
        // Every dimension ends up with a component vector, so callers can add to it without a null
        // check.
        for (int d = 0; d < n; d++) {
            if (componentsInDimension[d] == null) {
                componentsInDimension[d] = new Vector();
            }
        }
    }

    public void setTotalInAxis(int axis, boolean value) {
        // Takes effect at level 0 only, through specialDefs.
        totalInAxis[axis] = value;
        layoutChanged();
    }

    public boolean isTotalInAxis(int axis) {
        return totalInAxis[axis];
    }

    public void addDataComponentInAxis(int axis, AxisDataComponentDef component) {
        // Axis components are listed only at the outer level of the axis.
        componentsInAxis[axis].addElement(component);
        layoutChanged();
    }

    public void removeDataComponentInAxis(int axis, AxisDataComponentDef component) {
        componentsInAxis[axis].removeElement(component);
        layoutChanged();
    }

    public void removeAllDataComponentsInAxis(int axis) {
        componentsInAxis[axis].removeAllElements();
        layoutChanged();
    }

    public AxisDataComponentDef[] getComponentsInAxis(int axis) {
        // A copy, so callers cannot change the stored list through it.
        AxisDataComponentDef[] res = new AxisDataComponentDef[componentsInAxis[axis].size()];
        componentsInAxis[axis].copyInto(res);
        return res;
    }

    public void setTotalInDimension(int dimensionIndex, boolean total) {
        ensureDimensions();
        totalInDimension[dimensionIndex] = total;
        layoutChanged();
    }

    public boolean isTotalInDimension(int dimensionIndex) {
        ensureDimensions();
        return totalInDimension[dimensionIndex];
    }

    public void addDataComponentInDimension(int dimensionIndex, AxisDataComponentDef component) {
        ensureDimensions();
        componentsInDimension[dimensionIndex].addElement(component);
        layoutChanged();
    }

    public void removeDataComponentInDimension(int dimensionIndex, AxisDataComponentDef component) {
        ensureDimensions();
        componentsInDimension[dimensionIndex].removeElement(component);
        layoutChanged();
    }

    public void removeAllDataComponentsInDimension(int dimensionIndex) {
        ensureDimensions();
        componentsInDimension[dimensionIndex].removeAllElements();
        layoutChanged();
    }

    public AxisDataComponentDef[] getComponentsInDimension(int dimensionIndex) {
        ensureDimensions();
        Vector v = componentsInDimension[dimensionIndex];
        AxisDataComponentDef[] res = new AxisDataComponentDef[v.size()];
        v.copyInto(res);
        return res;
    }

    public void setTotal(int axis, int[] path, int level, boolean total) {
        // path does not matter: the total is set for the dimension at that level, so it shows
        // wherever that dimension appears.
        setTotalInDimension(getAxisDimensions(axis)[level], total);
    }

    public void addDataComponent(int axis, int[] path, int level, AxisDataComponentDef data) {
        // Added to the dimension at that level, so it appears under every outer item.
        addDataComponentInDimension(getAxisDimensions(axis)[level], data);
    }

    public boolean supportSpecialItems(int axis, int[] path, int level) {
        // Any existing level can take special items.
        return level >= 0 && level < getLevelsCount(axis);
    }

    public boolean isSpecialItem(int axis, int[] path, int level) {
        // path[level] is a visible position, which may be a special item after the basic ones.
        return nodeAt(axis, path, level).isSpecialItem(path[level]);
    }

    public boolean isTotalEnabled(int axis, int[] path, int level) {
        return isTotalInDimension(getAxisDimensions(axis)[level]);
    }

    public Vector getGlobalExpressions() {
        return globalExpressions;
    }

    public void setGlobalExpressions(Vector expressions) {
        // Stored as given, without a change event.
        globalExpressions = expressions;
    }

    public Vector getDefaultExpressions() {
        return defaultExpressions;
    }

    /** Special items shown after the basic ones at a level of an axis. */
    int getSpecialItemsCount(int axis, int level) {
        // Every node of the level has the same special items.
        return specialDefs(axis, level).size();
    }

    /**
     * The special items of a level: null stands for the total. The outer level of an axis also
     * takes the total and components of the whole axis.
     */
    private Vector specialDefs(int axis, int level) {
        ensureDimensions();
        int dim = getAxisDimensions(axis)[level];
        Vector v = new Vector();
        // This order fixes the item numbers of special items: the total (null) first, then the
        // dimension's components, then at level 0 the axis components; entry k has item number
        // itemsCount + k. E.g. with 4 items, a total and one component, item 4 is the total and
        // item 5 the component.
        if (totalInDimension[dim] || (level == 0 && totalInAxis[axis])) {
            v.addElement(null);
        }
        v.addAll(componentsInDimension[dim]);
        if (level == 0) {
            v.addAll(componentsInAxis[axis]);
        }
        return v;
    }

    String getItemLabelByNumber(int axis, int level, int item) {
        int dim = getAxisDimensions(axis)[level];
        int n = getItemsCount(dim);
        // Basic items come from the provider; numbers past them index specialDefs, a null entry
        // being the total.
        if (item < n) {
            return gridData.getLabel(dim, item);
        }
        Object def = specialDefs(axis, level).elementAt(item - n);
        return def == null ? "Total" : ((AxisDataComponentDef) def).getName();
    }

    ///////////////////////////
    // Hiding and moving
    ///////////////////////////

    int getItemsCount(int dim) {
        return gridData.getItemsCount(dim);
    }

    public HiddenStatus getHiddenStatusInDimension(int dimensionIndex) {
        ensureDimensions();
        int n = getItemsCount(dimensionIndex);
        HiddenStatus hs = hiddenStatus[dimensionIndex];
        // Recreated when the item count changed, so the order and hiding kept for that dimension
        // are lost.
        if (hs == null || hs.size() != n) {
            hs = new HiddenStatus(n);
            hiddenStatus[dimensionIndex] = hs;
        }
        return hs;
    }

    public void setHiddenStatusInDimension(int dimensionIndex, HiddenStatus status) {
        ensureDimensions();
        // Kept as given, without a size check; if its size differs from the item count, the next
        // getHiddenStatusInDimension replaces it.
        hiddenStatus[dimensionIndex] = status;
        layoutChanged();
    }

    /** Hides the item shown at a display position of a dimension. */
    public void hideItemInDimension(int dimensionIndex, int pos) {
        // pos indexes the hiding array, which lines up with the order array, so it is a display
        // position, not an item number.
        getHiddenStatusInDimension(dimensionIndex).getHiding()[pos] = true;
        layoutChanged();
    }

    public void unhideItemInDimension(int dimensionIndex, int unhideAt) {
        getHiddenStatusInDimension(dimensionIndex).getHiding()[unhideAt] = false;
        layoutChanged();
    }

    public void unhideAllItemsInDimension(int dimensionIndex) {
        Arrays.fill(getHiddenStatusInDimension(dimensionIndex).getHiding(), false);
        layoutChanged();
    }

    /** Display positions of the hidden items of a dimension. */
    public int[] getHiddenItemsInDimension(int dimensionIndex) {
        boolean[] hiding = getHiddenStatusInDimension(dimensionIndex).getHiding();
        // Two passes: first count, then fill an array of exactly that size.
        int count = 0;
        for (int i = 0; i < hiding.length; i++) {
            if (hiding[i]) {
                count++;
            }
        }
        int[] res = new int[count];
        for (int i = 0, j = 0; i < hiding.length; i++) {
            if (hiding[i]) {
                res[j++] = i;
            }
        }
        return res;
    }

    /** Hides the item at path[level] (a visible position) of an axis in its whole dimension. */
    public void hideItem(int axis, int[] path, int level) {
        AxisNodeModel node = nodeAt(axis, path, level);
        // Special items are not part of any dimension's hiding and are left shown.
        if (node.isSpecialItem(path[level])) {
            return;
        }
        int dim = node.getDimension();
        HiddenStatus hs = getHiddenStatusInDimension(dim);
        // The visible position becomes an item number, then that number's index in the
        // HiddenStatus, which hideItemInDimension uses as a display position; the item is hidden
        // wherever the dimension appears.
        hideItemInDimension(dim, hs.indexOf(node.getItemNumber(path[level])));
    }

    public void unhideItem(int axis, int[] path, int level, int unhideAt) {
        // unhideAt is a display position in the dimension, such as one from getHiddenItems, not a
        // position on the axis.
        unhideItemInDimension(getAxisDimensions(axis)[level], unhideAt);
    }

    public void unhideAllItems(int axis, int[] path, int level) {
        unhideAllItemsInDimension(getAxisDimensions(axis)[level]);
    }

    public int[] getHiddenItems(int axis, int[] path, int level) {
        return getHiddenItemsInDimension(getAxisDimensions(axis)[level]);
    }

    /** Moves the item at a display position one place up (towards the start). */
    public void moveItemUp(int dimensionIndex, int itemIndex) {
        if (isMovableItemUp(dimensionIndex, itemIndex)) {
            // Hidden items keep their places in the order too, so moving an item past a hidden one
            // shows no visible change.
            swapPositions(getHiddenStatusInDimension(dimensionIndex), itemIndex, itemIndex - 1);
            layoutChanged();
        }
    }

    public void moveItemDown(int dimensionIndex, int itemIndex) {
        if (isMovableItemDown(dimensionIndex, itemIndex)) {
            swapPositions(getHiddenStatusInDimension(dimensionIndex), itemIndex, itemIndex + 1);
            layoutChanged();
        }
    }

    private static void swapPositions(HiddenStatus hs, int a, int b) {
        int[] order = hs.getOrder();
        boolean[] hiding = hs.getHiding();
        // Order and hiding swap together so each hidden flag stays with its item.
        int o = order[a];
        order[a] = order[b];
        order[b] = o;
        boolean h = hiding[a];
        hiding[a] = hiding[b];
        hiding[b] = h;
    }

    public boolean isMovableItemDown(int dimensionIndex, int itemIndex) {
        // The last display position cannot move down, and position 0 cannot move up.
        return itemIndex >= 0 && itemIndex + 1 < getHiddenStatusInDimension(dimensionIndex).size();
    }

    public boolean isMovableItemUp(int dimensionIndex, int itemIndex) {
        return itemIndex > 0 && itemIndex < getHiddenStatusInDimension(dimensionIndex).size();
    }

    ///////////////////////////
    // Sorting
    ///////////////////////////

    public void sortDimension(int dimensionIndex, SortDef sortDef) {
        ensureDimensions();
        // Other dimensions keep their SortDefs; a null SortDef clears this one and leaves no
        // current sorted dimension, even if another is still sorted.
        sortDefs[dimensionIndex] = sortDef;
        sortedDimension = sortDef == null ? -1 : dimensionIndex;
        // Kind SORT; visibleItems reads sortDefs when the trees are rebuilt.
        fireDataChangeEvent(new GridDataChangeEvent(this, GridDataChangeEvent.SORT));
    }

    public void sortChilds(int axis, int[] path, int level, SortDef sortDef) {
        sortDimension(getAxisDimensions(axis)[level], sortDef);
    }

    public SortDef getCurrentSortDef() {
        // Null when nothing is current, even if some dimension still has a SortDef.
        return sortedDimension == -1 ? null : sortDefs[sortedDimension];
    }

    public int getSortedDimension() {
        return sortedDimension;
    }

    public boolean isDimensionSorted(int dimensionIndex) {
        ensureDimensions();
        return sortDefs[dimensionIndex] != null;
    }

    public void unSort() {
        ensureDimensions();
        // Clears every dimension's SortDef, not only the current one.
        Arrays.fill(sortDefs, null);
        sortedDimension = -1;
        fireDataChangeEvent(new GridDataChangeEvent(this, GridDataChangeEvent.SORT));
    }

    public boolean isSorting() {
        return sortedDimension != -1;
    }

    /**
     * Item numbers shown at a level of an axis under the given outer items: the dimension's
     * items in display order without the hidden ones, then sorted and cut when the dimension
     * has a SortDef.
     */
    int[] visibleItems(int axis, int level, int[] outerItems) {
        int dim = getAxisDimensions(axis)[level];
        HiddenStatus hs = getHiddenStatusInDimension(dim);
        int[] order = hs.getOrder();
        boolean[] hiding = hs.getHiding();
        int count = 0;
        // Two passes over the display order: first counting the shown items, then copying their
        // item numbers in display order.
        for (int i = 0; i < order.length; i++) {
            if (!hiding[i]) {
                count++;
            }
        }
        int[] res = new int[count];
        for (int i = 0, j = 0; i < order.length; i++) {
            if (!hiding[i]) {
                res[j++] = order[i];
            }
        }
        SortDef sort = sortDefs[dim];
        // Sorting starts from the display order without hidden items, so hidden items never come
        // back through it.
        if (sort != null) {
            res = sortItems(axis, level, outerItems, res, sort);
        }
        return res;
    }

    private int[] sortItems(int axis, int level, int[] outerItems, int[] items, SortDef sort) {
        final int dim = getAxisDimensions(axis)[level];
        final double[] keys = new double[items.length];
        final String[] labels = new String[items.length];
        int[] path = null;
        // Only value sorting needs a line path; label sorting leaves every key at 0.
        if (sort.getType() == SortDef.BY_VALUE) {
            path = sortLinePath(axis, level, outerItems, sort);
        }
        for (int i = 0; i < items.length; i++) {
            labels[i] = gridData.getLabel(dim, items[i]);
            if (path != null) {
                // The same path is reused, only this dimension's item changing for each key.
                path[dim] = items[i];
                keys[i] = value(path);
            }
        }
        // Indexes are sorted rather than items so keys, labels and items stay together;
        // Arrays.sort on objects is stable, so ties keep display order.
        Integer[] idx = new Integer[items.length];
        for (int i = 0; i < idx.length; i++) {
            idx[i] = new Integer(i);
        }
        final boolean byValue = path != null;
        final int sign = sort.getSortOrder() == SortDef.DESCENDING ? -1 : 1;
        Arrays.sort(idx, new java.util.Comparator() {
            public int compare(Object o1, Object o2) {
                int a = ((Integer) o1).intValue();
                int b = ((Integer) o2).intValue();
                if (byValue) {
                    // NaN sorts as the smallest value: first when ascending, last when descending.
                    double x = Double.isNaN(keys[a]) ? Double.NEGATIVE_INFINITY : keys[a];
                    double y = Double.isNaN(keys[b]) ? Double.NEGATIVE_INFINITY : keys[b];
                    return sign * Double.compare(x, y);
                }
                // String.valueOf turns a null label into the text null instead of failing.
                return sign * String.valueOf(labels[a]).compareTo(String.valueOf(labels[b]));
            }
        });
        int[] sorted = new int[items.length];
        double[] sortedKeys = new double[items.length];
        for (int i = 0; i < idx.length; i++) {
            sorted[i] = items[idx[i].intValue()];
            // Keys follow their items so cut can add up values in sorted order.
            sortedKeys[i] = keys[idx[i].intValue()];
        }
        return cut(sorted, sortedKeys, sort);
    }

    /**
     * Cuts sorted items by the show type: first or last N items (5, 6), first or last N percent
     * of the items (9, 10), first or last items whose values add up to N percent of the total
     * (17, 18).
     */
    static int[] cut(int[] sorted, double[] keys, SortDef sort) {
        int n = sorted.length;
        int arg = sort.getShowArg();
        int type = sort.getShowType();
        int count;
        switch (type) {
        case 5:
        case 6:
            // Types 5 and 6 keep arg items, clamped to 0..n; e.g. n 10 and arg 3 give 3.
            count = Math.min(n, Math.max(0, arg));
            break;
        case 9:
        case 10:
            // Types 9 and 10 keep arg percent of the item count, rounded up; e.g. n 10 and arg 25
            // give ceil(2.5) = 3.
            count = Math.min(n, (int) Math.ceil(n * arg / 100.0));
            break;
        case 17:
        case 18: {
            // NaN keys add nothing to the total or to the running sum, but still count as kept
            // items.
            double total = 0;
            for (int i = 0; i < n; i++) {
                if (!Double.isNaN(keys[i])) {
                    total += keys[i];
                }
            }
            double limit = total * arg / 100.0;
            double acum = 0;
            count = 0;
            // Items are taken until the running sum reaches the limit, the one that crosses it
            // included; type 17 reads from the start, 18 from the end. E.g. keys 50, 30, 20 and
            // arg 60 give a limit of 60: type 17 keeps 50 and 30 (2 items), type 18 takes 20, 30
            // and 50 (3 items).
            for (int k = 0; k < n && acum < limit; k++) {
                int i = type == 17 ? k : n - 1 - k;
                if (!Double.isNaN(keys[i])) {
                    acum += keys[i];
                }
                count++;
            }
            break;
        }
        default:
            // Any other show type keeps every item.
            return sorted;
        }
        int[] res = new int[count];
        boolean first = type == 5 || type == 9 || type == 17;
        // The first types copy from the start of the sorted array, the last types from its end.
        System.arraycopy(sorted, first ? 0 : n - count, res, 0, count);
        return res;
    }

    /**
     * Path of the line the values are sorted by: the given outer items of the own axis, the line
     * of the other axis named in the SortDef, totals everywhere else.
     */
    private int[] sortLinePath(int axis, int level, int[] outerItems, SortDef sort) {
        int[] path = new int[getDimensionsCount()];
        // Every dimension starts as TOTAL, so dimensions not fixed below are summed.
        Arrays.fill(path, TOTAL);
        int[] own = getAxisDimensions(axis);
        for (int i = 0; i < level; i++) {
            // Outer levels of the own axis are fixed to the items this node lies under; outerItems
            // needs at least level entries.
            path[own[i]] = outerItems[i];
        }
        int other = 1 - axis;
        int[] otherDims = getAxisDimensions(other);
        int[] vpath = sort.getValuePath(other);
        int vitem = sort.getValueItem(other);
        // With no value item, or an empty other axis, the whole other axis is summed.
        if (vitem >= 0 && otherDims.length > 0) {
            int plen = vpath == null ? 0 : vpath.length;
            for (int i = 0; i < plen && i < otherDims.length - 1; i++) {
                path[otherDims[i]] = vpath[i];
            }
            // The value item goes on the level right after its path, capped at the last level.
            // E.g. with three levels on the other axis and a path of length 1, level 0 takes the
            // path item, level 1 the value item and level 2 stays TOTAL.
            path[otherDims[Math.min(plen, otherDims.length - 1)]] = vitem;
        }
        return path;
    }

    ///////////////////////////
    // Values
    ///////////////////////////

    /** In a value path: the sum over the visible basic items of the dimension. */
    static final int TOTAL = -2;

    /**
     * Value at a path holding one item number for each dimension. An item number past the
     * dimension's items is a special item and TOTAL a sum; both are worked out from the values of
     * the visible basic items.
     */
    double value(int[] path) {
        int n = path.length;
        // Checks the axis dimensions in order, axis 0 outer to inner then axis 1; the first one
        // not on a basic item is expanded, and the recursion handles any further ones.
        for (int a = 0; a < 2; a++) {
            int[] dims = getAxisDimensions(a);
            for (int level = 0; level < dims.length; level++) {
                int dim = dims[level];
                int items = getItemsCount(dim);
                int item = path[dim];
                if (item >= 0 && item < items) {
                    continue;
                }
                Object def = null;
                if (item != TOTAL) {
                    Vector specials = specialDefs(a, level);
                    // A number past the special list is treated like the total.
                    def = item - items < specials.size() ? specials.elementAt(item - items) : null;
                }
                // Expansion runs over the visible basic items in display order; sorting and
                // cutting do not apply here.
                int[] basics = visibleBasics(dim);
                double[] values = new double[basics.length];
                String[] labels = new String[basics.length];
                // A copy, so the caller's path stays untouched; each recursive call makes its own.
                int[] p = path.clone();
                for (int i = 0; i < basics.length; i++) {
                    p[dim] = basics[i];
                    // E.g. with TOTAL on dimension 0, whose shown items are 0 and 1, and item 2 on
                    // dimension 1, the result is the value of path {0,2} plus that of {1,2}.
                    values[i] = value(p);
                    labels[i] = gridData.getLabel(dim, basics[i]);
                }
                if (def == null) {
                    // A total is the sum of the item values, skipping NaN.
                    return sum(values);
                }
                try {
                    return ((AxisDataComponentDef) def).getValue(values, labels);
                } catch (RuntimeException e) {
                    // A failing component is recorded and reported to the calc listeners, and the
                    // cell shows NaN.
                    addCalcException(e);
                    return Double.NaN;
                }
            }
        }
        // Only basic items, plus whatever entries stand for dimensions on neither axis, reach the
        // provider.
        return gridData.getValueAt(path);
    }

    /**
     * Item numbers of the shown items of a dimension in display order, without sorting or cutting;
     * collected in a full-size buffer and trimmed.
     */
    private int[] visibleBasics(int dim) {
        HiddenStatus hs = getHiddenStatusInDimension(dim);
        int[] order = hs.getOrder();
        boolean[] hiding = hs.getHiding();
        int[] tmp = new int[order.length];
        int c = 0;
        for (int i = 0; i < order.length; i++) {
            if (!hiding[i]) {
                tmp[c++] = order[i];
            }
        }
        int[] res = new int[c];
        System.arraycopy(tmp, 0, res, 0, c);
        return res;
    }

    static double sum(double[] values) {
        double s = 0;
        boolean any = false;
        for (int i = 0; i < values.length; i++) {
            if (!Double.isNaN(values[i])) {
                s += values[i];
                any = true;
            }
        }
        // NaN values are skipped; if all are NaN, or there are none, the result is NaN, not 0.
        // E.g. {2, NaN, 3} gives 5 and {NaN} gives NaN.
        return any ? s : Double.NaN;
    }

    /** Path of the cell at an axis 0 leaf and an axis 1 leaf. */
    int[] cellPath(int column, int row) {
        int[] path = new int[getDimensionsCount()];
        // -1 marks dimensions on neither axis; every dimension on an axis is set by fillPath.
        Arrays.fill(path, -1);
        fillPath(getAxes()[0], column, path);
        fillPath(getAxes()[1], row, path);
        return path;
    }

    private void fillPath(Axis axis, int leaf, int[] path) {
        AxisReference ref = axis.fillReference(new AxisReference(), leaf);
        BasicNode node = (BasicNode) ref.node;
        // The leaf's dimension gets the referenced item number, which lies past the item count for
        // a special item.
        path[((AxisNodeModel) node).getDimension()] = ref.index;
        while (node.parent != null) {
            InternalAxisNode p = (InternalAxisNode) node.parent;
            // Each parent records the item number of the item whose child is this node, since a
            // node's itemNumber is its position in the parent.
            path[p.getDimension()] = p.getItemNumber(node.itemNumber);
            node = p;
        }
    }

    double cellValue(int column, int row) {
        int[] path = cellPath(column, row);
        double v = value(path);
        for (int a = 0; a < 2; a++) {
            // For each axis in percent mode, the value is divided by the same cell with every
            // dimension of that axis at TOTAL, giving its share of that axis' total; e.g. 25 over
            // a total of 200 gives 12.5.
            if (percentMode[a]) {
                int[] p = path.clone();
                int[] dims = getAxisDimensions(a);
                for (int i = 0; i < dims.length; i++) {
                    p[dims[i]] = TOTAL;
                }
                v = v / value(p) * 100;
            }
        }
        return v;
    }

    ///////////////////////////
    // Print options
    ///////////////////////////

    public boolean getPrintHorizontalAxis() { return printHorizontalAxis; }
    public boolean getPrintVerticalAxis() { return printVerticalAxis; }
    public boolean getPrintBorder() { return printBorder; }
    public boolean getBlackAndWhiteMode() { return blackAndWhiteMode; }
    public boolean getPrintViewTitle() { return printViewTitle; }
    public boolean getFitToPageGrid() { return fitToPageGrid; }
    public void setFitToPageGrid(boolean b) { fitToPageGrid = b; printChanged(); }
    public void setPrintHorizontalAxis(boolean b) { printHorizontalAxis = b; printChanged(); }
    public void setPrintVerticalAxis(boolean b) { printVerticalAxis = b; printChanged(); }
    public void setPrintViewTitle(boolean b) { printViewTitle = b; printChanged(); }
    public void setPrintBorder(boolean b) { printBorder = b; printChanged(); }
    public void setBlackAndWhiteMode(boolean b) { blackAndWhiteMode = b; printChanged(); }

    private void printChanged() {
        // Kind PRINT; the trees are dropped here too.
        fireDataChangeEvent(new GridDataChangeEvent(this, GridDataChangeEvent.PRINT));
    }

    ///////////////////////////
    // Axis trees
    ///////////////////////////

    private Axis[] getAxes() {
        if (axes == null) {
            // Both trees are built before pruning, since deciding whether a line of one axis is
            // empty needs the leaves of the other.
            Axis[] a = {new Axis(this, 0), new Axis(this, 1)};
            // Stored before pruning, so value lookups made while pruning, which go through
            // getAxes, reach these trees instead of building new ones.
            axes = a;
            // Axis 0 is pruned first, so axis 1 lines are tested against the already pruned
            // columns.
            prune(a, 0);
            prune(a, 1);
        }
        return axes;
    }

    /**
     * Drops the basic leaves of an axis whose line holds only zeros or NaN when the axis' hide
     * mode asks for it.
     */
    private void prune(Axis[] a, int axis) {
        int mode = hideMode[axis];
        // Nothing to do without a hide bit or for an axis without dimensions.
        if ((mode & (HIDE_ZEROS | HIDE_NAN)) == 0 || a[axis].root == null) {
            return;
        }
        pruneNode(a, axis, a[axis].root);
        a[axis].root.computeSizes();
    }

    private void pruneNode(Axis[] a, int axis, InternalAxisNode node) {
        int n = node.getItemsCount();
        boolean[] remove = new boolean[n];
        boolean any = false;
        // Leaf number of this node's first line, so item i of a leaf node is line first + i.
        int first = node.getLeafNumber();
        for (int i = 0; i < n; i++) {
            if (node.isLeaf()) {
                // Special items of leaf nodes are kept whatever their values.
                remove[i] = !node.isSpecialItem(i) && emptyLine(a, axis, first + i);
            } else {
                InternalAxisNode c = (InternalAxisNode) node.getItemChild(i);
                // Children are pruned first; an item whose child lost every item is removed with
                // it.
                pruneNode(a, axis, c);
                c.computeSizes();
                remove[i] = c.getItemsCount() == 0;
            }
            any |= remove[i];
        }
        if (any) {
            node.removeItems(remove);
        }
        node.computeSizes();
    }

    private boolean emptyLine(Axis[] a, int axis, int leaf) {
        // A line is empty only if every cell across the other axis hides; the first shown value
        // ends the check.
        int other = 1 - axis;
        if (a[other].root == null) {
            // With no other axis there are no cells, and the line is kept.
            return false;
        }
        int count = a[other].root.getLeafsCount();
        Axis[] saved = axes;
        // Installs the trees being built so cellValue reads them; the finally restores the field
        // even if a value lookup throws.
        axes = a;
        try {
            for (int i = 0; i < count; i++) {
                double v = axis == 0 ? cellValue(leaf, i) : cellValue(i, leaf);
                boolean hide = (Double.isNaN(v) && (hideMode[axis] & HIDE_NAN) != 0)
                    || (v == 0 && (hideMode[axis] & HIDE_ZEROS) != 0);
                if (!hide) {
                    return false;
                }
            }
            return true;
        } finally {
            axes = saved;
        }
    }

    private AxisNodeModel nodeAt(int axis, int[] path, int level) {
        // Each path entry before level is a visible position in the node reached so far.
        AxisNodeModel node = getAxisModel(axis).getRoot();
        for (int i = 0; i < level; i++) {
            node = node.getItemChild(path[i]);
        }
        return node;
    }

    /**
     * Axis of a DefaultGridModel.
     */
    static class Axis implements AxisModel {
        DefaultGridModel model;
        int axis;
        int[] dims;
        InternalAxisNode root;

        Axis(DefaultGridModel model, int axis) {
            this.model = model;
            this.axis = axis;
            int[] d = model.getAxisDimensions(axis);
            // A copy, so the tree keeps the layout it was built with.
            dims = d == null ? new int[0] : d.clone();
            if (dims.length > 0) {
                // An axis with no dimensions has no root, so getSize gives 0 and getRoot null.
                root = new InternalAxisNode(this, null, new int[0]);
            }
        }

        public GridModel getGridModel() {
            return model;
        }

        public int getAxis() {
            return axis;
        }

        public int getSize() {
            return root == null ? 0 : root.getLeafsCount();
        }

        public AxisNodeModel getRoot() {
            return root;
        }

        public int getDimensionsCount() {
            return dims.length;
        }

        public int getDimension(int offset) {
            return dims[offset];
        }

        public String getDimensionName(int offset) {
            return model.getDimensionName(dims[offset]);
        }

        public String[] getDimensionNames() {
            String[] res = new String[dims.length];
            for (int i = 0; i < dims.length; i++) {
                res[i] = getDimensionName(i);
            }
            return res;
        }

        /**
         * offset is a leaf index: at each inner node the children's leaf counts are subtracted
         * until the offset falls inside one, and at the leaf node what is left is a visible
         * position. E.g. children with 3 and 4 leaves and offset 5 lead to the second child with
         * offset 2.
         */
        public AxisReference fillReference(AxisReference ref, int offset) {
            AxisNodeModel node = root;
            int[] real = ref.realIndex;
            while (true) {
                if (node.isLeaf()) {
                    ref.node = node;
                    ref.index = node.getItemNumber(offset);
                    if (real != null && !node.isSpecialItem(offset)) {
                        real[node.getDimension()] = ref.index;
                    }
                    return ref;
                }
                int n = node.getItemsCount();
                for (int i = 0; i < n; i++) {
                    AxisNodeModel c = node.getItemChild(i);
                    int leafs = c.getLeafsCount();
                    if (offset < leafs) {
                        // realIndex records item numbers of basic items only, by dimension number.
                        if (real != null && !node.isSpecialItem(i)) {
                            real[node.getDimension()] = node.getItemNumber(i);
                        }
                        node = c;
                        break;
                    }
                    offset -= leafs;
                }
            }
        }

        public int getLevelLength(int level) {
            return model.getLevelLength(axis, level);
        }

        public int getButtonWidth(int position) {
            // A button and its level share one stored length, so resizing either resizes both.
            return model.getLevelLength(axis, position);
        }

        public int getButtonsHeight() {
            // The same for both axes: the default cell height.
            return model.getGridDef().getDefaultCellDimension().height;
        }

        public int getDefaultLeafSize() {
            return model.getLeafSize(axis);
        }
    }

    /**
     * Values by leaf positions.
     */
    class Accessor implements GridValueAccessor {
        /**
         * Set by each getValueAt for the cell it just read.
         */
        private boolean special;

        public double getValueAt(int column, int row) {
            int[] path = cellPath(column, row);
            special = false;
            for (int d = 0; d < path.length; d++) {
                // -1 entries, for dimensions on neither axis, are skipped; an item number past its
                // dimension's item count marks a total or component.
                if (path[d] >= 0 && path[d] >= getItemsCount(d)) {
                    special = true;
                }
            }
            // cellValue builds the same path again.
            return cellValue(column, row);
        }

        public boolean isASpecialCell() {
            return special;
        }

        public String getStringValue() {
            return "";
        }
    }
}
