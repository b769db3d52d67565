/*
 * Tracks the running maximum or minimum of a measure's first dependency. begin fills the range
 * with NaN, accumulate keeps the larger (MAX) or smaller (MIN) value, and compute does nothing.
 */
package dorvaza.olap.mdm;

public final class ExtremeCalc extends CellCalc
{
	// The type of comparison applied in accumulate().
	public final static int MAX = 0;
	public final static int MIN = 1;

	private int mode;

	ExtremeCalc( int[] coords, int measureOrdinal, AbstractCellStore result, int mode )
	{
		super( coords, measureOrdinal, result );
		this.mode = mode;
	}

	/**
	 * Sets all accumulation points to NaN at the beginning of accumulation.
	 */
	public void begin( CellCursor2 sort )
	{
		sort.initRange( super.measureOrdinal );
		while( sort.advance() )
			super.cells.setValueAt( sort.position, Double.NaN );
	}

	public void accumulate( Tuple2 tuple, CellCursor2 sort )
	{
		int position = sort.encodeOrdinal( super.measureOrdinal );
		double old = super.cells.getValue( position );
		double value = tuple.measures.getValue( firstDependency );
		// NaN marks a position no tuple has reached yet, so the first value is taken as it is;
		// with MIN, values 5 then 3 leave 3.
		if( Double.isNaN( old ) )
			super.cells.putValue( position, value );
		else if( this.mode == ExtremeCalc.MIN && value < old || this.mode == ExtremeCalc.MAX && value > old )
			super.cells.putValue( position, value );
	}

	public void compute( CellCursor2 sort )
	{
	}
}
