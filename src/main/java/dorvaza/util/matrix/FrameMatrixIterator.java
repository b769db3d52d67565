package dorvaza.util.matrix;

import dorvaza.util.value.CmpValue;

/**
 * Traverse every position of an FrameMatrix. 
 * 
 */
public class FrameMatrixIterator extends MatrixIterator
{
	/**
	 * Value bounds are turned into index bounds through the matrix's scales. s is the direction,
	 * with 0 meaning forward.
	 */
	public FrameMatrixIterator(FrameMatrix m, CmpValue f[], CmpValue t[], int s)
	{
		super(m, m.indexOf(f), m.indexOf(t), s);		
	}	
}
