/*
 * Carries the dimension members for a top-calculation event, passing the source and event code to
 * the parent event and storing the member array by reference for later reading.
 */
package dorvaza.olap.query;

import dorvaza.o3.schema.Member;

public class CubeQueryTopEvent extends CubeQueryCalcEvent {
	// ---------------------------------------------------------------- attributes

	private Member[] dimensionNodes;

	// ---------------------------------------------------------------- constructor

	/**
	 * Constructor.
	 */
	public CubeQueryTopEvent(Object source, int codEvent, Member[] dimensionNodes) {
		super(source, codEvent);
		this.dimensionNodes = dimensionNodes;
	}

	// ---------------------------------------------------------------- get & set

	public Member[] getDimensionNodes() {
		return this.dimensionNodes;
	}

}
