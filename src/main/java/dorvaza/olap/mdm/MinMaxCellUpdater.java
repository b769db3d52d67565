/*
 * Keeps the minimum or maximum of other[secondaryIndex] in the primaryIndex slot. assign copies
 * the first value and accumulate replaces it only with a strictly smaller (MODE_MIN) or larger
 * (MODE_MAX) one.
 */
package dorvaza.olap.mdm;

public class MinMaxCellUpdater extends CellUpdater {
    public static final int MODE_MAX = 0;

    public static final int MODE_MIN = 1;

    int mode;

    private static final boolean DEBUG = false;

    public MinMaxCellUpdater(int mode) {
        this.mode = mode;
    }

    public void assign(TupleMeasures values, double[] other) {
        // assign first measure
        values.values[super.primaryIndex] = other[super.secondaryIndex];
    }

    public void accumulate(TupleMeasures values, double[] other) {
        double currentValue = values.values[super.primaryIndex];
        double otherValue = other[super.secondaryIndex];
        // Comparisons with NaN are false, so an incoming NaN never replaces the stored value and a
        // NaN stored by assign is never replaced.
        if ((mode == MODE_MIN && otherValue < currentValue) || (mode == MODE_MAX && otherValue > currentValue)) {
            values.values[super.primaryIndex] = otherValue; // store
        }
    }
}
