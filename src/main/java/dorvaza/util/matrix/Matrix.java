package dorvaza.util.matrix;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

/** 
 * Matrix of several elements
 */
public class Matrix implements Serializable
{
	/**
	 * Elements are stored row-major. offset holds one stride fewer than there are dimensions,
	 * because the last dimension always has stride 1.
	 */
	protected int numberOfDimensions;
	protected int size[];
	protected Object elements[];
	protected int offset[];
	
	/**
	 * constructor Matrix from a size vector. Internally init the a vector of elements with the matrix size.
	 * @param s size vector
	 */
	public Matrix(int s[])
	{
		numberOfDimensions = s.length;		
		this.elements = new Object[elementCount(s)];
		size = new int[numberOfDimensions];
		
		System.arraycopy( s, 0, size, 0, numberOfDimensions );
		
		// The offset is an array used to index the matrix vector.
		
		computeOffsets();
	}
	
	/**
	 * Initialize matrix size and the vector of elements
	 * @param nd 
	 */
	public Matrix( final int nd )
	{
		// Starts with a single cell (every size 1) that later splits can grow.
		numberOfDimensions = nd;
		elements = new Object[1];
		size = new int[numberOfDimensions];
		
		for( int i=0; i < numberOfDimensions; i++ )
			size[i] = 1;
		
		computeOffsets();
	}
	
	public int[] getSize()
	{
		return size;
	}
	
	public int[] getOffset()
	{
		return offset;
	}
	
	public int getNumberOfDimensions()
	{
		return numberOfDimensions;
	}
	
	/**
	 * Existing elements are discarded, and every cell reads null afterwards.
	 */
	public void setSize(final int s[])
	{
		numberOfDimensions = s.length;
		this.elements = new Object[elementCount(s)];
		size = new int[numberOfDimensions];
		
		System.arraycopy( s, 0, size, 0, numberOfDimensions );
		
		// The offset is an array we use for indexing.
		
		computeOffsets();	
	}
	
	/**
	 * Set the element in the matrix position  
	 * @param vectorIndex 
	 * @param value to bet set
	 */
	public void setElementAt(int vectorIndex[], final Object value)
	{
		elements[vectorIndex(vectorIndex)] = value;
	}
	
	/**
	 * Stores the same object in every cell of the region, bounds included.
	 */
	public void setElementAt( MatrixRegion mr, Object o )
	{
		// direction 0 = FORWARD
		MatrixIterator mi = new MatrixIterator( this, mr, 0 );
		
		while( mi.next() )
			setElementAt( mi.index(), o );
	}
	
	/**
	 * Get the element in a position
	 * @param mi vector Index
	 * @return Object 
	 */
	public Object elementAt(int mi[])
	{
		return elements[vectorIndex( mi )];
	}
	
	/**
	 * Get Element in a vector position
	 * @param mi vector index
	 * @return Object 
	 */
	public Object elementAt(int mi)
	{
		return elements[mi];
	}
	
	/**
	 * elements becomes null, so element access fails until setSize is called.
	 */
	public void clean()
	{
		numberOfDimensions = 1;
		size = new int[1];
		size[0] = 0;
		
		computeOffsets();
		
		elements = null;
	}
	
