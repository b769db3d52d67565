package dorvaza.util.matrix;

/**
 * Clients use this interface to access the elements of an aggregate object
 * sequentially without exposing its underlying representation.
 */

public interface AbstractMatrixIterator
{
	
	/**
	 * Move the cursor to the next element.
	 * @return whether a next element exists.
	 */
	boolean next();
	
	/**
	 * Current coordinates, one per dimension. They are meaningful only after next() has returned
	 * true.
	 */
	int [] index();
	
}
