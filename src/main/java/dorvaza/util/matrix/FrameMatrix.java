package dorvaza.util.matrix;

import dorvaza.util.value.CmpValue;
import dorvaza.util.value.Scale;

import java.io.Serializable;

/** 
 * Represent a matrix that work with values instead of indexes. The order of every dimension 
 * is based on the scales that are associated with each one. From the class Matrix, we implement the 
 * method that get and set elements at, in respect of the entered dimension.   
 *
 */
public class FrameMatrix extends Matrix implements Serializable
{
	/**
	 * scales[i] maps values of dimension i to frame positions. Its frame count must equal size[i],
	 * or indexOf will point outside the matrix.
	 */
	protected Scale scales[];
	/**
	 * Hides the Matrix field of the same name; code in this class reads this copy.
	 */
	protected int numberOfDimensions;	
	
	/**
	 * FrameMatrix constructor 
	 * @param nd number of dimensions
	 */
	public FrameMatrix( final int nd )
	{
		super(nd);
		
		numberOfDimensions = nd;
		scales = new Scale[numberOfDimensions];
		
		for( int i=0; i < numberOfDimensions; i++ )
			scales[i] = new Scale();
	}
	
	/**
	 * FrameMatrix constructor 
	 * @param s array of scales 
	 * @note Internally create a Matrix with the dimension sizes ordered like they are 
	 * in the entered vector, and associates the entered scales for each dimension. 
	 */
	public FrameMatrix(final Scale s[])
	{
		// super(s.length) gives a one-cell matrix. setSize then reallocates to the frame counts,
		// discarding that cell.
		super(s.length);
		
		numberOfDimensions = s.length;
		
		int sz[] = new int[numberOfDimensions];
		
		for (int i=0; i < numberOfDimensions; i++)
			sz[i] = s[i].getNumberOfFrames();
		
		this.setSize( sz );
		
		scales = new Scale[numberOfDimensions];
		
		// Scales are cloned, so values added through split do not change the caller's scales.
		for( int i=0; i < numberOfDimensions; i++ ) 
			scales[i] = (Scale) s[i].clone();
	}
	
	/**
	 * Given the array of values, find the position in the matrix for each one and return.  
	 * @param v vector with position values
	 * @return vector with the position
	 */
	public int[] indexOf(final CmpValue v[])
	{
		// Expects one value per dimension. The result is a plain index accepted by the Matrix
		// methods.
		int i[] = new int[numberOfDimensions];
	
		for( int j=0; j < numberOfDimensions; j++ )
			i[j] = scales[j].frameOf(v[j]); 
			
		return i;
	}
	
	/**
	 * Set element in matrix position
	 * @param v vector index
	 * @param o element
	 */
	public void setElementAt( final CmpValue v[], final Object o)  {
		super.setElementAt(indexOf(v), o);
	}
	
	/**
	 * Set element in matrix position
	 * override function
	 * @param v vector index 
	 * @param o element
	 */
	public void setElementAt(int v[], final Object o )  {
		super.setElementAt( v, o );
	}
		
	/**
	 * Get element in matrix position
	 * @param v  CmpValue vector index
	 * @return the element at that position
	 */
	public Object elementAt(final CmpValue v[])
	{
		return super.elementAt(indexOf(v));
	}
	
	public Scale getScale(int d)
	{
		return scales[d];
	}
	
	/**
	 * @return a string with all scales and the matrix content
	 */
	public String toString()
	{
		StringBuffer b = new StringBuffer();
		b.append("FrameMatrix:");
		
		for(int i=0; i < numberOfDimensions; i++)
			b.append("Scale " + i + " :" + scales[i].toString() + " ");
			
			b.append(super.toString());
			return b.toString();
	}
	
	/**
	 * Add a value to the scale cloned in this matrix, then split at the resulting frame number 
	 * and the indicated dimension.
	 * @param dim dimension to be split
	 * @param sv  CmpValue value to add and then split
	 */
	public void split(int dim, final CmpValue sv)
	{
		// A value already on the scale changes nothing. Otherwise it is added and a page is
		// inserted at its frame, keeping scale and matrix size in step.
		int i = scales[dim].indexOf(sv);
		
		if( i != -1 )
			return;
		
		scales[dim].addValue(sv);		
		i = scales[dim].frameOf(sv);
		
    super.split(dim,i);	
	}
}
