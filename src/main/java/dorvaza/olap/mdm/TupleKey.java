package dorvaza.olap.mdm;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A tuple represents a relation that consists of one or more bound
 * point on a scale and one or more measures.
 *
 */
public class TupleKey
{
	/** Dimension keys for this tuple. */
	public int keys[];

	public TupleKey( MeasureLayout layout )
	{
		// One key per scale, sized from the layout's per-scale storage types.
		keys = new int[layout.storageTypesPerScale.length];
	}

	public TupleKey( TupleKey copy )
	{
		int length = copy.keys.length;
		keys = new int[length];
		for( int i = 0; i < length; i++ )
			keys[i] = copy.keys[i];
	}

	/**
	 * Create a new tuple consisting of the specified keys and values.
	 * <p/>
	 * @param keys A key for each dimension scale.
	 */
	public TupleKey( int keys[] )
	{
		// The array is kept, not copied, so outside changes to it show through.
		this.keys = keys;
	}

	public TupleKey( MeasureLayout layout, DataInput input ) throws IOException
	{
		keys = new int[layout.storageTypesPerScale.length];
		readKeys( layout, input );
	}

	/**
	 * The storage type picks the width: 1 is int, 6 is short, 7 is byte. Other types read nothing
	 * and leave the key unchanged, so the reader and the writer must agree.
	 */
	public void readKeys( MeasureLayout layout, DataInput input ) throws IOException
	{
		for( int i = 0, length = keys.length; i < length; i++ )
		{
			switch( layout.storageTypesPerScale[i] )
			{
				case 1:
					keys[i] = input.readInt();
					break;
				case 6:
					keys[i] = input.readShort();
					break;
				case 7:
					keys[i] = input.readByte();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Set key.
	 * <p/>
	 * @param member scale member this tuple is bound to
	 * @param scale scale the value is bound to.
	 */
	public void setKey( int member, int scale )
	{
		keys[scale] = member;
	}

	/**
	 * Retrieve key.
	 * <p/>
	 * @param scale scale
	 * @return member for that scale
	 */
	public int getKey( int scale )
	{
		return keys[scale];
	}

	public int[] getKeys()
	{
		return keys;
	}

	public int size()
	{
		return keys.length;
	}

	/**
	 * Sets values of this key to same as in specified key.
	 */
	public void copyFrom( TupleKey copyFrom )
	{
		int length = copyFrom.keys.length;
		// Replaces the array rather than filling it, so the new length follows copyFrom.
		keys = new int[length];
		for( int i = 0; i < length; i++ )
			keys[i] = copyFrom.keys[i];
	}

	/**
	 * Assumes that other has at least as many keys as this one; there is no length check.
	 */
	public final boolean sameKeys( TupleKey that )
	{
		int[] ethese = this.keys;
		int[] those = that.keys;
		for( int i = ethese.length; --i >= 0; )
			if( ethese[i] != those[i] )
				return false;
		return true;
	}

	/**
	 * Method used to decide tuples order
	 */
	public boolean isLessThan2( TupleKey other ) throws Error
	{
		if( this.keys.length != other.size() )
			throw new MdmRuntimeException( "Diferent size of TupleKeys in function isLessThan()" );

		for( int i = 0; i < this.keys.length; i++ )
		{
			if( this.keys[i] != other.keys[i] )
			{
				if( this.keys[i] < other.keys[i] )
					return true;
				else
					return false;
			}
		}
		return false;
	}

	/**
	 * Method used to decide tuples order
	 */
	public boolean isBiggerThan2( TupleKey other ) throws Error
	{
		if( this.keys.length != other.keys.length )
			throw new MdmRuntimeException( "Different size of TupleKeys in function isBiggerThan()" );

		for( int i = 0; i < this.keys.length; i++ )
		{
			if( this.keys[i] != other.keys[i] )
			{
				if( this.keys[i] > other.keys[i] )
					return true;
				else
					return false;
			}
		}
		return false;
	}

	/**
	 * Fast implementation of comparison of two number
	 */
	public int compareAt( TupleKey other, int pos )
	{
		// Compared directly rather than by subtraction, so the result cannot overflow.
		int myKey = this.keys[pos], otherKey = other.keys[pos];
		return ( myKey == otherKey )? 0 : ( ( myKey < otherKey )? -1 : 1 );
	}

	/**
	 * No hashCode override accompanies this equals.
	 */
	public boolean equals( Object that )
	{
		return ( that instanceof TupleKey ) ? sameKeys( (TupleKey)that ) : false;
	}

	public void writeKeys( MeasureLayout layout, DataOutput output ) throws IOException
	{
		for( int i = 0; i < keys.length; i++ )
		{
			switch( layout.storageTypesPerScale[i] )
			{
				case 1:
					output.writeInt( keys[i] );
					break;
				case 6:
					// Short and byte keys are truncated when written; for example a key of 300
					// stored as a byte reads back as 44.
					output.writeShort( keys[i] );
					break;
				case 7:
					output.writeByte( keys[i] );
					break;
				default:
					break;
			}
		}
	}

	public String toString()
	{
		StringBuffer buf = new StringBuffer( "TupleKey:[ " );
		for( int i = 0; i < keys.length; i++ )
		{
			buf.append( keys[i] + " " );
		}
		buf.append( "]" );
		return buf.toString();
	}

	public Object clone()
	{
		return new TupleKey( this );
	}
}
