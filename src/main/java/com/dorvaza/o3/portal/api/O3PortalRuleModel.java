package com.dorvaza.o3.portal.api;

import com.dorvaza.o3.portal.api.gui.StringStyle;

/**
 * This is the central interface for all the rules models. 
 *
 */
public interface O3PortalRuleModel {

	/**
	 * Retrieves the condition of a particular cell.
	 */
	public int getCondition(int xIndex, int yIndex);

	/**
	 * Retrieves the style of a condition.
	 */
	public StringStyle getConditionStyle( int condition);
	
}
