/*
 * Accepts every client: validate always returns true and sets the admin flag on the given
 * privileges, and its state always reports ready.
 */
package com.dorvaza.cs.server.security;

import com.dorvaza.cs.server.SecurityServerException;

import dorvaza.util.env.AccessInfo;

public class BasicValidatorAgent implements ValidatorAgent {
	
	public boolean validate(AccessInfo clientInfo, Privileges priv) 
		throws SecurityServerException
	{
		
		priv.setAdm(true);
		
		return true;
	}
	
	public ValidatorState getValidatorState() {
		return new BasicValidatorState(true, "Basic Validator Agent is ready");
		
	}
}
