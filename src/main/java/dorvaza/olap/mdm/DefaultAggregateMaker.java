/*
 * Measure updater that keeps one value per tuple, tied to the first or last base member seen. Each
 * assign compares the id of the target's parent at targetIndex with the member id stored in the
 * tuple at tupleIndex. A better id replaces the value and the stored id, an equal id adds to the
 * value, and any other id leaves the tuple alone. The tuple slot comes from setSecondaryIndex,
 * which must run before assign.
 */
package dorvaza.olap.mdm;

import dorvaza.util.log.Log;

public class DefaultAggregateMaker extends SumCellUpdater {

    protected int mode;
    protected int targetIndex;
    protected int tupleIndex;

    public DefaultAggregateMaker(int mode, int targetIndex) {
        this.mode = mode;
        this.targetIndex = targetIndex;

        System.out.println("############### CREANDO AGG_MAKER_DFL ################");
    }

    public void assign(TupleMeasures tuple, double[] data) {

        int baseId = super.target.parents[targetIndex].getId();
        int tupleId = (int) tuple.getValue(tupleIndex);

        System.out.println("SET -> baseId: " + baseId + ", tupleId: " + tupleId + ", data[inputIndex]: " + data[super.primaryIndex]);

        // Example for DYNAMIC_FIRST: a stored id of 7 and a baseId of 5 give 7 > 5, so the value
        // is replaced and 5 is stored. A later baseId of 5 is summed and a later 9 is ignored.
        if ((mode == MeasureDef.DYNAMIC_FIRST && tupleId > baseId) ||
                (mode == MeasureDef.DYNAMIC_LAST && tupleId < baseId)) {
            Log.notice("SET -> baseId: " + baseId + ", tupleId: " + tupleId + ", data[inputIndex]: " + data[super.primaryIndex]);
            tuple.setValue(super.secondaryIndex, data[super.primaryIndex]);
            tuple.setValue(tupleIndex, baseId);
        } else if (tupleId == baseId) {
            Log.notice("SUMANDO -> baseId: " + baseId + ", tupleId: " + tupleId + ", data[inputIndex]: " + data[super.primaryIndex]);
            tuple.setValue(super.secondaryIndex, tuple.getValue(super.secondaryIndex) + data[super.primaryIndex]);
        }
    }

    /**
     * The second entry of the array names the tuple slot that holds the tracked member id, which
     * assign reads and overwrites.
     */
    public void setSecondaryIndex(int[] secondaryIndex) {
        super.setSecondaryIndex(secondaryIndex);
        tupleIndex = secondaryIndex[1];
    }
}
