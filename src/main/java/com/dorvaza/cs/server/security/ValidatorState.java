/*
 * Readiness flag and message of a validator, with setters to update both.
 */
package com.dorvaza.cs.server.security;

public interface ValidatorState {
	public boolean isOk();
	public String getMessage();
	public void setOk(boolean ok);
	public void setMessage(String message);
	
}
