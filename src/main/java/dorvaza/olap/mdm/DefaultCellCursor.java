/*
 * Maps a row and column to a cell index and a value slot by asking the dimension axis for its from
 * and to values.
 */
package dorvaza.olap.mdm;

import dorvaza.olap.mdcalc.DimensionAxis;

/**
 * Default cursor that maps cells through a dimension axis.
 */
public class DefaultCellCursor
	implements CellCursor
{
	protected DimensionAxis context;
	protected int col, row;
	public void setContext( DimensionAxis context )
	{
		this.context = context;
	}
	public void setCol( int col )
	{
		this.col = col;
	}
	public void setRow( int row )
	{
		this.row = row;
	}
	/**
	 * setContext must be called before this method or getCellSlot.
	 */
	public int getCellIndex()
	{
		return context.getFromValue( row, col );
	}
	public int getCellSlot()
	{
		return context.getToValue( row, col );
	}
	/**
	 * Past the class check, Object.equals compares identity, so a cursor equals only itself.
	 */
	public boolean equals( Object other )
	{
		if( other == null || other.getClass() != getClass() )
			return false;
		return super.equals( other );
	}
}
