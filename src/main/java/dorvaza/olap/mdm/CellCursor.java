package dorvaza.olap.mdm;

import dorvaza.olap.mdcalc.DimensionAxis;

/**
 * Interface for looping over tuples in dimension.
 */
interface CellCursor
{
	/**
	 * @param context the context in which this cursor is traversing.
	 */
	public void setContext( DimensionAxis context );

	/**
	 * Set current column this cursor is mapping to.
	 *
	 * @param col column index to map to.
	 */
	public void setCol( int col );

	/**
	 * Set current row this cursor is mapping to.
	 *
	 * @param row row index to map to.
	 */
	public void setRow( int row );

	/**
	 * Get index of current cell that this cursor is traversing.
	 */
	public int getCellIndex();

	/**
	 * Get the slot in value array this cursor is mapping to.
	 */
	public int getCellSlot();
}
