/*
 * Computes one measure from two others, cell by cell. MultiMeasure resolves the two source stores
 * through bindCells, so that must run before compute. compute walks the cursor's range for this
 * measure, reads each operand at the cursor's tuple for that operand's measure index, and writes
 * the result at the cursor's position. The operation code chosen at construction picks add,
 * subtract, divide, multiply or percent. Divide and percent write NaN when the divisor is zero.
 */
package dorvaza.olap.mdm;

import dorvaza.util.DPT;

/**
 * A calculated value that takes the sum, difference, product or quotient
 * of two other measure.
 */
public final class BinaryOpMeasure extends MultiMeasure
{
	protected int operation;

	public BinaryOpMeasure( int[] coords, int measureOrdinal, AbstractCellStore result,
											 MeasureDef measureDef, CubeDef context, int operation )
	{
		super( coords, measureOrdinal, result );

		this.operation = operation;
		// Keys are built for every depending measure, but compute reads only the first two, so the
		// definition must supply at least two.
		initMeasures( context, measureDef.getDependingMeasures() );
	}

	/**
	 * Apply operation to select two measures.
	 * @param sort cursor over the cells to compute.
	 */
	public void compute( CellCursor2 sort )
	{
		AbstractCellStore applyA = cells2[0];
		AbstractCellStore applyB = cells2[1];
		int indexA = measureKeys[0].measureIndex;
		int indexB = measureKeys[1].measureIndex;

		// initRange sets up the range for this measure; each advance loop below needs it done
		// before its first call.
		sort.initRange( measureOrdinal );
		switch( operation )
		{
			case 0:
				applyAdd( sort, indexA, applyA, indexB, applyB );
				break;
			case 5:
				applySubtract( sort, indexA, applyA, indexB, applyB );
				break;
			case 9:
				applyDivide( sort, indexA, applyA, indexB, applyB );
				break;
			case 20:
				applyMultiply( sort, indexA, applyA, indexB, applyB );
				break;
			case 10:
				applyPercent( sort, indexA, applyA, indexB, applyB );
				break;
			// Any other code is reported through DPT.abnormal, and no loop runs, so no cells are
			// written.
			default:
				DPT.abnormal();
		}
	}

	private void applyAdd( CellCursor2 sort, int indexA, AbstractCellStore applyA,
													int indexB, AbstractCellStore applyB )
	{
		while( sort.advance() )
		{
			double a = applyA.getValueAt( sort.currentTuple( indexA ) );
			cells.putValueAt( sort.position, a + applyB.getValueAt( sort.currentTuple( indexB ) ) );
		}
	}

	private void applySubtract( CellCursor2 sort, int indexA, AbstractCellStore applyA,
														 int indexB, AbstractCellStore applyB )
	{
		while( sort.advance() )
		{
			double a = applyA.getValueAt( sort.currentTuple( indexA ) );
			cells.putValueAt( sort.position, a - applyB.getValueAt( sort.currentTuple( indexB ) ) );
		}
	}

	private void applyDivide( CellCursor2 sort, int indexA, AbstractCellStore applyA,
													 int indexB, AbstractCellStore applyB )
	{
		while( sort.advance() )
		{
			double b = applyB.getValueAt( sort.currentTuple( indexB ) );
			// The divisor is read first so that a zero divisor yields NaN without reading the
			// first operand.
			cells.putValueAt( sort.position, b == 0 ? Double.NaN : applyA.getValueAt( sort.currentTuple( indexA ) )
				/ b );
		}
	}

	private void applyMultiply( CellCursor2 sort, int indexA, AbstractCellStore applyA,
														 int indexB, AbstractCellStore applyB )
	{
		while( sort.advance() )
		{
			double b = applyB.getValueAt( sort.currentTuple( indexB ) );
			cells.putValueAt( sort.position, applyA.getValueAt( sort.currentTuple( indexA ) )
				* b );
		}
	}

	private void applyPercent( CellCursor2 sort, int indexA, AbstractCellStore applyA,
														int indexB, AbstractCellStore applyB )
	{
		while( sort.advance() )
		{
			double b = applyB.getValueAt( sort.currentTuple( indexB ) );
			// The result is A as a percentage of B; for example, a = 25 and b = 200 give 25 * 100
			// / 200 = 12.5.
			cells.putValueAt( sort.position, b == 0 ? Double.NaN :
				applyA.getValueAt( sort.currentTuple( indexA ) ) * 100.0 / b );
		}
	}
}
