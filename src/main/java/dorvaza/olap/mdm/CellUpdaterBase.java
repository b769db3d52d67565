/*
 * Contract for updaters that write from a source double array into TupleMeasures, configured by
 * two index arrays and a MemberIndex target.
 */
package dorvaza.olap.mdm;

/**
 * base interface for CellUpdate classes-wrappers
 *
 */
public interface CellUpdaterBase {

    void setPrimaryIndex(int[] indexes);

    void setSecondaryIndex(int[] indexes);

    void setTarget(MemberIndex idx);

    void assign(TupleMeasures values, double[] other);

}
