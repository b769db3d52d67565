package dorvaza.olap.mdm;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A tuple represents a relation that consists of one or more bound
 * points on a scale and one or more measures.
 */
public class Tuple2 extends TupleKey
{
	/** Measure values for this tuple. */
	public TupleMeasures measures;

	public Tuple2( MeasureLayout layout )
	{
		super( layout );
		// The measures array has totalSlots entries, not only valueCount entries.
		measures = new TupleMeasures( layout );
	}

	public Tuple2( MeasureLayout layout, DataInput input ) throws IOException
	{
		super( layout, input );
		measures = new TupleMeasures( layout, input );
	}

	public void readTuple( MeasureLayout layout, java.io.DataInput input ) throws IOException
	{
		super.readKeys( layout, input );
		measures.readValues( layout, input );
	}

	public Tuple2( Tuple2 copy )
	{
		super( copy );
		// The measures are copied deeply, so a change to the copy does not reach the original.
		this.measures = (TupleMeasures)copy.measures.clone();
	}

	/**
	 * Create a new tuple consisting of the specified keys and values.
	 *
	 */
	public Tuple2( int[] keys, TupleMeasures measures )
	{
		super( keys );
		// The keys array and the measures are kept without copying.
		this.measures = measures;
	}

	public TupleMeasures getMeasures()
	{
		return measures;
	}

	/**
	 * Set measures values.
	 * <p/>
	 * @param measures measure values to inject to this tuple.
	 */
	public void setMeasures( TupleMeasures measures )
	{
		this.measures = measures;
	}

	/**
	 * The keys are written first and then the values; readTuple reads them back in that same
	 * order.
	 */
	public void writeKeys( MeasureLayout layout, DataOutput output ) throws IOException
	{
		super.writeKeys( layout, output );
		measures.writeValues( layout, output );
	}

	public String toString()
	{
		StringBuffer buf = new StringBuffer( "Tuple:[ " );
		buf.append( super.toString() +
						", " +
						measures.toString() + " ]" );
		return buf.toString();
	}

	public Object clone()
	{
		return new Tuple2( this );
	}
}
