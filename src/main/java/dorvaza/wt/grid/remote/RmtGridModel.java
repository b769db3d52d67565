/*
 * Keeps a local copy of a grid model on the client and sends layout changes to the server as
 * commands. loadFrom reads a given model's dimension names, the items met in its axis trees, the
 * values of its basic cells, its totals, percent modes and data components. It builds all of this
 * in a fresh Data, swaps that in and fires one data change event. The layout setters overridden
 * here change nothing locally: each packs its arguments into a Commander with a GridSession code
 * and hands it to the client given to localInitialization, so the view changes only when a later
 * loadFrom brings the new state. Items are renumbered locally in the order first met, and the
 * originals lists map those numbers back to the server's.
 */
package dorvaza.wt.grid.remote;

import dorvaza.wt.grid.AxisDataComponentDef;
import dorvaza.wt.grid.AxisModel;
import dorvaza.wt.grid.AxisNodeModel;
import dorvaza.wt.grid.AxisReference;
import dorvaza.wt.grid.DefaultGridModel;
import dorvaza.wt.grid.GridDataChangeEvent;
import dorvaza.wt.grid.GridDataChangeListener;
import dorvaza.wt.grid.GridDataProvider;
import dorvaza.wt.grid.GridModel;
import dorvaza.wt.grid.GridValueAccessor;
import dorvaza.wt.grid.SortDef;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * A thin client's copy of a server grid: the shown items of the dimensions on the axes, their
 * values and the totals and components, worked out again here. Changes of layout are sent to
 * the server through the GridClient and the copy is then taken again.
 */
public class RmtGridModel extends DefaultGridModel implements Serializable {
    /**
     * Transient, so a deserialized copy has no client until localInitialization is called again,
     * and until then send drops every command.
     */
    private transient GridClient client;
    /**
     * Set only from the model in loadFrom; sortDimension and unSort just send commands, so this
     * stays unchanged until the next loadFrom.
     */
    private SortDef currentSortDef;

    /**
     * Starts with an empty Data, so every count is zero and every value reads as NaN before the
     * first loadFrom.
     */
    public RmtGridModel() {
        super(new Data());
    }

    public void localInitialization(GridClient client) {
        this.client = client;
    }

    /**
     * Both the constructor and loadFrom store a Data in gridData; anything else stored there would
     * make this cast fail.
     */
    private Data data() {
        return (Data) gridData;
    }

    /** Takes the state of a grid model. */
    public void loadFrom(GridModel model) {
        // Everything is built in a new Data and swapped in only after the values are read, so the
        // old copy stays in place while the model is walked.
        Data d = new Data();
        int n = model.getDimensionsCount();
        d.names = new String[n];
        d.labels = new List[n];
        d.originals = new List[n];
        for (int i = 0; i < n; i++) {
            d.names[i] = model.getDimensionName(i);
            d.labels[i] = new ArrayList();
            d.originals[i] = new ArrayList();
        }
        // Copies of each axis's dimension array, with null taken as an empty axis; below, axis 0
        // is read as the columns and axis 1 as the rows.
        int[][] dims = new int[2][];
        for (int a = 0; a < 2; a++) {
            int[] ad = model.getAxisDimensions(a);
            dims[a] = ad == null ? new int[0] : ad.clone();
            AxisModel am = model.getAxisModel(a);
            // Walking both axis trees fills each dimension's item lists in the order items are
            // first met, which fixes the local item numbers that values are keyed by.
            if (am != null && am.getRoot() != null) {
                collect(am.getRoot(), d);
            }
        }
        AxisModel cols = model.getAxisModel(0);
        AxisModel rows = model.getAxisModel(1);
        // Leaf counts are the column and row positions, totals and components included; an axis
        // without a model or root gives zero, and the loops below then copy nothing.
        int nc = cols == null || cols.getRoot() == null ? 0 : cols.getRoot().getLeafsCount();
        int nr = rows == null || rows.getRoot() == null ? 0 : rows.getRoot().getLeafsCount();
        GridValueAccessor values = model.getValueAccessor();
        // in percent mode the cells show shares of the axis totals: the basic values are then
        // read from the model's data, and the shares worked out here in the same percent mode
        GridDataProvider raw = model instanceof DefaultGridModel ? ((DefaultGridModel) model).getGridDataProvider() : null;
        // When either axis is in percent mode and the model exposes no data provider, the outer
        // loop never runs and the copy holds no values, so every cell reads NaN.
        boolean percent0 = model.isPercentMode(0);
        boolean percent1 = model.isPercentMode(1);
        for (int c = 0; c < nc && (raw != null || !percent0 && !percent1); c++) {
            // Dimensions on neither axis stay at -1 and are left out of the key; the column
            // reference fills its dimensions first, and each row clone adds the row dimensions on
            // top.
            int[] real = new int[n];
            java.util.Arrays.fill(real, -1);
            AxisReference cr = cols.fillReference(new AxisReference(real), c);
            for (int r = 0; r < nr; r++) {
                int[] path = real.clone();
                AxisReference rr = rows.fillReference(new AxisReference(path), r);
                // Totals and component positions are skipped, since they are worked out again
                // locally, and so is any path with an axis dimension left at -1. Example: with
                // dims {{0},{2}}, path {4,-1,1} passes while {4,-1,-1} does not.
                if (!cr.isSpecialItem() && !rr.isSpecialItem() && basic(path, dims)) {
                    // Stored under the items' local positions, so getValueAt later finds the value
                    // with local numbers.
                    d.values.put(d.key(path), new Double(percent0 || percent1 ? raw.getValueAt(path) : values.getValueAt(c, r)));
                }
            }
        }
        // Listeners registered on the previous copy are carried over so they stay attached after
        // the swap.
        d.listeners = data().listeners;
        gridData = d;
        axisDimensions = dims;
        for (int a = 0; a < 2; a++) {
            // The super setters are used because the overrides in this class send commands to the
            // server instead of changing local state; components are cleared before being added
            // again so none remain from the last load.
            super.setTotalInAxis(a, model.isTotalInAxis(a));
            super.setPercentMode(a, model.isPercentMode(a));
            super.removeAllDataComponentsInAxis(a);
            AxisDataComponentDef[] comps = model.getComponentsInAxis(a);
            for (int i = 0; comps != null && i < comps.length; i++) {
                super.addDataComponentInAxis(a, comps[i]);
            }
            for (int l = 0; l < dims[a].length; l++) {
                int dim = dims[a][l];
                super.setTotalInDimension(dim, model.isTotalInDimension(dim));
                super.removeAllDataComponentsInDimension(dim);
                AxisDataComponentDef[] dc = model.getComponentsInDimension(dim);
                for (int i = 0; dc != null && i < dc.length; i++) {
                    super.addDataComponentInDimension(dim, dc[i]);
                }
            }
        }
        currentSortDef = model.getCurrentSortDef();
        setGridDef(model.getGridDef());
        // One DATA event once all state is in place, so listeners see the new items, values and
        // settings together.
        fireDataChangeEvent(new GridDataChangeEvent(this, GridDataChangeEvent.DATA));
    }

