package dorvaza.o3.schema;

/**
 * Query with one XDimension per dimension number, plus the measures.
 */
public interface XQuery {
	public XDimension getXDimension(int i);

	public XDimension getXMeasures();

	/**
	 * @return an array containing the axis dimensions array
	 */
	public int[][] getAxisDimensions();
}
