/*
 * Portal error type carrying a message and an optional cause, both handed straight to
 * DispatcherException.
 */
package com.dorvaza.o3.portal.api;

import com.dorvaza.web.portal.DispatcherException;

/**
 * General exception for O3 Portal
 * 
 */
public class O3PortalException extends DispatcherException {

	public O3PortalException(String message) {
		super(message);
	}

	public O3PortalException(String message, Throwable cause) {
		super(message, cause);
	}

}
