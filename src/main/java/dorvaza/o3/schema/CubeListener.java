package dorvaza.o3.schema;

/**
 * This interface allows to listen events related with <i>cubes</i>.
 * 
 */
public interface CubeListener {
    /**
     * Called once for each fired event.
     */
    public void cubeEventFired(CubeEvent cubeEvent);
}
