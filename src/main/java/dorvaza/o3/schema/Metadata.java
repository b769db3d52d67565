package dorvaza.o3.schema;

/**
 * Esta es la interfaz básica de los metadatos. Tenemos mediciones y dimensiones especificadas por sus (indices). 
 * Para las dimensiones se especifican los miembros (por su claves (keys)).
 */
public interface Metadata {
    /**
     * Cantidad de medidas.
     * @return Cantidad de medidas.
     */
    public int getMeasuresCount();
    
    /**
     * Obtiene el índice de la dimensión de medidas.
     * @return Índice de dimensión de medidas.
     */
    public int getMeasureDimension();

    /**
     * Indica si dimensionNumber es la dimension de Medidas 
     * @param dimensionNumber
     */
    public boolean isMeasureDimension(int dimensionNumber);
   
    /**
     * Cantidad de dimensiones que son medidas
     */
    public int getMeasureDimensionCount();
    
    /**
     * Obtiene la dimensión de un cubo dado un número identificativo.
     * @param num Número identificativo de la dimensión en el cubo.
     * @return Dimensión.
     */
    public Dimension getDimension(int num);
    
    /**
     * Obtiene la cantidad de dimensiones.
     * @return Cantidad de dimensiones.
     */
    public int getDimensionsCount();
    
    /**
     * Obtiene la medida de un cubo dado un número identificativo.
     * @param num Número identificativo de la medida en el cubo.
     * @return Medida.
     */
    public Measure getMeasure(int num);
    
    /**
     * Obtiene información del cubo.
     */
    public Object getCubeInfo();
   
    /**
     * Returns a boolean check on the cube code.
     */
    public boolean checkCubeCode();
    
    /**
     * Obtiene el miembro de a cuerdo a una dimension y a una clave.
     * @param code Dimension
     * @param key Clave
     * @return Miembro
     */
    public Member getMember(int code, String key);

    /**
         * Obtiene el miembro de a cuerdo a una dimension, a una clave y a un alternateRoot.
         * @param code Dimension
         * @param key Clave
         * @return Miembro
         */
       public Member getAlternateMember(int code, String key, String alternateRoot);
}
