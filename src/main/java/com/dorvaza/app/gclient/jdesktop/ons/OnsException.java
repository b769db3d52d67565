package com.dorvaza.app.gclient.jdesktop.ons;

/**
 * This class represents an exception thrown by the ONS code. For now
 * it is a wrapper for whatever exception causes the problem.
 *
 */
public class OnsException extends Exception {
	
	/**
	 * Wraps the underlying failure when one is given, so the cause stays available.
	 */
	public OnsException() {
		super();
	}

	public OnsException(String s) {
		super(s);
	}

	public OnsException(Throwable cause) {
		super(cause);
	}

	public OnsException(String message, Throwable cause) {
		super(message, cause);
	}

}
