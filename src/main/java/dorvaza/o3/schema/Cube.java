package dorvaza.o3.schema;

import dorvaza.util.Deactivable;

/**
 * A cube: its metadata, the ways to run a query, and its listeners.
 */
public interface Cube {
    Metadata getMetadata();
    
    CubeQuery getNewCubeQuery() throws O3Exception;

    /**
     * Returns the URL of help for cube
     * @return String
     */
    String getHelpURL();

    public SName getSName();
    
    /**
     * Execute a query object. This do not use a <CubeQuery> object.
     * @param qd Query object to run
     * @return Result matrix
     */
    public QueryResult runQuery(QueryDef qd);

    /**
     * Execute a query defined in a <QueryDefView> object.
     * @param view QueryDefView object to execute
     * @return Result matrix
     */
    public QueryResult runQuery(QueryDefView view);

    /**
     * Execute a query defined in a <XQuery> object.
     * @param query XQuery object to execute
     * @return Result matrix
     */
    public QueryResult runQuery(XQuery query);

    /**
     * Closes the given cube query.
     * @param cq CubeQuery to close
     */
    public void closeCubeQuery(CubeQuery cq);    

    /**
     * Closes the cube.
     */
    public void close();    
    
    /**
     * Adds a {@link CubeListener} to the <i>cube</i>. This method
     * can be used to listen to cube events.
     * 
     * @param cubeListener Event listener.
     */
    public void addCubeListener(CubeListener cubeListener);

    /**
     * Removes a {@link CubeListener} of the <i>cube</i>.
     */
    public void removeCubeListener(CubeListener cubeListener);

    
    /**
     * Fires a cube event.
     * @param evt Event to fire.
     */
    public void fireCubeEvent(CubeEvent evt);
    
    /**
     * Returns the status of the cube as a Deactivable.
     */
    public Deactivable getStatus();

    /**
     * This method indicates if the cube is a virtual one.
     * @return boolean
     */
    public boolean isVirtual();
    
}
