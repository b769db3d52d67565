package dorvaza.olap.mdm;

import dorvaza.o3.schema.Member;
import dorvaza.olap.mdcalc.CellSetLayout;

/**
 * Represents a slice of data from the cube.
 * <p>
 * Provides read-only access to a slice.
 */
public interface SliceView
{
	/**
	 * Returns the coordinates for a cell in dimension order.
	 *
	 * @param axes Cell index.
	 * @return Coordinates of the cell.
	 */
	public int[] getCellIndices(int axes);

	/**
	 * Returns redundancy level for this slice.
	 *
	 * @return Level of the slice's data to obtain rows from.
	 */
	public int getLevel();

	/**
	 * Returns key used to produce data for this slice.
	 *
	 * @return Key used to produce data for this slice.
	 */
	public int[] getKey();

	/**
	 * Returns the layout of the cellset which maintains us.
	 *
	 * @return Layout of the owning cellset.
	 */
	public CellSetLayout getCalc();

	/**
	 * Returns the size of a dimension.
	 *
	 * @param index index which we select.
	 * @return Size for dimension index.
	 */
	public int getDimSize(int index);

	/**
	 * Returns members in the given dimension.
	 *
	 * @param index Dimension to get members from.
	 * @return Members array.
	 */
	public Member[] getMembers(int index);

	/** The queried level of each dimension. */
	public int[] getQueryLevels();

	/** True while the slice has not been evaluated, so its cells start empty. */
	public boolean isDirty();
}
