/*
 * Base for updaters that read one value from a source double array at primaryIndex and write it
 * into a TupleMeasures slot at secondaryIndex, as SumCellUpdater and BoundCellUpdater do. Each
 * index setter keeps only the first element of its array.
 */
package dorvaza.olap.mdm;

/*
 * Base updater holding the source and target measure indexes.
 */
public abstract class AbstractCellUpdater implements CellUpdaterBase {

    protected int primaryIndex;

    protected int secondaryIndex;

    protected MemberIndex target;

    AbstractCellUpdater() {
    }

    public void setPrimaryIndex(int[] target) {
        primaryIndex = target[0];
    }

    public void setSecondaryIndex(int[] target) {
        secondaryIndex = target[0];
    }

    public void setTarget(MemberIndex targetIndex) {
        target = targetIndex;
    }

}
