/*
 * Answers questions about one dimension of a cube query: its current member, the members it can
 * drill into, and the siblings it can move to, each read from the query at the index fixed at
 * construction.
 */
package dorvaza.o3.browser.impl;

import dorvaza.o3.browser.model.QueryDimensionModel;
import dorvaza.o3.schema.CubeQuery;
import dorvaza.o3.schema.Member;

/**
 * @see QueryDimensionModel
 * @see dorvaza.o3.schema.CubeQuery
 */
public class QueryDimensionModelImpl implements QueryDimensionModel {

	private CubeQuery query;

	private int dimensionIndex;

	public QueryDimensionModelImpl(CubeQuery query, int dimensionIndex) {
		this.dimensionIndex = dimensionIndex;
		this.query = query;
	}

	/**
	 * @see dorvaza.o3.browser.model.QueryDimensionModel#getCurrentMember()
	 */
	public Member getCurrentMember() {
		return query.getMember(dimensionIndex);
	}

	/**
	 * @see dorvaza.o3.browser.model.QueryDimensionModel#getDrillDownOptions()
	 */
	public Member[] getDrillDownOptions() {
		// Drill-down members supplied by the query's matrix take priority; only when that returns
		// null are the current member's children listed instead.
		Member match[] = query.getMatrix().getDrillDownMembers(dimensionIndex);
		if (match != null) return match;
		Member memb  = query.getMember(dimensionIndex);
		int    len   = memb.getChildsCount();
		match        = new Member[len];
		for (int i = 0; i < len; i++) match[i] = memb.getChild(i);
		return match;
	}

	/**
	 * @see dorvaza.o3.browser.model.QueryDimensionModel#getMoveOptions()
	 */
	public Member[] getMoveOptions() {
		Member camp  = query.getMember(dimensionIndex);
		Member padre = camp.getParent();
		int    len   = padre.getChildsCount();
		// Sized len-1 because the current member is skipped; it must occur once among its parent's
		// children.
		Member match[] = new Member[len - 1];
		for (int i = 0, j = 0; i < len; i++) {
			if (padre.getChild(i) != camp)
				match[j++] = padre.getChild(i);
		}
		return match;
	}

}
