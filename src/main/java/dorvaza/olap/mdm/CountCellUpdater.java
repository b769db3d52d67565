/*
 * Counts rows in the primaryIndex slot. assign sets the slot to 1 and accumulate adds 1, and
 * neither reads the source array.
 */
package dorvaza.olap.mdm;

public class CountCellUpdater extends CellUpdater {
    private static final boolean DEBUG = false;

    public void assign(TupleMeasures values, double[] other) {
        values.values[super.primaryIndex] = 1;
    }

    public void accumulate(TupleMeasures values, double[] other) {
        values.values[super.primaryIndex] += 1;

    }
}
