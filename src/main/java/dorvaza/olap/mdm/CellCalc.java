package dorvaza.olap.mdm;

/**
 * A calculation on the cells of a measure.
 */
public abstract class CellCalc
{
	int measureOrdinal;
	int[] coords;
	AbstractCellStore cells;
	int[] dependencies;
	int firstDependency;
	protected boolean dirty;

	public CellCalc( int[] coords, int measureOrdinal, AbstractCellStore result )
	{
		this.coords = coords;
		this.measureOrdinal = measureOrdinal;
		setCells( result );

		// -1 until resolveDependencies finds at least one dependency.
		this.firstDependency = -1;
	}

	public boolean isDense()
	{
		return true;
	}

	public void setCells( AbstractCellStore cells )
	{
		this.cells = cells;
	}

	public void bindCells( CellBinder binder )
	{
	}

	public void resolveDependencies( SliceView context )
	{
		this.dependencies = context.getCellIndices( measureOrdinal );

		boolean isDirty = context.isDirty();
		// Setting dirty calls onDirty, so subclasses may reset their cells here; the cells must
		// therefore already be set.
		setDirty( isDirty );
		if( dependencies != null && dependencies.length > 0 )
			firstDependency = dependencies[0];
	}

	public void begin( CellCursor2 sort )
	{
	}

	/**
	 * Accumulate values into exposed set of cells.
	 */
	public void accumulate( Tuple2 tuple, CellCursor2 sort )
	{
	}

	/**
	 * Completes the operation at the end of the calculation step.
	 * @param sort the sort order for this calculation.
	 */
	public void compute( CellCursor2 sort )
	{
	}

	protected void onDirty()
	{
	}

	private void setDirty( boolean dirty )
	{
		this.dirty = dirty;
		onDirty();
	}
}
