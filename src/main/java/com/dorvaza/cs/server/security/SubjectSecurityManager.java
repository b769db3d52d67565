/*
 * Contract that takes a javax.security.auth.Subject together with a client's Privileges; an
 * implementation may fail with SecurityServerException.
 */
package com.dorvaza.cs.server.security;

import com.dorvaza.cs.server.SecurityServerException;

import javax.security.auth.Subject;

public interface SubjectSecurityManager {
	void setSubject(Subject sbj, Privileges priv) throws SecurityServerException;
}
