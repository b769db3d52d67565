/*
 * Single-method callback that receives an IndicatorsStateChangeEvent holding indicator states.
 */
package com.dorvaza.scorecard;

public interface IndicatorsStateChangeListener
{
	public void stateChange (IndicatorsStateChangeEvent event);
	
}
