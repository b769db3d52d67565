/*
 * Drives a CubeViewModel through random edits to exercise it. Each doTest call optionally
 * serializes the current view to a file, then picks one operation by weighted chance, draws a
 * random axis, dimension, level or tree path within the model's current sizes, and applies it
 * while logging the choice. The helpers below share one Random and the model, and most choices
 * read model state first (levels count, total flags, sorting) so that the call gets a value in
 * range or flips the current setting.
 */
package dorvaza.o3.browser;

import com.dorvaza.app.ContextUtils;

import dorvaza.util.log.Log;
import dorvaza.wt.grid.AxisModel;
import dorvaza.wt.grid.InternalAxisNode;
import dorvaza.wt.grid.SortDef;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Random;

public class CubeViewModelTester {

        /**
         * Model under test; every operation reads and changes it in place, so the effects of one
         * doTest call carry into the next.
         */
        private CubeViewModel model;
        /**
         * Unseeded, so each run picks a different sequence of operations.
         */
        private Random random = new Random();
        /**
         * Static, so file numbers keep rising across all tester instances in the process.
         */
        private static int viewCounter = 0;
        /**
         * Read once when the class loads; false unless the property is set.
         */
        private static boolean saveViews = ContextUtils.getBooleanProperty("browser.performTest.saveView",false);


        /**
         * Codes 0 to 10 match the range of random.nextInt(11) in randomOperation; 0 matches no
         * case in doTest, so drawing it leaves the model unchanged.
         */
        private static final int OP_NONE = 0;
        private static final int OP_SET_PERCENT_MODE = 1;
        private static final int OP_INSERT_DIMENSION = 2;
        private static final int OP_REMOVE_DIMENSION = 3;
        private static final int OP_SET_DIMENSION= 4;
        private static final int OP_SWAP_AXIS = 5;
        private static final int OP_SET_TOTAL = 6;
        private static final int OP_SET_TOTAL_IN_AXIS = 7;
        private static final int OP_SET_TOTAL_IN_DIMENSION = 8;
        private static final int OP_SORT_DIMENSION = 9;
        private static final int OP_UNSORT = 10;

        public CubeViewModelTester(CubeViewModel model) {
                this.model = model;
        }

        /**
         * Sort show-type choices used by randomSortDef; a base flag of 0 means no show type is
         * set.
         */
        private static int[] baseShowFlags = { 0, 1, 2 };
        private static int[] extraShowFlags = { 4, 8, 16 };

