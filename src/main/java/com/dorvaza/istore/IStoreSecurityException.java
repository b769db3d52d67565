/*
 * Security-specific IStoreException with the same message and optional-cause constructors.
 */
package com.dorvaza.istore;

public class IStoreSecurityException extends IStoreException {

	public IStoreSecurityException(String msg) {
		super(msg);
	}

	public IStoreSecurityException(String msg, Exception cause) {
		super(msg, cause);
	}

}
