package com.dorvaza.scorecard.editor.edf.logic;

import java.util.List;

/**
 * Event passed to indicator listeners.
 */
public class IndicatorEvent extends BasicEvent {

	/**
	 * Not set by this class; it stays null until setSourceHelperList is called.
	 */
	protected List helpers;

	/**
	 * @return the source helper list
	 */
	public List getSourceHelperList() {
		return helpers;
	}

	/**
	 * @param newHelpers
	 *            the source helper list
	 */
	public void setSourceHelperList(List newHelpers) {
		helpers = newHelpers;
	}

}
