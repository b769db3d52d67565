package com.dorvaza.scorecard.editor.edf.logic;

/**
 * Interface for indicator listeners.
 */
public interface IndicatorListener {

	/**
	 * Called to propagate an indicator event.
	 * 
	 * @param event event to propagate
	 */
	public void indicatorEvent(IndicatorEvent event);
}
