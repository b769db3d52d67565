package dorvaza.o3.schema;

/**
 * Why the last result may be partial or compressed; getType returns one of the constants below.
 */
public interface MatrixSizeWarning extends Cloneable {

	/**
	 * This type indicates the result is possibly partial or incomplete because
	 * the maximum allowable result matrix size was exceeded on the server side
	 * 
	 */
	public static final int SERVER_SIZE_EXCEEDED = 0;

	/**
	 * This type indicates the result is possibly partial or incomplete because
	 * the client maximum allowable result matrix size has been exceeded
	 */
	public static final int CLIENT_SIZE_EXCEEDED = 1;

	/**
	 * This type indicates the last obtained matrix has been compressed
	 */
	public static final int MATRIX_COMPRESSED = 2;
	
	/**
	 * Returns a clone copy of this object
	 *  
	 * @return Returns a clone copy of this object
	 */
	public Object clone();

	/**
	 * Returns the size exceeded type. The constants for this field correspond
	 * with the constants defined within {@link MatrixSizeWarning}.
	 * 
	 * @return Returns the size exceeded type
	 */
	public int getType();

	/**
	 * Returns the size of the last obtained matrix
	 * 
	 * @return Returns the size of the last obtained matrix
	 */
	public int getMatrixSize();
	
	/**
	 * Returns the maximum allowable result matrix size on the server side
	 * 
	 * @return Returns the maximum allowable result matrix size on the server side
	 */
	public int getMaxServerSize();
	
	/**
	 * Returns the maximum allowable result matrix size on the client side
	 * 
	 * @return Returns the maximum allowable result matrix size on the client side
	 */
	public int getMaxClientSize();

	/**
	 * Returns the number of non-empty elements, for compressed matrices
	 * 
	 * @return Returns the number of non-empty elements
	 */
	public int getNonEmptiesCount();

	/**
	 * {@code true} if the matrix was compressed
	 * 
	 * @return {@code true} if the matrix was compressed
	 */
	public boolean isCompressed();
	
}
