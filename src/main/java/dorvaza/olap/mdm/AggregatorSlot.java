/*
 * Holds where one basic measure reads its input fields and writes its accumulated values, chosen
 * by its aggregation kind.
 */
package dorvaza.olap.mdm;

class AggregatorSlot {
    int kind;
    int destIndex;
    int countIndex;
    int valueIndex;
    int weightIndex;
    private final CellAggregator owner;

    AggregatorSlot(CellAggregator owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    /**
     * Takes the first result slot as the destination. COUNT reads no field. AVG and ELAPSED_AVG
     * use the second result slot as a running count. WAVG also takes its weight from the second
     * field index.
     */
    AggregatorSlot bind(int[] resultSlot, int[] fieldIndexes) {
        destIndex = resultSlot[0];
        if (kind == MeasureDef.COUNT) return this;
        valueIndex = fieldIndexes[0];
        switch (kind) {
        case MeasureDef.WAVG:
            countIndex = resultSlot[1];
            weightIndex = fieldIndexes[1];
            break;

        case MeasureDef.AVG:
        case MeasureDef.ELAPSED_AVG:
            countIndex = resultSlot[1];
            break;

        }
        return this;
    }
}
