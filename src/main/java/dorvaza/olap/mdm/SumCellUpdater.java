/*
 * Adds other[primaryIndex] to the secondaryIndex slot on each assign, so repeated calls sum into
 * that slot.
 */
package dorvaza.olap.mdm;

public class SumCellUpdater extends AbstractCellUpdater {

    public void assign(TupleMeasures values, double[] other) {
        values.setValue(secondaryIndex, values.getValue(secondaryIndex) + other[primaryIndex]);
    }

}
