/*
 * Checked exception that carries a message and an optional underlying exception, which hasCause
 * and getExcCause report.
 */
package com.dorvaza.istore;

/**
 * Class for representing exceptions in the IStoreSessionAccess Framework
 * 
 *
 */
public class IStoreException extends Exception {

	private Exception cause;
	
	public IStoreException (String msg) {
		this(msg, null);
	}

	public IStoreException (String msg, Exception cause) {
		super (msg);
		this.cause = cause;
	}
	
	public boolean hasCause () {
		return cause != null;
	}
	
	public Exception getExcCause () {
		return cause;
	}
}
