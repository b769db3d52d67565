/*
 * Stores cells in a hash table keyed by position instead of a flat array, and MatrixFactory picks
 * it when the total key space exceeds the dense limit. As in DenseMatrix, NaN marks an empty cell.
 */
package dorvaza.olap.mdm;

import dorvaza.olap.mdcalc.hash.BaseHashTable;
import dorvaza.olap.mdm.matrix.IntegerScale;

public class HashMatrix extends AbstractCellStore {

    protected BaseHashTable hashValues;
    protected static final int HASH_CAPACITY = 1001;

    public HashMatrix(IntegerScale[] cc, int[] cs) {
        super(cc, cs);
    }

    /**
     * Replaces the offset field after base construction with the given array, as
     * MatrixFactory.copy does.
     */
    public HashMatrix(IntegerScale[] cc, int[] cs, int[] offset) {
        this(cc, cs);
        this.offset = offset;
    }

    public void reset() {
        hashValues.fill(Double.NaN);
    }

    public double getValue(int pos) {
        return hashValues.get(pos);
    }

    public void putValue(int pos, double value) {
        hashValues.put(pos, value);
    }

    public void setValue(int pos, double value) {
        hashValues.set(pos, value);
    }


    /**
     * Reads the old value and puts back the sum; a NaN already in the table stays NaN.
     */
    public void addValue(int pos, double value) {
        hashValues.put(pos, hashValues.get(pos) + value);
    }

    /**
     * NaN counts as empty, so the first write after reset stores the value and later writes add to
     * it.
     */
    public void putCell(int pos, double value) {
        double hash_value = hashValues.get(pos);

        if (Double.isNaN(hash_value)) {
            hashValues.put(pos, value);
        } else {
            hashValues.put(pos, hash_value + value);
        }
    }

    public BaseHashTable getHash() {
        return hashValues;
    }

    protected void setArrayFor(int tuples) {
        if (tuples == 0) {
            hashValues = null;
        } else {
            hashValues = new BaseHashTable(HASH_CAPACITY);
        }
    }

}
