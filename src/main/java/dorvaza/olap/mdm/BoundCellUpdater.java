/*
 * Keeps a running bound in the secondaryIndex slot of a TupleMeasures. It overwrites the slot with
 * other[primaryIndex] only when that value is smaller (MODE_MIN) or larger (MODE_MAX) than the
 * stored one.
 */
package dorvaza.olap.mdm;

import dorvaza.util.DPT;

public class BoundCellUpdater extends AbstractCellUpdater {
    public static final int MODE_MAX = 0;

    public static final int MODE_MIN = 1;

    protected int mode;

    public BoundCellUpdater(int mode) {
        DPT.assertion(mode == MODE_MIN || mode == MODE_MAX, "Unknown Bound type: " + mode);
        this.mode = mode;
    }

    public void assign(TupleMeasures values, double[] other) {
        // assign first measure

        double otherValue = values.getValue(this.secondaryIndex);
        double currentValue = other[this.primaryIndex];

        // Example in MODE_MIN: with 5 stored, an incoming 3 is written and an incoming 7 returns
        // early, and equal values never write. Any comparison with NaN is false, so a NaN on
        // either side always gets written.
        if (mode == MODE_MIN && currentValue >= otherValue) {
            return;
        }

        if (mode == MODE_MAX && currentValue <= otherValue) {
            return;
        }

        values.setValue(this.secondaryIndex, currentValue);

    }

}
