/*
 * Base for CellUpdaterApi implementations. It keeps primaryIndex and secondaryIndex from the first
 * element of each index array and leaves assign and accumulate to subclasses.
 */
package dorvaza.olap.mdm;

public abstract class CellUpdater implements CellUpdaterApi {
    protected int primaryIndex;
    protected int secondaryIndex;

    public void setPrimaryIndex(int[] index) {
        primaryIndex = index[0];
    }

    public void setSecondaryIndex(int[] index) {
        secondaryIndex = index[0];
    }
}
