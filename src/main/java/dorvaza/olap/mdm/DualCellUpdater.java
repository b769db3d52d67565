/*
 * Keeps a sum and a row count in two target slots. setPrimaryIndex takes both slots from index[0]
 * and index[1]; assign writes other[secondaryIndex] and 1, and accumulate adds them.
 */
package dorvaza.olap.mdm;

public class DualCellUpdater extends CellUpdater {
    int firstIndex;
    int secondIndex;

    public void setPrimaryIndex(int[] index) {
        firstIndex = index[0];
        secondIndex = index[1];
    }

    public void assign(TupleMeasures values, double[] other) {
        values.values[firstIndex] = other[secondaryIndex];
        values.values[secondIndex] = 1;
    }

    public void accumulate(TupleMeasures values, double[] other) {
        values.values[firstIndex] += other[secondaryIndex];
        values.values[secondIndex] += 1;
    }
}