        public void doTest() {

                Log.debug("############ doTest");
                if (saveViews)
                        saveView(model);
                // Counts the cube's dimensions, not the ones on an axis, so a drawn dim may
                // already sit on either axis.
                int dimensionCount = model.getMetadata().getDimensionsCount();
                // Only one operation per call, so a run's sequence comes from calling doTest
                // repeatedly.
                int testOperationCount = 1;

                for (int i = 0; i < testOperationCount; i++) {
                        int op = randomOperation();
                        Log.debug("### op: " + op);
                        // Axis is 0 or 1.
                        int axis = randomIndex(2);
                        int dim,level;
                        int[] path;
                        int[] parentPath;
                        boolean mode = false;
                        int pathElem = 0;
                        int viewIndex = 0;
                        Object measureKey = null;
                        Object slicer = null;
                        int disaggregation = 0;

                        switch (op) {
                        case OP_SET_PERCENT_MODE:
                                // The new mode is the negation of the model's current hide-zeros
                                // flag for this axis.
                                mode = !model.isHideZeros(axis);
                                model.setPercentMode(axis, mode);
                                Log.debug("### axis:" + axis + " , mode:" + mode);
                                break;
                        case OP_INSERT_DIMENSION:
                                dim = randomIndex(dimensionCount);
                                // The bound is levelsCount + 1, so insertion after the last level
                                // is possible; with 2 levels the result is 0, 1 or 2.
                                level = randomIndex(model.getLevelsCount(axis)+1);
                                Log.debug("### insert_dim: axis:" + axis + " , dim:"
                                                + dim + ", level:" + level+ ", levelsCount:" + model.getLevelsCount(axis));
                                model.insertDimension(axis, dim, level);
                                break;
                        case OP_REMOVE_DIMENSION:
                                dim = randomIndex(dimensionCount);
                                // This must be a current level, 0 to levelsCount - 1. It is
                                // skipped when the axis has no levels.
                                if (model.getLevelsCount(axis) > 0) {
                                        level = randomIndex(model.getLevelsCount(axis));
                                        Log.debug("### remove_dim: axis:" + axis + ", level:"
                                                        + level+ ", levelsCount:" + model.getLevelsCount(axis));
                                        model.removeDimension(axis, level);
                                }
                                break;
                        case OP_SET_DIMENSION:
                                dim = randomIndex(dimensionCount);
                                level = randomIndex(model.getLevelsCount(axis));
                                Log.debug("### set_dim: axis:" + axis + " , dim:"
                                                + dim + ", level:"+ level + ", levelsCount:" + model.getLevelsCount(axis));
                                model.setDimension(axis,dim,level );
                                break;
                        case OP_SWAP_AXIS:
                                Log.debug("### OP_SWAP_AXIS");
                                model.swapAxis();
                                break;
                        case OP_SET_TOTAL:
                                // Needs at least two dimensions, because randomPath draws its
                                // length from dimensionsCount - 1 and Random.nextInt rejects a
                                // bound of 0.
                                if (model.getAxisModel(axis).getDimensionsCount()>1) {
                                        path = randomPath(axis);
                                        parentPath = parentPath(path);
                                        pathElem = lastIndex(path);
                                        // Reads the current total flag at this node and flips it,
                                        // so each hit toggles rather than forcing a value.
                                        mode = !model.isTotalEnabled(axis, parentPath,
                                                        pathElem);
                                        Log.debug("### OP_SET_TOTAL: " + axis + ", mode: "
                                                        + mode + ", path: " + pathToString(path));
                                        model.setTotal(axis, parentPath, pathElem, mode);
                                }
                                break;
                        case OP_SET_TOTAL_IN_AXIS:
                                // Toggles the axis-wide total flag.
                                mode = !model.isTotalInAxis(axis);
                                Log.debug("### OP_SET_TOTAL_IN_AXIS: " + axis + ", mode: "
                                                + mode);
                                model.setTotalInAxis(axis, mode);
                                break;
                        case OP_SET_TOTAL_IN_DIMENSION:
                                dim = randomIndex(dimensionCount);
                                // Toggles the dimension's total flag whether or not that dimension
                                // is on an axis.
                                mode = !model.isTotalInDimension(dim);
                                Log.debug("### OP_SET_TOTAL_IN_DIMENSION: " + dim
                                                + ", mode: " + mode);
                                model.setTotalInDimension(dim, mode);
                                break;
                        case OP_SORT_DIMENSION:
                                dim = randomIndex(dimensionCount);
                                // Sorting is applied only to a dimension placed on one of the two
                                // axes.
                                if (isDimensionUsed(dim)) {
                                        Log.debug("### OP_SET_TOTAL_IN_DIMENSION: " + dim
                                                        + ", mode: " + mode);
                                        SortDef sortDef = randomSortDef();
                                        model.sortDimension(dim, sortDef);
                                }
                                break;
                        case OP_UNSORT:
                                // Unsort is called only while a sort is active.
                                if (model.isSorting()) {
                                        Log.debug("### OP_UNSORT");
                                        model.unSort();
                                }
                                break;
                        }
                        Log.debug("");
                }
                Log.debug("############ doTest end");

        }

        public static void saveView(CubeViewModel model) {
                try {
                        // The view is built from the model's current state, before this call's
                        // operation runs.
                        O3View view = model.createO3View("O3View", true, true);
                        // The counter is incremented here, so a failure in createO3View leaves the
                        // number unused while a later failure still consumes it.
                        String viewName = "c:/tmp/view_test_" + viewCounter++ + ".view";
                        Log.debug("TEST: saving view: " + viewName);
                        FileWriter matPlac = new FileWriter(viewName);
                        O3View.serialize(view, new PrintWriter(matPlac));

                } catch (Throwable t) {
                        Log
                                        .error("The cube is not compatible with this view: "
                                                        + t.getMessage());
                        Log.debug (t);
                }

        }

