/*
 * Replaceable check that accepts or rejects a client's access info, may set the passed Privileges,
 * and reports its own readiness.
 */
package com.dorvaza.cs.server.security;

import com.dorvaza.cs.server.SecurityServerException;

import dorvaza.util.env.AccessInfo;

public interface ValidatorAgent {
	boolean validate(AccessInfo clientInfo, Privileges priv)
		throws SecurityServerException;
	
	ValidatorState getValidatorState();
}
