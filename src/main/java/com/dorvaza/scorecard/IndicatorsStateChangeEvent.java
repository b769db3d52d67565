/*
 * Passes a map from indicator name to state code to state-change listeners; codes 0, 1 and 2 match
 * BSConstants.
 */
package com.dorvaza.scorecard;

import java.util.EventObject;
import java.util.Map;

public class IndicatorsStateChangeEvent extends EventObject {
	/**
	 * Each new Integer is a separate object, so compare states with equals, not ==.
	 */
	public static final Integer STATE_RED = new Integer(0);
	public static final Integer STATE_YELLOW = new Integer(1);
	public static final Integer STATE_GREEN = new Integer(2);

	private Map indicatorsStates;

	public IndicatorsStateChangeEvent(Object source, Map indicatorsStates) {
		super(source);
		this.indicatorsStates = indicatorsStates;
	}

	public Integer getState(String indicatorName){
		try{
			// Yields null for an unknown name and also for a value that is not an Integer.
			return (Integer)indicatorsStates.get(indicatorName);
		}catch(ClassCastException e){return null;}
	}

	public Map getStates(){return indicatorsStates;}

}