	/**
	 * Add a page in the matrix
	 * @param dim Dimension number to be splitted
	 * @param pos Position where the matrix will be splitted
	 */
	public void split(int dim, final int pos)
	{
		if(dim > numberOfDimensions) {
			throw new Error("Dimension not exist");
		}
		if(pos > size[dim]) {
			throw new Error("Position not exist");
		}
		
		int index[] = new int[numberOfDimensions];
		int vectSize = 1;
		int tmpSize = 1;
		int blockSize = 1; // elements from the splitted dimension on
		int deltaDestPos = 1;
		
		for( int i=0; i < numberOfDimensions; i++ ) {
			vectSize *= size[i];
			tmpSize  *= ( i != dim ? size[i] : 1 );
			blockSize *= ( i >= dim ?  size[i] : 1 );
			deltaDestPos *= ( i > dim ?  size[i] : 1 );
			index[i] = ( i < dim ? size[i]-1 : ( i == dim ? pos : 0 ) );
		}
		
		// The number of blocks is the product of the sizes before dim. Each block gets a gap of
		// deltaDestPos cells.
		int doublingTimes = vectSize / blockSize;
		
		Object tmpElements[] = new Object[vectSize + tmpSize];
		
		// The tail from pos in the last block moves right past all of the gaps.
		int srcFrom = vectorIndex( index );
		int ePos = srcFrom + doublingTimes * deltaDestPos;
		
		System.arraycopy( elements, srcFrom, tmpElements, ePos, vectSize - srcFrom );
		
		// move the preceding blocks, leaving a gap for the new page in each one
		while( doublingTimes-- > 1 ) {
			// Each earlier block moves right by the gaps that follow it, one fewer per step.
			srcFrom -= blockSize;
			ePos -= blockSize + deltaDestPos;
			System.arraycopy( elements, srcFrom, tmpElements, ePos, blockSize );
		}
		
		// Cells before the first block's pos stay where they are.
		if(srcFrom != 0) {
			System.arraycopy( elements, 0, tmpElements, 0, srcFrom );
		}
				
		elements = tmpElements;
		size[dim]++;
		computeOffsets();
	}
	
	/**
	 * Enumerate all the elements in the matrix
	 * @return String with all the elements in the matrix
	 */
	public String toString()
	{
		MatrixIterator mi = new MatrixIterator(this);
		StringBuffer buffer = new StringBuffer();
		
		while( mi.next() )
		{
			Object o = elementAt(mi.index());
			
			buffer.append(o == null ? "null " : "(" + o.toString() + ") ");	
		}
		
		return buffer.toString();
	}
	
	protected Matrix()
	{
		super();
	}
	
	/**
	 * Reads the layout written by write. Elements are not stored, so they are left untouched.
	 */
	protected void read(DataInput dataInput) throws IOException
	{
		numberOfDimensions = dataInput.readInt();
		
		size = new int[numberOfDimensions];
		
		for( int i = 0; i < numberOfDimensions; i++ )
			size[i] = dataInput.readInt();
		
		int os = dataInput.readInt();
		
		if( os != 0 )
		{
			offset = new int[os];
			
			for( int i = 0; i < os; i++ )
				offset[i] = dataInput.readInt();
		}
		else
			offset = null;
	}
	
	protected void write(DataOutput dataOutput) throws IOException
	{
		dataOutput.writeInt(numberOfDimensions);
		
		for(int i=0; i < numberOfDimensions; i++ )
			dataOutput.writeInt( size[i] );
		
		int os = offset == null ? 0 : offset.length;
		dataOutput.writeInt( os );
		
		for( int i = 0; i < os; i++ )
			dataOutput.writeInt( offset[i] );
	}
	
	/**
	 * Vector index one step back along dimension position. The last dimension steps by 1 because
	 * offset holds no entry for it.
	 */
	protected int previous(final int i, final int position)
	{
		if( position == numberOfDimensions - 1 )
			return i - 1;
		
		return i - offset[position]; 
	}
	
	/**
	 * Requires mi.length == numberOfDimensions. With size {2,3,4} and offset {12,4}, {1,2,3} maps
	 * to 3+8+12 = 23.
	 */
	protected final int vectorIndex(int mi[])
	{
		int len = mi.length;
		int v = mi[len - 1];
		
		for( int i = len - 2; i >= 0; i-- )
			v += mi[i] * offset[i];
		
		return v;		
	}
	
	/**
	 * A single dimension leaves offset null; vectorIndex then never reads it.
	 */
	private void computeOffsets()
	{	
		if( size.length > 1 )
		{
			offset = new int[size.length - 1];
			offset[size.length - 2] = size[size.length - 1];
			
			for( int i = size.length - 3; i >= 0; i-- )
				offset[i] = offset[i + 1] * size[i + 1];
		}
		else
			offset = null;
	}

	private static int elementCount( int s[] )
	{
		int ec = 1;
		
		for( int i = 0; i < s.length; i++ )
			ec *= s[i];
		
		return ec;
	}
}
