/*
 * Options for one dimension of a query: its current member and the members offered for drilling
 * down or moving.
 */
package dorvaza.o3.browser.model;

import dorvaza.o3.schema.Member;

public interface QueryDimensionModel {
	public Member getCurrentMember();
	public Member[] getDrillDownOptions();
	public Member[] getMoveOptions();
}
