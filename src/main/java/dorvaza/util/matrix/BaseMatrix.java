package dorvaza.util.matrix;

import java.io.Serializable;

/**
 * Base Class to represent Matrixes of N dimensions. No element management is do.
 */
public abstract class BaseMatrix implements Serializable
{
	protected int numberOfDimensions;
	protected int size[];
	protected int offset[];
	
	  static final long serialVersionUID = 7837254250071245054L;
	
	/**
	 * Copies s, so later changes to the caller's array do not resize the matrix. setArrayFor runs
	 * during construction, before subclass field initializers.
	 */
	public BaseMatrix(int s[])
	{
		numberOfDimensions = s.length;
		size = new int[numberOfDimensions];
		
		System.arraycopy( s, 0, size, 0, numberOfDimensions );
		
		// The offset is an array used to index the matrix
		
		computeOffsets();
		
		setArrayFor(elementCount(s));
	}
	
	public BaseMatrix(int nd)
	{
		numberOfDimensions = nd;
		size = new int[numberOfDimensions];
		
		for( int i=0; i < nd; i++ )
			size[i] = 1;
		
		computeOffsets();
		
		setArrayFor(1);
	}
	
	public int[] getSize()
	{
		return size;
	}
	
	public int getNumberOfDimensions()
	{
		return numberOfDimensions;
	}
	
	public void setSize( int s[] )
	{
		numberOfDimensions = s.length;
		size = new int[numberOfDimensions];
		
		System.arraycopy( s, 0, size, 0, numberOfDimensions );
		
		// The offset is an array we use for indexing.
		
		computeOffsets();
	  setArrayFor(elementCount(s));
	}
	
	/**
	 * Leaves a single dimension of size 0 with storage for no elements.
	 */
	public void clean()
	{
		numberOfDimensions = 1;
		size = new int[1];
		size[0] = 0;
		
		computeOffsets();
		
	  setArrayFor(0);
	}
	
	/**
	 * Create the required array for the size passed.
	 */
	protected abstract void setArrayFor(int size);
	
	public String toString()
	{
		StringBuffer buffer = new StringBuffer("BaseMatrix:");
		
		for( int i=0; i < numberOfDimensions; i++ )
			buffer.append(size[i] + " ");
		
		return buffer.toString();
	}
	
	/**
	 * Row-major index. For example, size {2,3,4} gives offset {12,4,1}, so {1,2,3} maps to 12+8+3
	 * = 23.
	 */
	public int vectorIndex(final int s[])
	{
		int val = 0;
		int l = s.length;
		
		for( int i=0; i < l; i++ )
			val += s[i] * offset[i];
		
		return val;
	}
	
	public int[] getOffset()
	{
		return offset;
	}
	
	protected BaseMatrix()
	{
		super();
	}
	
	/**
	 * From the vector index, given a matrix size, get the matrix index.
	 * @param size matrix size
	 * @param vectIndex vector index
	 * @param matrIndex matrix index
	 * @return matrix index
	 */
	static public int[] matrixIndex(int[] size, int vectIndex, int[] matrIndex)
	{
		int sizeLength = size.length;
		
		for( int i = 0; i < sizeLength; i++ )
		{
			matrIndex[i] = vectIndex / size[i];
			vectIndex %= size[i];
		}
		
		return matrIndex;
	}

	/**
	 * The last dimension varies fastest. offset[i] is the product of all sizes after i.
	 */
	private void computeOffsets()
	{
		int sn = size.length - 1;
		offset = new int[size.length];
		offset[sn] = 1;
		
		for( int i=sn - 1; i >= 0; i-- )
			offset[i] = offset[i+1] * size[i+1];
	}

	/**
	 * Product of the sizes; any zero size gives 0. The product is not checked for overflow.
	 */
	private static int elementCount(int s[])
	{
		int ec = 1;
		
		for( int i = 0; i < s.length; i++ )
			ec *= s[i];
		
		return ec;
	}
}
