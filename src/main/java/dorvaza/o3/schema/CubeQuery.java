package dorvaza.o3.schema;

import dorvaza.util.event.ChangeListener;

/**
 * Interface de consultas
 *
 */
public interface CubeQuery {
    /**
     * Identificativo del eje x.
     * @see #swapAxis()
     */
    public static final int X=0;

    /**
     * Identificativo del eje y.
     * @see #swapAxis()
     */
    public static final int Y=1;
    
    /**
     * Identificativo del eje z.
     */
    public static final int Z=2;
    

    /**
     * Realiza una consulta en el top level.
     */
    public void topQuery();
    
    /**
     * Realiza proceso de drill-to sobre un miembro del cubo. 
     * @param axis Eje
     * @param member Miembro
     * @see #drillUp(int)
     * @see #drillTop(int)
     */
    public void drillTo(int axis,Member member);

    /**
     * Realiza un desglose-hacia-arriba del eje dado.
     * @param axis Eje
     * @see #drillTo(int,Member)
     * @see #drillTop(int)
     */
    public void drillUp(int axis);

    /**
     * Realiza un desglose-hasta-arriba de la dimension del eje dado
     * @param axis Eje
     * @see #drillUp(int)
     * @see #drillTo(int,Member)
     */
    public void drillTop(int axis);

    /**
     * Intercambia x por y.
     */
    public void swapAxis();

    /**
     * Obtiene el resultado de una consulta.
     * @return El resultado de una consulta.
     */
    public QueryResult getMatrix();

    /**
     * Sets the automatic mode for results.
     * 
     * @param automatic Calculation state.
     */
    public void setAutomaticMatrix(boolean automatic);
    
    /**
     * Enables a second set of measures to be be calculated
     * 
     * @param axis Axis where multi measures will be calculated
     * @param enable Enables multi measures on that axis
     */
    public void setTwoMeasures(int axis, boolean enable);
    
    /**
     * Axis where the multi measures are enabled
     * 
     * @return Axis with multi measures
     */
    public int getTwoMeasuresAxis();

    /**
     * {@code true} if multi measures are enabled
     * 
     * @return {@code true} if multi measures are enabled
     */
    public boolean isTwoMeasures();
    
    /**
     * These axis accessors take X, Y or Z as the axis argument.
     */
    public int getAxisDimension(int axis);
    
    public int getNumberOfAxisElements(int axis);
    
    public Member[] getPath(int axis,Member member);
    
    public Member getAxisNode(int axis);
    
    public Member getMember(int axis);
    
    public CubeView getView(String name);
    
    public Cube getCube();
    
    public void setView(CubeView view);
    
    public void setInitialQuery();

    /**
     * Adds a listener to the cube query object.
     * @param changeListener Listener
     */
    public void addChangeListener(ChangeListener changeListener);
    
    /**
     * Removes a listener to the cube query object.
     * @param changeListener Listener
     */
    public void removeChangeListener(ChangeListener changeListener);
    
    /**
     * Obtiene las dimensiones del eje respectivo.
     * @param axis Eje
     * @return Dimensiones del eje
     */
    public int[] getAxisDimensions(int axis);
    
    /**
     * Setea las dimensiones del eje respectivo.
     * @param axis Eje
     * @param dims Dimensiones del eje
     */
    public void setAxisDimensions(int axis,int dims[]);
    
    /**
     * Calcula la query.
     * @see #getMatrix()
     */
    public void fireCalc();
    
    public boolean isAutomaticMatrix();
    
    /**
     * See ClientRestrictions for the limits and NaN/zero handling sent to the client.
     */
    public void setClientRestrictions(ClientRestrictions clientRestrictions);

    public ClientRestrictions getClientRestrictions();
    
    /**
     * Closes the {@link CubeQuery} and releases its resources.
     */
    public void close();
    
    /**
     * Re-attach the {@link CubeQuery} to the cube.
     *  
     * @see #detach()
     */
    public void attach();
    
    /**
     * Detach the {@link CubeQuery} from the cube.
     *  
     * @see #attach()
     */
    public void detach();
    
    /**
     * Obtains the matrix size warning for the last query
     * 
     * @return MatrixSizeWarning for the last query
     */
    public MatrixSizeWarning getMatrixSizeWarning();
}
