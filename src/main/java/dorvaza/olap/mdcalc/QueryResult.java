package dorvaza.olap.mdcalc;

import dorvaza.olap.mdm.AbstractCellStore;

/**
 * The cells a cell set computed for a query and the member paths of its dimensions.
 */
public abstract class QueryResult {
	public abstract AbstractCellStore getResult();

	public abstract MemberPath[] getPaths();

	/**
	 * Marks of the axis positions that hold data; null when the cell set does not mark them, so
	 * that every position counts.
	 */
	public boolean[][] getNonEmptyMask() {
		// Cell sets that mark empty positions override this; callers must treat null as every
		// position counting.
		return null;
	}
}
