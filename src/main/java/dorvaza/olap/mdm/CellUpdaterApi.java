/*
 * Contract for updaters that first set (assign) and then fold in (accumulate) source values into
 * TupleMeasures slots chosen by the two index setters.
 */
package dorvaza.olap.mdm;

public interface CellUpdaterApi {
    void setSecondaryIndex(int[] index);

    void setPrimaryIndex(int[] index);

    void assign(TupleMeasures values, double[] other);

    void accumulate(TupleMeasures values, double[] other);
}
