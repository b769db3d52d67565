package com.dorvaza.app.gclient.xmlbuilder.web;

/**
 * Executes resolution of a given relative URL.
 */
public interface WebInvocationResolver {
	
	/** Return the invocation URL associated with the given relative path ref. */
	String getInvocationURL(String ref);
	
	/** Return the invocation ID associated with the initial part of the given relative path ref. */
	String getInvocationID(String ref);

}
