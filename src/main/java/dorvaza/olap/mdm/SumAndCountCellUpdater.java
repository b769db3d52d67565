/*
 * Adds two source values into two target slots on each assign: other[primaryIndex] into
 * secondaryIndex and other[valueIndex] into countIndex.
 */
package dorvaza.olap.mdm;

public class SumAndCountCellUpdater extends SumCellUpdater {
    protected int valueIndex;

    protected int countIndex;

    /**
     * Both index arrays need at least two elements: index[0] feeds the inherited index and
     * index[1] the extra one.
     */
    public void setPrimaryIndex(int[] index) {
        super.setPrimaryIndex(index);
        this.valueIndex = index[1];
    }

    public void setSecondaryIndex(int[] index) {

        super.setSecondaryIndex(index);
        this.countIndex = index[1];
    }

    public void assign(TupleMeasures values, double[] other) {
        values.setValue(secondaryIndex, values.getValue(secondaryIndex) + other[primaryIndex]);
        values.setValue(countIndex, values.getValue(countIndex) + other[valueIndex]);
    }

}
