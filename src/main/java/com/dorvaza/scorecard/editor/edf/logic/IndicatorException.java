package com.dorvaza.scorecard.editor.edf.logic;

/**
 * 
 * General class for indicators logic exception
 */
public class IndicatorException extends Exception {

	public IndicatorException(String message) {
		super(message);

	}

	/**
	 * Keeps the underlying cause for the stack trace.
	 */
	public IndicatorException(String message, Throwable cause) {
		super(message, cause);
	}

}