        // Favors inserting dimensions, sorting and totals; otherwise picks any operation.
        private int randomOperation() {
                // A draw below 0.2 gives insert, 0.2 to 0.4 sort, 0.4 to 0.5 set total, and the
                // other half goes to a uniform pick of 0 to 10; so insert comes out about 0.2 +
                // 0.5/11 ≈ 0.245 of the time.
                double dbl = random.nextDouble();
                if (dbl < 0.2)
                        return OP_INSERT_DIMENSION;
                else if (dbl < 0.4)
                        return OP_SORT_DIMENSION;
                else if (dbl < 0.5)
                        return OP_SET_TOTAL;
                else
                        return random.nextInt(11);
        }

        /**
         * Returns 0 to count - 1.
         */
        private int randomIndex(int count) {
                return randomInRange(0, count);
        }

        /**
         * Result is in [min, max); max must exceed min or Random.nextInt throws
         * IllegalArgumentException.
         */
        private int randomInRange(int min, int max) {
                return random.nextInt(max - min) + min;
        }

        /**
         * Walks down the axis tree from the root, choosing at each depth one of the node's visible
         * basic items and descending into that visible child until a leaf is reached.
         */
        private int[] randomPath(int axis) {
                AxisModel axisModel = model.getAxisModel(axis);
                int dimernsionCount = axisModel.getDimensionsCount() - 1;
                // Path length is 1 to dimensionsCount - 1; with 3 dimensions the bound is 2, so
                // the length is 1 or 2.
                int[] path = new int[randomIndex(dimernsionCount) + 1];
                InternalAxisNode node = (InternalAxisNode) axisModel.getRoot();
                int[] path2 = path;
                int pathElem;
                int count = path2.length;
                for (int i = 0; i < count; i++) {
                        pathElem = path[i] = randomIndex(node.getVisibleBasicItemsCount());
                        // At a leaf the node stays put, so any deeper elements are drawn from the
                        // same leaf's item count.
                        if (!node.isLeaf())
                                node = (InternalAxisNode) node.getVisibleChild(pathElem);
                }
                return path;
        }

        /**
         * Drops the last element; a one-element path gives an empty array, meaning the root, and
         * randomPath never returns an empty path.
         */
        private int[] parentPath(int[] path) {
                int[] parentPath = new int[path.length - 1];
                System.arraycopy(path, 0, parentPath, 0, parentPath.length);
                return parentPath;
        }

        /**
         * Formats as {1,0,2}; an empty path gives {}.
         */
        private String pathToString(int[] path) {
                StringBuffer sb = new StringBuffer("{");
                int len = path.length;
                for (int i = 0; i < len; i++)
                        sb.append(path[i] + (i < len - 1 ? "," : ""));
                sb.append("}");
                return sb.toString();
        }

        /**
         * Index of the node within its parent, paired with parentPath when addressing a total.
         */
        private int lastIndex(int[] path) {
                return path[path.length - 1];
        }

        /**
         * Type and sort order are each 0 or 1 with equal chance.
         */
        private SortDef randomSortDef() {
                SortDef sortDef = new SortDef();
                sortDef.setType((random.nextBoolean()) ? 0
                                : 1);
                sortDef.setSortOrder((random.nextBoolean()) ? 0
                                : 1);
                // One draw in three picks base flag 0, and then no show type is set.
                int baseFlag = baseShowFlags[randomIndex(3)];
                if (baseFlag != 0) {
                        int extraShowFlags2 = extraShowFlags[randomIndex(3)];
                        // The base and extra flags are ORed; for example base 2 with extra 8 gives
                        // flag 10 with count 90.
                        int flag = baseFlag | extraShowFlags2;
                        int num = 500;
                        // The count is tied to the extra flag: 1 for 4, 90 for 8, and the default
                        // 500 for 16.
                        if (extraShowFlags2 == 4)
                                num = 1;
                        else if (extraShowFlags2 == 8)
                                num = 90;
                        sortDef.setShowType(flag, num);
                }
                return sortDef;
        }

        /**
         * Scans the dimensions of axis 0 and then axis 1, returning true at the first match.
         */
        private boolean isDimensionUsed(int dim) {
                AxisModel axisModel;
                axisModel = model.getAxisModel(0);
                for (int i = 0, l = axisModel.getDimensionsCount(); i < l; i++) {
                        if (model.getAxisModel(0).getDimension(i) == dim)
                                return true;
                }
                axisModel = model.getAxisModel(1);
                for (int i = 0, l = axisModel.getDimensionsCount(); i < l; i++) {
                        if (model.getAxisModel(1).getDimension(i) == dim)
                                return true;
                }
                return false;
        }
} // CubeViewModelTester
