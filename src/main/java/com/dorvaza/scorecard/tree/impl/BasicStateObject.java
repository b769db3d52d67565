package com.dorvaza.scorecard.tree.impl;

import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.scorecard.tree.api.StateObject;

/**
 * Keeps only the integer state value.
 */
public class BasicStateObject implements StateObject {

	private int state = 0;
	
	public int getState() {
		return state;
	}

	/* 
	 * @see com.dorvaza.scorecard.tree.api.StateObject#setInfoState(int, int, java.lang.String, java.lang.String, com.dorvaza.edf.form.engine.api.ModelItem)
	 */
	public void setInfoState(int typeCalculate, int value, String method, String visualization, ModelItem data) {
		// Only value is stored; the type of calculation, method, visualization and data item
		// passed in are not kept.
		state = value;
	}
}
