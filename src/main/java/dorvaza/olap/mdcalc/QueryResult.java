package dorvaza.olap.mdcalc;

import dorvaza.olap.mdm.AbstractCellStore;

/**
 * The cells a cell set computed for a query and the member paths of its dimensions.
 */
public interface QueryResult {
	AbstractCellStore getResult();

	MemberPath[] getPaths();
}
