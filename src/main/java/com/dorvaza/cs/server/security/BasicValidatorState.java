/*
 * Mutable pair of a readiness flag and a message, returned by validator agents to report their
 * status.
 */
package com.dorvaza.cs.server.security;

public class BasicValidatorState implements ValidatorState {
	private boolean ok; 
	private String message;
	
	public BasicValidatorState(boolean ok, String msg)
	{
		this.ok = ok;
		this.message = msg;
	}
	public boolean isOk() {
		return ok;
	}
	public String getMessage() {
		return message;
	}
	public void setOk(boolean ok) {
		this.ok = ok;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	

}
