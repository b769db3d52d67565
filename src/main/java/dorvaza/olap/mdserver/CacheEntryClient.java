package dorvaza.olap.mdserver;

/**
 * Interface for any kind of auxiliar client of a connection that can be closed
 * from the server administration
 */
public interface CacheEntryClient {

    /**
     * Disconnects the client from the server.
     */
    public void dispose();

    /**
     * Retrieves the logged in user of the connection attached to the client
     *
     * @return the logged in user of the connection
     */
    public String getClientLogin();

    /**
     * Retrieves the logged in role of the connection attached to the client
     *
     * @return the logged in role of the connection
     */
    public String getConnectedRol();

    /**
     * Retrieves the location of the connection
     *
     * @return the IP address of the client
     */
    public String getClientIP();

    /**
     * Retrieves the creation time of the connection
     *
     * @return the creation time of the connection
     */
    public long getCreationTime();

    /**
     * Retrieves the amount of queries made by the client
     *
     * @return the amount of queries
     */
    public int getQueriesCount();
}
