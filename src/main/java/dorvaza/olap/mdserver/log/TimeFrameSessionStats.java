package dorvaza.olap.mdserver.log;

/**
 * Estadisticas de una sesión, para un período de tiempo
 *
 */
public class TimeFrameSessionStats extends BlockQueryStats {

    public TimeFrameSessionStats() {
    }

    /**
     * Reseteo las estadísticas
     */
    public void reset() {
        blocksSuccessfull = 0;
        blocksFault = 0;
        queryTime = 0;
        queriesCount = 0;
    }
}
