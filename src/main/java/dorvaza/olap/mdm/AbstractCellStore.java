package dorvaza.olap.mdm;

import dorvaza.olap.mdm.matrix.AbstractFrameMatrix;
import dorvaza.olap.mdm.matrix.IntegerScale;
import dorvaza.util.DPT;

/**
 * The interface used to represent accessing the content of cells.
 */
public abstract class AbstractCellStore extends AbstractFrameMatrix
{
	// Binding to a cell set.
	transient CellSet cellSet;
	/**
	 * Measure index this store serves, or UNSET when the bound cell set holds several measures.
	 */
	int slot;
	/**
	 * Ordinal of the key group that this store matches.
	 */
	int group;

	static final private int UNSET = -1;

	private double values[];

	private boolean valid[];

	/**
	 * Creates a cell store with the specified dimension scales and sizes.
	 */
	public AbstractCellStore( IntegerScale scales[], int dimensions[] )
	{
		super( scales, dimensions );
	}

	void copyFrom( AbstractCellStore copyFrom )
	{
		cellSet = copyFrom.cellSet;
		slot = copyFrom.slot;
		group = copyFrom.group;
	}

	/**
	 * A multi-measure cell set leaves slot UNSET, so matches() accepts any measure the set
	 * contains.
	 */
	void bindTo( CellSet cellSet )
	{
		this.cellSet = cellSet;
		slot = cellSet.hasSlicer ? AbstractCellStore.UNSET : cellSet.firstSelected;
		group = 0;
	}

	void bindKey( CellAddress key )
	{
		this.slot = key.measureIndex;
		this.group = key.ordinal;
	}

  /**
   * Reset all values in this frame matrix.
   */
	public abstract void reset();

	/**
	 * Returns true if this store holds the cells of the given key.
	 */
	public boolean matches( CellAddress key )
	{
		// The group must always be equal; the measure is compared either through the cell set
		// (when slot is UNSET) or by exact index.
		return key.ordinal == this.group 
				&& ( this.slot == AbstractCellStore.UNSET ? this.cellSet.isSelected( key.measureIndex )
							 : key.measureIndex == this.slot );
	}

	/**
	 * @param index vector index
	 */
	public abstract double getValue( int index );

	/**
	 * @param dimensions vector with dimensions
	 */
	public final double getValueAt( int[] dimensions )
	{
		return getValue( vectorIndex( dimensions ) );
	}

	public final double getStored( int[] dimensions )
	{
		// Reads through the subclass's getValue using vectorIndexOf.
		return getValue( vectorIndexOf( dimensions ) );
	}
	
	public abstract void setValue( int index, double value );

	/**
	 * @param dimensions vector with dimensions.
	 */
	public void setValueAt( int[] dimensions, double value )
	{
		setValue( vectorIndex( dimensions ), value );
	}

	public abstract void putValue( int index, double value );

	/**
	 * @param dimensions vector with dimensions.
	 */
	public final void putValueAt( int[] dimensions, double value )
	{
		putValue( vectorIndex( dimensions ), value );
	}

	public final void putStored( int dimensions[], double value )
	{
		values[vectorIndexOf( dimensions )] = value;
	}

	public abstract void addValue( int index, double value );

	/**
	 * @param dimensions vector with dimensions.
	 */
	public final void addValueAt( int[] dimensions, double value )
	{
		addValue( vectorIndex( dimensions ), value );
	}

	/**
	 * Unlike putStored, this goes through the subclass's addValue using vectorIndexOf rather than
	 * writing values directly.
	 */
	public final void addStored( int[] dimensions, double value )
	{
		addValue( vectorIndexOf( dimensions ), value );
	}

	/**
	 * Put a valid value.
	 */
	public abstract void putCell( int index, double value );

	/**
	 * Put a valid value.
	 * @param dimensions vector with dimensions.
	 */
	public final void putCellAt( int[] dimensions, double value )
	{
		putCell( vectorIndex( dimensions ), value );
	}

	/**
	 * @return Vector index from specified vector.
	 */
	public final int getIndex( int[] dimensions )
	{
		return vectorIndex( dimensions );
	}

	public boolean[] getValid()
	{
		return valid;
	}

	public void setValid( boolean[] aValid )
	{
		valid = aValid;
	}

	/**
	 * Returns the total number of elements in a frame matrix based on its
	 * dimension sizes.
	 */
	public static int totalSize( int[] dimSize )
	{
		// Product of all dimension sizes; {3,4,5} gives 60, and an empty array gives 1. Large
		// sizes can overflow int without any check.
		int sum = 1;
		for( int i = dimSize.length; --i >= 0; )
			sum *= dimSize[i];
		return sum;
	}

	/**
	 * Cloning is reported as abnormal and yields null.
	 */
	public Object clone()
  {
		DPT.abnormal( "Not supported." );
		return null;
	}
}
