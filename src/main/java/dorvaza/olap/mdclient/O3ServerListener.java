package dorvaza.olap.mdclient;

/**
 * listener to be notified when something happens at the server side 
 */
public interface O3ServerListener {
    /**
     * Receives events from the server side, such as a cube coming online or a virtual cube failing
     * to build.
     */
    public void serverEvent(O3ServerEvent event);
}
