/*
 * Keeps running totals of successful blocks, failed blocks and query time, plus a count of
 * accumulate calls. For example, two calls with 2 and 3 successful blocks leave 5 blocks and a
 * count of 2. The fields are protected so a subclass can zero them.
 */
package dorvaza.olap.mdserver.log;

/**
 * Estadísticas para la forma en que se reciben los datos mediante los bloques.
 */
public class BlockQueryStats {

    protected int blocksSuccessfull;
    protected int blocksFault;
    protected int queriesCount;
    protected long queryTime;

    BlockQueryStats() {
    }

    void accumulate(int blocksSuccessfull, int blocksFault, long queryTime) {
        this.blocksSuccessfull += blocksSuccessfull;
        this.blocksFault += blocksFault;
        this.queryTime += queryTime;
        this.queriesCount++;
    }

    int getBlocksSuccessfull() {
        return blocksSuccessfull;
    }

    int getBlocksFault() {
        return blocksFault;
    }

    long getQueryTime() {
        return queryTime;
    }

    int getQueriesCount() {
        return queriesCount;
    }
}
