package dorvaza.olap.mdcalc;

import com.dorvaza.app.Context;
import com.dorvaza.app.ContextUtils;

import dorvaza.o3.schema.ClientRestrictions;
import dorvaza.o3.schema.MatrixSizeWarning;
import dorvaza.o3.schema.Member;
import dorvaza.o3.schema.QueryResult;
import dorvaza.olap.mdcalc.hash.BaseHashTable;
import dorvaza.olap.mdcalc.hash.HashEntry;
import dorvaza.olap.mdm.AbstractCellStore;
import dorvaza.olap.mdm.LevelSliceMatrix;
import dorvaza.olap.mdm.HashMatrix;
import dorvaza.olap.mdm.DenseMatrix;
import dorvaza.olap.mdm.matrix.AbstractFrameMatrix;
import dorvaza.util.IntArrayUtilities;
import dorvaza.util.log.Log;
import dorvaza.util.matrix.AbstractMatrixIterator;
import dorvaza.util.matrix.BaseMatrix;
import dorvaza.wt.grid.GridCalculationRestriction;

import java.io.Serializable;
import java.util.Iterator;

public class QueryResultMatrix extends AbstractFrameMatrix implements Serializable,
                QueryResult
{

    /**
     * When set, getValueAt answers 0.0 for every cell whatever values hold.
     */
    boolean securityException = false;

    // Size of each axis
    int[] sizes;

    /**
     * One flag array per result axis; when present, the non-empty counts are recomputed from it by
     * counting true entries, ignoring any totals passed in.
     */
    boolean[][] nonEmptyMask;

    // Non empty cells count along each axis
    int[] nonEmptyCounts;

    /**
     * Informação indexada por cada índice de medida M<sub>k</sub> que indica
     * se a medida correspondente é não definida verdadeiro quando a medida <b>não </b> está definida,
     * se está definida
     */
    boolean[] undefinedMeasures;

    // Base value array with all cell values.
    double values[];

    /**
     * Sparse store keyed by the flat cell index; at most one of values and compressedValues is
     * non-null after indexing, and neither when the result exceeded a limit.
     */
    BaseHashTable compressedValues;

    int count;

    MatrixSizeWarning matrixSizeWarning;

    /**
     * An array of arrays of integers. Each array in this arrray has for each item
     * the index of the dimension that corresponds to the position.
     * There is one array for each query axis.
     */
    int[][] axisDimensions;
    /**
     * An array of arrays of integers. Each array in this arrray has for each item
     * the size of the dimension that corresponds to the position.
     * There is one array for each query axis.
     */
    int[][] axisSizes;

    /**
     * An array of arrays os arrays of Members. Each array in this arrray has for each item
     * an array of members. The dimensionality of these array is like the result measures.
     * There is one array for each query axis.
     */
    Member[][][] axisElements;

    // used to limit allow access to the built result Matrix
    transient ClientRestrictions clientRestrictions;

    GridCalculationRestriction calculationRestriction;

    /**
     * swapFrom is -1 unless the cells came from a LevelSliceMatrix; the sparse iterator swaps
     * these two index positions back before handing out an index.
     */
    private int swapFrom, swapTo;

    /**
     * Offsets used to decode hash keys into indices; equals offset unless an axis was transposed.
     */
    private int[] indexOffset;

    private transient Member[][] drillDownMembers;

    private MemberPath[] hashBuckets;

    /**
     * Default for whether NaN cells count as empty alongside zeros, used when no client
     * restrictions are set.
     */
    private static final boolean nanAsZero = ContextUtils.getBooleanProperty("o3.server.sparse.nanAsZero", true);

    /**
     * Limit the size of a network transfer, in number of values.
     */
    private static final int networkTransferLimit = ContextUtils.getIntegerProperty("o3.server.networkTransferLimit", 100000000);

    /**
     * Transform the maximum number of network transfer items in the number of non Empty Items,
     * since when using arrays all items will be transfered.
     */
    private static final float sparseFactor = getFloatProperty("o3.server.sparseFactor", 0.3f);

    public QueryResultMatrix()
    {
        super();
    }

    public void setSecurityException(boolean securityException)
    {
        this.securityException = securityException;
    }

    public void setMatrixSizeWarning(MatrixSizeWarning warn)
    {
        this.matrixSizeWarning = warn;
    }

    public MatrixSizeWarning getMatrixSizeWarning()
    {
        return matrixSizeWarning;
    }

    public void setClientRestrictions(ClientRestrictions cs)
    {
        this.clientRestrictions = cs;
    }

    public void setCalculationRestriction(GridCalculationRestriction calcRestrictions)
    {
        this.calculationRestriction = calcRestrictions;
    }

    /**
     * Sizes and totals are the same array here, so without a mask the counts equal the full axis
     * sizes.
     */
    private void initFrom(AbstractCellStore cells)
    {
        int[] current = cells.getSize();
        setSize(current);
        this.sizes = current;
        this.undefinedMeasures = cells.getValid();
        initIndexing(cells);
        computeNonEmptyCounts(current);
    }

    /**
     * The cell store size drives indexing, while sizes is what getSize reports and total seeds the
     * counts when no mask is set.
     */
    public void initFromWithSizes(AbstractCellStore cells, int[] total, int[] sizes)
    {
        setSize(cells.getSize());
        this.sizes = sizes;
        this.undefinedMeasures = cells.getValid();
        initIndexing(cells);
        computeNonEmptyCounts(total);
    }

    public void setSizesAndCounts(int[] total, int[] sizes)
    {
        this.sizes = sizes;
        computeNonEmptyCounts(total);
    }

    /**
     * Recounts from the mask; the argument only matters when the mask passed is null, in which
     * case the previous counts are kept.
     */
    public void setNonEmptyMask(boolean[][] mask)
    {
        this.nonEmptyMask = mask;
        // the masks contains the total non empty counts
        computeNonEmptyCounts(this.nonEmptyCounts);
    }

    public int getAxisCount()
    {
        return sizes.length;
    }

    public int[][] getAxisDimensions()
    {
        return axisDimensions;
    }

    public int getSize(int axis)
    {
        return sizes[axis];
    }

    /**
     * Returns NaN when neither store was built, which happens when a size limit was exceeded.
     */
    public double getValueAt(int[] intIndex)
    {
        if (securityException)
            return 0.0;

        if (values != null)
            return values[vectorIndex(intIndex)];
        else if (compressedValues != null)
            return compressedValues.getValue(vectorIndex(intIndex));
        else
            return Double.NaN;
    }

    public boolean[] getUndefinedMeasures()
    {
        return undefinedMeasures;
    }

    public boolean isSecurityException()
    {
        return this.securityException;
    }

    public GridCalculationRestriction getCalculationRestriction()
    {
        return this.calculationRestriction;
    }

    public int[] getNonEmptyCounts()
    {
        return nonEmptyCounts;
    }

    public int getNonEmptyCount(int axisIndex)
    {
        return nonEmptyCounts[axisIndex];
    }

    public int getAxisDimensionsCount()
    {
        return getAxisCount();
    }

    public int getAxisSize(int fixAxis, int fixIndex)
    {
        return axisSizes[fixAxis][fixIndex];
    }

    public Member[] getDrillDownMembers(int index)
    {
        // Indices beyond the built drill-down rows return null rather than failing.
        if (drillDownMembers != null && index < drillDownMembers.length)
            return drillDownMembers[index];
        return null;
    }

    public void setDrillDownMembers(Member[][] drillDownMembers)
    {
        this.drillDownMembers = drillDownMembers;
        // Buckets belong to the previous drill-down set, so they are dropped with it.
        hashBuckets = null;
    }

    public MemberPath[] getHashBuckets()
    {
        return hashBuckets;
    }

    public void setHashBuckets(MemberPath[] hashBuckets)
    {
        this.hashBuckets = hashBuckets;
    }

    public int getAxisSizeCount()
    {
        return axisSizes.length;
    }

    public int getAxisLength(int axisIndex)
    {
        return axisSizes[axisIndex].length;
    }

    public int getAxisDimensionSize(int axisIndex, int positionIndex)
    {
        return axisSizes[axisIndex][positionIndex];
    }

    public Member getAxisElement(int axisIndex, int axisPosition, int positionIndex)
    {
        return axisElements[axisIndex][axisPosition][positionIndex];
    }

    /**
     * Iterates over all non empty cells in a sparse matrix
     */
    public AbstractMatrixIterator nonEmptyIterator()
    {
        // Dense results have no key set to walk, so only the hashed form is supported.
        if (compressedValues == null)
            throw new IllegalStateException("Only supported by sparse results");
        final Iterator iterator = compressedValues.iterator();
        // One array is reused for every index() call; callers must copy it before the next call if
        // they keep it.
        final int[] indices = new int[offset.length];
        return new AbstractMatrixIterator()
		   {
            // -------------------------------------------------------------------------
            public boolean next()
            {
                return iterator.hasNext();
            }

            // -------------------------------------------------------------------------
            public int[] index()
            {
                // index() advances the iterator itself, so it must be called exactly once after
                // each next() that returned true.
                HashEntry e = (HashEntry) iterator.next();
                BaseMatrix.matrixIndex(indexOffset, e.key, indices);
                if (swapFrom != -1)
                    IntArrayUtilities.swap(indices, swapFrom, swapTo);
                return indices;
            }
            // -------------------------------------------------------------------------
        };
    }

    /**
     * 2 means sparse hashed values, 1 means dense array or no values at all.
     */
    public int getResultType()
    {
        if (compressedValues != null)
            return SPARSE_RESULT;
        else
            return DENSE_RESULT;
    }

    public void setAxes(int[][] axisDimensions, int[][] axisSizes, Member[][][] axisElements)
    {
        this.axisDimensions = axisDimensions;
        this.axisSizes = axisSizes;
        this.axisElements = axisElements;
    }

    public void clearAxes()
    {
        this.axisDimensions = null;
        this.axisSizes = null;
        this.axisElements = null;
    }

    // /////////////////////
    // EXTENDED METHODS
    // /////////////////////

    protected void setArrayFor(int newSize)
    {
    }

    private void computeNonEmptyCounts(int[] totalcounts)
    {
        // A mask without sizes leaves the previous counts untouched.
        if (nonEmptyMask != null)
        {
            if (sizes == null)
                return;

            // in case we are filtering  some nonEmptyCounts we need to use sizes, since axisSizes will have the original size
            int axisCount = sizes.length;
            nonEmptyCounts = new int[axisCount];
            for (int axisIndex = 0; axisIndex < axisCount; axisIndex++)
            {
                int countForAxis = 0;
                boolean[] maskForAxis = nonEmptyMask[axisIndex];
                int j = maskForAxis.length;
                while (--j >= 0)
                {
                    if (maskForAxis[j])
                        countForAxis++;
                }
                nonEmptyCounts[axisIndex] = countForAxis;
            }
        }
        else
        {
            // without a mask the given totals are taken as the counts
            this.nonEmptyCounts = totalcounts;
        }
    }

    private void initIndexing(AbstractCellStore cells)
    {
        // Any store that is not a DenseMatrix is assumed to be a HashMatrix; another type would
        // fail the cast.
        if (cells instanceof DenseMatrix)
        {
            double[] internalValues = ((DenseMatrix) cells).getValues();
            compressValues(internalValues);
        }
        else
        {
            BaseHashTable hash = ((HashMatrix) cells).getHash();
            compressHashed(hash, AbstractCellStore.totalSize(cells.getSize()));
            if (cells instanceof LevelSliceMatrix)
            {
                // must initialize index fields in a coherent manner
                swapFrom = ((LevelSliceMatrix) cells).getLevel();
                // The sliced level is stored in the last axis position, so indices are swapped
                // between it and the level.
                swapTo = offset.length - 1;
                // Retrive unswapped offset
                offset = cells.getOffset();
                // Index offset for transposed axis
                indexOffset = IntArrayUtilities.swap(offset.clone(), swapFrom, swapTo);
            }
            else
            {
                indexOffset = offset;
                swapFrom = -1;
            }
        }
    }

    private void compressValues(double[] inputs)
    {
        int size = inputs.length;

        // Without client restrictions only the network limit applies.
        int clientLimit = (clientRestrictions == null) ? Integer.MAX_VALUE : clientRestrictions.getMaxClientMatrixSize();
        this.values = null;
        this.compressedValues = null;

        // cancel compressing if within network 'skipping' limit
        if (size <= networkTransferLimit && size <= clientLimit)
        {
            if (debugEnabled)
                Log.debug("QueryResult: Array do not require compression, size (" + size
                          + ") smaller than network transfer (" + networkTransferLimit
                          + ") and client (" + clientLimit + ") limits.");
            // -- using arrays as is.
            this.values = inputs;
            return;
        }

        /////////////////////////////////////
        // EXPENSIVE COMPRESSION HAPPENS AFTER THIS
        /////////////////////////////////////
        // using by now the network compression, as well as the client compression
        //  as the limit to whether to compress or not
        boolean nanZero = (clientRestrictions == null) ? nanAsZero : clientRestrictions.getNaNAsZeros();
        if (debugEnabled)
        {
            if (size > networkTransferLimit)
                Log.debug("QueryResult: Evaluating array compression, size (" + size
                          + ") bigger than network transfer limit (" + networkTransferLimit + ") ...");
            else
                Log.debug("QueryResult: Evaluating array compression, size (" + size
                          + ") bigger than client limit (" + clientLimit + ") ...");
            Log.debug("QueryResult: Evaluating array compression:  NaN converted to Zero = " + nanZero);
        }

        int nanCount = 0;
        int zeroCount = 0;
        int j = size;
        while (--j >= 0)
        {
            double item = inputs[j];
            if (item == 0.0d)
                zeroCount++;
            else if (Double.isNaN(item))
                nanCount++;
        }
        int maxNonEmptiesAllowed = Math.round(size * sparseFactor);
        // With nanZero both zeros and NaNs are dropped; otherwise only the more frequent of the
        // two is dropped, e.g. 100 cells with 60 zeros and 10 NaNs give 40 non-empty.
        int nonEmptiesCount = (size - (nanZero ? zeroCount + nanCount : Math.max(zeroCount, nanCount)));
        if (debugEnabled)
            Log.debug("QueryResult:maxNonEmptiesAllowed=" + maxNonEmptiesAllowed + " nonEmptiesCount=" + nonEmptiesCount + " zerosCount=" + zeroCount + " nanCount= " + nanCount);

        // Compression only pays when the non-empty share is below sparseFactor of the full size;
        // otherwise no values are kept at all.
        if (nonEmptiesCount < maxNonEmptiesAllowed)
        {
            // compress only if within client limits
            // but check instead network limits with client limits
            maxNonEmptiesAllowed = Math.round(clientLimit * sparseFactor);
            if (nonEmptiesCount > maxNonEmptiesAllowed)
            {
                // give the client an alert
                setMatrixSizeWarning(MatrixSizeAlert.clientExceeded(size, maxNonEmptiesAllowed, nonEmptiesCount, true));
                if (debugEnabled)
                    Log.debug("QueryResult: " + nonEmptiesCount + " exceeds client size / ARRAY_HASH_MEM_COST: " + maxNonEmptiesAllowed);
            }
            else
            {
                // At least 1 so an all-empty result still gets a valid table.
                int hashSize = Math.max(1, nonEmptiesCount);
                // The mode tells fill which values to leave out: 1 NaN with NaN default, 2 zeros,
                // 3 both zeros and NaNs.
                int removeMode = 2;
                double initialValue = 0.0d;
                if (nanZero)
                {
                    if (nanCount > 0)
                        removeMode = 3;
                }
                else
                {
                    // if nan is the best value for removal
                    // set initial value to nan
                    if (nanCount > zeroCount)
                    {
                        removeMode = 1;
                        initialValue = Double.NaN;
                    }
                }
                // use hash as compressed result
                if (debugEnabled)
                    Log.debug("QueryResult: Compressing result, initialSize=" + hashSize + " remove(values)Mode=" + removeMode + " initialValue=" + initialValue);
                compressedValues = new BaseHashTable(hashSize);
                compressedValues.fill(initialValue, inputs, removeMode);
                setMatrixSizeWarning(MatrixSizeAlert.compressed(size, nonEmptiesCount));
            }
        }
        else
        {
            // give the client an alert
            setMatrixSizeWarning(MatrixSizeAlert.serverExceeded(size, networkTransferLimit));
        }
    }
    /**
     * Already-hashed stores skip the counting pass; only the client limit is checked against the
     * entry count.
     */
    private void compressHashed(BaseHashTable hash, int size)
    {
        values = null;
        compressedValues = null;

        int clientLimit = (clientRestrictions == null) ? Integer.MAX_VALUE : clientRestrictions.getMaxClientMatrixSize();

        int maxNonEmptiesAllowed = Math.round(clientLimit * sparseFactor);
        int compressedSize = hash.size();

        if (debugEnabled)
            Log.debug("QueryResult: Compressing result, internally it was already compressed, compressedSize=" + compressedSize);
        if (compressedSize <= maxNonEmptiesAllowed)
        {
            // The store's own table is shared, not copied.
            this.compressedValues = hash;
            setMatrixSizeWarning(MatrixSizeAlert.compressed(size, compressedSize));
        }
        else
        {
            // give the client an alert
            setMatrixSizeWarning(MatrixSizeAlert.clientExceeded(size, maxNonEmptiesAllowed, compressedSize, true));
            if (debugEnabled)
                Log.debug("QueryResult: " + compressedSize + " exceeds client size / ARRAY_HASH_MEM_COST: " + maxNonEmptiesAllowed);
        }
    }
    /**
     * Falls back to the default on a missing or unparsable value, logging a warning for the
     * latter.
     */
    private static float getFloatProperty(String propertyName, float defaultValue)
    {
        String value = Context.getProperty(propertyName);
        if (value == null)
            return defaultValue;
        try
        {
            return Float.parseFloat(value);
        }
        catch (Exception ex)
        {
            Log.warning("Unable to parse float property: " + propertyName + ", error: " + ex);
            return defaultValue;
        }
    }

    // ---------------------------------------------------

    static final long serialVersionUID = 2L;
    static final boolean debugEnabled = ContextUtils.getBooleanProperty("o3.server.result.debug", false);

    static int[] getIndexOffset(QueryResultMatrix m)
    {
        return m.indexOffset;
    } // access from inner class
    static int getSwapFrom(QueryResultMatrix m)
    {
        return m.swapFrom;
    } // access from inner class
    static int getSwapTo(QueryResultMatrix m)
    {
        return m.swapTo;
    } // access from inner class
}
