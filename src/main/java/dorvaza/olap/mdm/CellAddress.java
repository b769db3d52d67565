package dorvaza.olap.mdm;

/**
 * The value key consists of the cell coordinate and the index of the measure
 * that is queried in that cell. It is used to look up values in the
 * CellBinder.
 */

public final class CellAddress
{
	int[] coords;
	int measureIndex;
	int ordinal;
	CellCursor cursor;
	CellCalc calc;

	public CellAddress( int[] coords, int measureIndex )
	{
		// Ordinal defaults to 0 and the cursor to a new DefaultCellCursor with no calculation.
		this( coords, measureIndex, 0 );
	}

	public CellAddress( int[] coords, int measureIndex, int ordinal )
	{
		this( coords, measureIndex, ordinal, new DefaultCellCursor(), null );
	}

	public CellAddress( int[] coords, int measureIndex, int ordinal,
									 CellCursor cursor, CellCalc calc )
	{
		this.coords = coords;
		this.measureIndex = measureIndex;
		this.ordinal = ordinal;
		this.cursor = cursor;
		this.calc = calc;
	}

	/**
	 * calc is not compared. Coordinates are compared by array identity, so two addresses with
	 * equal but separate arrays are not equal.
	 */
	public boolean equals( Object other )
	{
		if( other == null || other.getClass() != getClass() )
			return false;
		CellAddress that = (CellAddress)other;
		// No hashCode override accompanies this equals.
		return this.coords == that.coords
			&& this.measureIndex == that.measureIndex
			&& this.ordinal == that.ordinal
			&& this.cursor.equals( that.cursor );
	}
}
