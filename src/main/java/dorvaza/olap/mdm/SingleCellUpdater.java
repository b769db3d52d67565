/*
 * Sums one source value: assign copies other[secondaryIndex] into the primaryIndex slot and
 * accumulate adds it.
 */
package dorvaza.olap.mdm;

public class SingleCellUpdater extends CellUpdater {
    public void assign(TupleMeasures values, double[] other) {
        values.values[primaryIndex] = other[secondaryIndex];
    }

    public void accumulate(TupleMeasures values, double[] other) {
        values.values[primaryIndex] += other[secondaryIndex];
    }
}
