/*
 * Holds a tuple's measure values as doubles and converts them to and from the compact stream form
 * a MeasureLayout describes. The layout supplies the count of values to transfer and each value's
 * storage type and scale. Only the first valueCount slots are read or written; other slots keep
 * their values. A stream must be read with the same layout it was written with, or values decode
 * as the wrong type.
 */
package dorvaza.olap.mdm;

import dorvaza.util.DPT;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A tuple represents a relation that consists of one or more bound
 * point on a scale and one or more measures.
 *
 */
public class TupleMeasures
{
	double[] values;

	public TupleMeasures( MeasureLayout layout )
	{
		values = new double[layout.totalSlots];
	}

	public TupleMeasures( MeasureLayout layout, DataInput input ) throws IOException
	{
		values = new double[layout.totalSlots];
		readValues( layout, input );
	}

	public void readValues( MeasureLayout layout, DataInput input ) throws IOException
	{
		int valueCount = layout.valueCount;
		int[] storageTypes = layout.storageTypes;
		double[] scales = layout.scales;
		for( int n = 0; n < valueCount; n++ )
		{
			switch( storageTypes[n] )
			{
				case 0:
					values[n] = input.readInt();
					break;
				case 2:
					values[n] = input.readDouble();
					break;
				// Storage type 1 is fixed point: the stored int is divided by the value's scale.
				case 1:
					values[n] = (double)input.readInt() / scales[n];
					break;
				// Any other storage type is reported through DPT.abnormal.
				default:
					DPT.abnormal();
			}
		}
	}

	public TupleMeasures( TupleMeasures copy )
	{
		// The array is copied, so a clone and its source can change values independently.
		values = new double[copy.values.length];
		System.arraycopy( copy.values, 0, values, 0, copy.values.length );
	}

	public String toString()
	{
		StringBuffer buf = new StringBuffer( "TupleMeasures:[" );
		for( int i = 0; i < values.length; i++ )
		{
			buf.append( values[i] );
			buf.append( " " );
		}
		buf.append( "]" );
		return buf.toString();
	}

	public void writeValues( MeasureLayout layout, DataOutput output ) throws IOException
	{
		int valueCount = layout.valueCount;
		int[] storageTypes = layout.storageTypes;
		double[] scales = layout.scales;
		for( int n = 0; n < valueCount; n++ )
		{
			switch( storageTypes[n] )
			{
				case 0:
					// The cast truncates toward zero, so 2.9 is written as 2 and reads back as
					// 2.0.
					output.writeInt( (int)( values[n] ) );
					break;
				case 2:
					output.writeDouble( values[n] );
					break;
				case 1:
					// round goes to the nearest scale step; with scale 100, 12.34 is written as 1234
					// and reads back as 12.34.
					output.writeInt( (int)Math.round( values[n] * scales[n] ) );
					break;
				default:
					DPT.abnormal();
			}
		}
	}

	/**
	 * The argument is a slot index into the value array, such as a calculation's first dependency.
	 */
	public double getValue( int scale )
	{
		return values[scale];
	}

	public void setValue( int scale, double value )
	{
		values[scale] = value;
	}

	public int byteSize()
	{
		// This counts 8 bytes per slot, so 5 slots give 40, whatever storage types the layout
		// uses.
		return values.length * 8;
	}

	public Object clone()
	{
		return new TupleMeasures( this );
	}

	public int size()
	{
		return values.length;
	}
}
