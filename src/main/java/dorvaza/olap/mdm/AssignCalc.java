/*
 * Copies a measure's first dependency value from each tuple into the result store at the cursor's
 * encoded position, replacing the value when the context is dirty and adding to it otherwise.
 */
package dorvaza.olap.mdm;

public final class AssignCalc extends CellCalc
{
	public AssignCalc( int[] coords, int measureOrdinal, AbstractCellStore result )
	{
		super( coords, measureOrdinal, result );
	}

	public void setCells( AbstractCellStore cells )
	{
		super.setCells( cells );
	}

	public void accumulate( Tuple2 tuple, CellCursor2 sort )
	{
		if( dirty )
			cells.putCell( sort.encodeOrdinal( measureOrdinal ),
								tuple.measures.getValue( firstDependency ) );
		else
			cells.addValue( sort.encodeOrdinal( measureOrdinal ),
								tuple.measures.getValue( firstDependency ) );
	}

	/**
	 * A dirty context clears the whole store first, so the puts in accumulate start from a reset
	 * store.
	 */
	protected void onDirty()
	{
		if( dirty )
			cells.reset();
	}
}
