/*
 * Base for calculations over several measures. initMeasures turns measure names into cell
 * addresses at this calc's coordinates, and bindCells later resolves each address to a store
 * through the binder.
 */
package dorvaza.olap.mdm;

import java.util.Vector;

public abstract class MultiMeasure extends CellCalc
{
	protected int count = 0;
	protected String[] measureNames;
	protected CellAddress[] measureKeys;
	protected AbstractCellStore[] cells2;

	public MultiMeasure( int[] coords, int measureOrdinal, AbstractCellStore dependingMeasure )
	{
		super( coords, measureOrdinal, dependingMeasure );
	}

	public boolean isDense()
	{
		return false;
	}

	public void bindCells( CellBinder binder )
	{
		// count stays zero until initMeasures runs, so an earlier call resolves nothing.
		for( int i = 0; i < count; i++ )
			cells2[i] = binder.resolve( measureKeys[i], super.cells );
	}

	protected void initMeasures( CubeDef cube, Vector measureNames )
	{
		count = measureNames.size();
		this.measureNames = new String[count];
		measureKeys = new CellAddress[count];
		cells2 = new AbstractCellStore[count];
		for( int i = 0; i < count; i++ )
		{
			this.measureNames[i] = (String)measureNames.elementAt( i );
			MeasureDef measure = cube.getMeasure( this.measureNames[i] );
			// Each address uses the measure's number as its measure index, with ordinal 0 and a
			// new default cursor.
			measureKeys[i] = new CellAddress( super.coords, measure.number );
		}
	}
}
