package com.dorvaza.scorecard.tree.api;

import com.dorvaza.edf.form.engine.api.ModelItem;

/**
 * Holds a node's calculated state.
 */
public interface StateObject {
	
	/**
	 * Selects how the value was obtained; simple states pass no method or data.
	 */
	public static int SIMPLE_CALCULATE = 0;
	public static int METHOD_CALCULATE = 1;
	
	/**
	 * @param typeCalculate
	 * @param value
	 * @param method
	 * @param visualization
	 * @param data
	 */
	public void setInfoState(int typeCalculate, int value, String method, String visualization, ModelItem data);
}
