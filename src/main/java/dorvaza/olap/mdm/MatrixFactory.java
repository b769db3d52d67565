package dorvaza.olap.mdm;

import com.dorvaza.app.ContextUtils;

import dorvaza.olap.mdm.matrix.IntegerScale;

/**
 * Matrix factory to decide a suitable cell storage depending on the complete key space size
 * <br><br>
 * Use the "o3.server.denseInternalLimit" to define the limit to use DenseMatrix
 */
public class MatrixFactory {

    /**
     * Read once at class load, with 2,000,000 cells as the default.
     */
    public static final int DENSE_INTERNAL_LIMIT = ContextUtils.getIntegerProperty("o3.server.denseInternalLimit", 2000000);

    private static int denseLimit = DENSE_INTERNAL_LIMIT;
    
    /**
     * Create a suitable cell store
     * @param cellSet the cellSet
     * @param cc array of the cell coordinates
     * @param cs the dimension cardinalities
     * @return the cell store object
     */

    public static AbstractCellStore create(CellSet cellSet, IntegerScale[] cc, int[] cs) {

        AbstractCellStore cell_values;

        // A key space above the limit gets a hash store; below it, a flat array with every cell
        // allocated.
        if (AbstractCellStore.totalSize(cs) > denseLimit) {
            cell_values = new HashMatrix(cc, cs);
        } else {
            cell_values = new DenseMatrix(cc, cs);
        }

        cell_values.bindTo(cellSet);

        return cell_values;

    }
    
    /**
     * Create a suitable cell store
     * @param cellSet the cellSet
     * @param cc array of the cell coordinates
     * @param cs the dimension cardinalities
     * @param level the level number of the cells vector
     * @return the cell store object
     */

    public static AbstractCellStore createWithLevel(CellSet cellSet, IntegerScale[] cc, int[] cs, int level) {

        AbstractCellStore cell_values;

        // Above the limit, the store is sliced by the given level instead of being a plain hash.
        if (AbstractCellStore.totalSize(cs) > denseLimit) {
          cell_values = new LevelSliceMatrix(cc, cs, level);
        } else {
          cell_values = new DenseMatrix(cc, cs);
      }
        cell_values.bindTo(cellSet);

        return cell_values;

    }

    public static AbstractCellStore copy(AbstractCellStore cells_values) {
        AbstractCellStore acv = null;

        // Any store that is not a DenseMatrix, including a LevelSliceMatrix, is copied as a
        // HashMatrix with the source's offsets.
        if (cells_values instanceof DenseMatrix)
            acv = new DenseMatrix(cells_values.getScales(), cells_values.getSize());
        else
            acv = new HashMatrix(cells_values.getScales(), cells_values.getSize(), cells_values.getOffset());

        acv.copyFrom(cells_values);

        return acv;
    }

    public static AbstractCellStore copyWith(AbstractCellStore cv, CellAddress cellAddress) {
        AbstractCellStore store = MatrixFactory.copy(cv);
        store.bindKey(cellAddress);

        return store;
    }

    /**
     * Can be called by system to change the limit
     * @param denseLimit the new dense limit
     */
    public static void setDenseLimit(int denseLimit) {
        // Affects only stores created after the change; existing stores keep their type.
        MatrixFactory.denseLimit = denseLimit;
    }
    
    /**
     * Getter of the dense limit
     * @return returns the dense limit
     */

    public static int getDenseLimit() { return MatrixFactory.denseLimit; }

}