    /** Whether every dimension on the axes has a basic item in a path. */
    private static boolean basic(int[] path, int[][] dims) {
        // Checks only the dimensions placed on the two axes; the others may stay at -1.
        for (int a = 0; a < 2; a++) {
            for (int i = 0; i < dims[a].length; i++) {
                if (path[dims[a][i]] < 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Walks an axis tree depth first, appending each non-special item of a node's dimension the
     * first time its server number is seen. An item under several parents is therefore listed
     * once, and labels and originals keep the same index. Special items are skipped together with
     * everything beneath them.
     */
    private static void collect(AxisNodeModel node, Data d) {
        int dim = node.getDimension();
        for (int i = 0; i < node.getItemsCount(); i++) {
            if (node.isSpecialItem(i)) {
                continue;
            }
            Integer item = new Integer(node.getItemNumber(i));
            if (!d.originals[dim].contains(item)) {
                d.originals[dim].add(item);
                d.labels[dim].add(node.getItemLabel(i));
            }
            if (!node.isLeaf()) {
                collect(node.getItemChild(i), d);
            }
        }
    }

    /**
     * Each call wraps the local axis model in a new RmtAxisModel.
     */
    public AxisModel getAxisModel(int axis) {
        return new RmtAxisModel(super.getAxisModel(axis));
    }

    public SortDef getCurrentSortDef() {
        return currentSortDef;
    }

    private void send(Commander c) {
        if (client != null) {
            client.execute(c);
        }
    }

    /**
     * The array is sent as given; the local axisDimensions change only with the next loadFrom.
     */
    public void setAxisDimensions(int axis, int[] dims) {
        Commander c = new Commander(GridSession.SET_AXIS_DIMENSIONS);
        c.setIntArg(0, axis);
        c.setIntArrayArg(0, dims);
        send(c);
    }

    public void insertDimension(int axis, int dimension, int index) {
        Commander c = new Commander(GridSession.INSERT_DIMENSION);
        c.setIntArg(0, axis);
        c.setIntArg(1, dimension);
        c.setIntArg(2, index);
        send(c);
    }

    public void removeDimension(int axis, int idx) {
        Commander c = new Commander(GridSession.REMOVE_DIMENSION);
        c.setIntArg(0, axis);
        c.setIntArg(1, idx);
        send(c);
    }

    public void setDimension(int axis, int idx, int newIdx) {
        Commander c = new Commander(GridSession.SET_DIMENSION);
        c.setIntArg(0, axis);
        c.setIntArg(1, idx);
        c.setIntArg(2, newIdx);
        send(c);
    }

    public void swapAxis() {
        send(new Commander(GridSession.SWAP_AXIS));
    }

    public void setTotalInDimension(int dimension, boolean total) {
        Commander c = new Commander(GridSession.SET_TOTAL_IN_DIMENSION);
        c.setIntArg(0, dimension);
        c.setBooleanArg(0, total);
        send(c);
    }

    public void setTotalInAxis(int axis, boolean total) {
        Commander c = new Commander(GridSession.SET_TOTAL_IN_AXIS);
        c.setIntArg(0, axis);
        c.setBooleanArg(0, total);
        send(c);
    }

    /** Hides on the server the item shown at a position here. */
    public void hideItemInDimension(int dimension, int pos) {
        // The hidden status's order maps the shown position to a local item number, and originals
        // maps that to the server number the command needs. Example: order {2,0,1} with pos 0
        // gives local item 2, and originals [7,5,9] then gives server item 9.
        int item = getHiddenStatusInDimension(dimension).getOrder()[pos];
        Commander c = new Commander(GridSession.HIDE_ITEM_IN_DIMENSION);
        c.setIntArg(0, dimension);
        c.setIntArg(1, ((Integer) data().originals[dimension].get(item)).intValue());
        send(c);
    }

    public void unhideAllItemsInDimension(int dimension) {
        Commander c = new Commander(GridSession.UNHIDE_ALL_IN_DIMENSION);
        c.setIntArg(0, dimension);
        send(c);
    }

    public void sortDimension(int dimension, SortDef sortDef) {
        Commander c = new Commander(GridSession.SORT_DIMENSION);
        c.setIntArg(0, dimension);
        c.setObjectArg(0, sortDef);
        send(c);
    }

    public void unSort() {
        send(new Commander(GridSession.UNSORT));
    }

    public void setHideMode(int axis, int mode) {
        Commander c = new Commander(GridSession.SET_HIDE_MODE);
        c.setIntArg(0, axis);
        c.setIntArg(1, mode);
        send(c);
    }

    public void setPercentMode(int axis, boolean value) {
        Commander c = new Commander(GridSession.SET_PERCENT_MODE);
        c.setIntArg(0, axis);
        c.setBooleanArg(0, value);
        send(c);
    }

    /**
     * The copied data: names, the shown items of each dimension (numbered in the order shown,
     * with their numbers on the server) and the values of the basic cells.
     */
    static class Data implements GridDataProvider, Serializable {
        /**
         * Each array is indexed by dimension; labels[d] and originals[d] are parallel, so position
         * i in both names the same item, and i is its local number.
         */
        String[] names = new String[0];
        List[] labels = new List[0];
        List[] originals = new List[0];
        /**
         * Maps a key built by key() to the Double value of a basic cell.
         */
        HashMap values = new HashMap();
        /**
         * Transient and created on the first add, so it is null after deserialization and before
         * any listener registers.
         */
        transient Vector listeners;

        /**
         * Builds the value key from server item numbers, replacing each with its position in
         * originals and leaving out dimensions at -1. Example: path {5,-1,2} with
         * originals[0]=[7,5] and originals[2]=[2] gives "0:1;2:0;".
         */
        String key(int[] path) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < path.length; i++) {
                if (path[i] >= 0) {
                    sb.append(i).append(':').append(originals[i].indexOf(new Integer(path[i]))).append(';');
                }
            }
            return sb.toString();
        }

        public int getDimensionsCount() { return names.length; }
        public String[] getDimensionsName() { return names; }
        public String getDimensionName(int d) { return names[d]; }
        public int getItemsCount(int d) { return labels[d].size(); }
        public String getLabel(int d, int item) { return (String) labels[d].get(item); }
        /**
         * Levels and unique names are not kept in the copy, so both fall back to the plain label.
         */
        public String getLabel(int d, int item, int level) { return getLabel(d, item); }
        public String getUniqueName(int d, int item) { return getLabel(d, item); }
        /**
         * Current paths and path conversion are not copied; empty arrays are returned.
         */
        public int[] getCurrentPath(int d) { return new int[0]; }
        public int[] getCurrentPath(int d, String[] names) { return new int[0]; }
        public String[] convertPath(int d, int[] path) { return new String[0]; }

        /** Value of a path of item numbers given here. */
        public double getValueAt(int[] path) {
            // Builds the same text as key() but from local numbers directly, so {1,-1,0} finds the
            // value stored in that example; a path with no stored value gives NaN.
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < path.length; i++) {
                if (path[i] >= 0) {
                    sb.append(i).append(':').append(path[i]).append(';');
                }
            }
            Double v = (Double) values.get(sb.toString());
            return v == null ? Double.NaN : v.doubleValue();
        }

        /**
         * Fixed defaults, not taken from the copied model.
         */
        public int getDefaultCellHeight() { return 18; }
        public int getDefaultCellWidth() { return 80; }

        public void addGridDataChangeListener(GridDataChangeListener l) {
            if (listeners == null) {
                listeners = new Vector();
            }
            listeners.addElement(l);
        }

        public void removeGridDataChangeListener(GridDataChangeListener l) {
            if (listeners != null) {
                listeners.removeElement(l);
            }
        }
    }
}
