/*
 * Read side of a computed query: axis sizes and elements, cell values fetched with one index per
 * coordinate, an iterator over non-empty cells, and flags for undefined measures and security
 * failures. DENSE_RESULT and SPARSE_RESULT are integer result-kind codes.
 */
package dorvaza.o3.schema;

import dorvaza.util.matrix.AbstractMatrixIterator;
import dorvaza.wt.grid.GridCalculationRestriction;

public interface QueryResult {
	public static final int DENSE_RESULT = 1;
	public static final int SPARSE_RESULT = 2;

	public int getAxisSize(int axis, int index);

	public Member getAxisElement(int axis, int index, int element);

	public int getAxisDimensionsCount();

	public int[][] getAxisDimensions();

	public double getValueAt(int[] members);

	public AbstractMatrixIterator nonEmptyIterator();

	public int getResultType();

	public boolean[] getUndefinedMeasures();
	
	public void setSecurityException(boolean e);
	
	public boolean isSecurityException();
	
	public MatrixSizeWarning getMatrixSizeWarning();
	
	public GridCalculationRestriction getCalculationRestriction();
	
	/**
	 * Get the tree path to drill down
	 */
	public Member[] getDrillDownMembers(int axis);
}
