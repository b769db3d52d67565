package com.dorvaza.cs.client;

import com.dorvaza.cs.EncryptUtilities;

import dorvaza.util.env.AccessInfo;
import dorvaza.util.env.LocalLoginRequestor;
import dorvaza.util.env.RemoteLoginRequestor;

/**
 * AbstractLoginRequestor implementation which forwards login and
 * chancePassword requests to a remote server, returning the appropriate
 * result.
 *
 * Se puede utilizar encriptando o no el pass dependiendo si se llama al
 * login en la implementacion de RemoteLoginRequestor.
 * Si se llama a wrapper.login() se encripta el password y luego se llama al
 * login de LocalLoginRequestor((RemoteLoginRequestor)this).login()
 * Si se llama a LocalLoginRequestor((RemoteLoginRequestor)this).login(), no se encripta
 * el password.
 *
 *
 */
public class LocalEncrypLoginRequestor extends LocalLoginRequestor {
	public LocalEncrypLoginRequestor(RemoteLoginRequestor requestor) {
		super(requestor);
	}
	
	/**
	 * The password is encoded in place, so the caller's AccessInfo is changed before the base
	 * login sends it. A null AccessInfo is passed through unchanged.
	 */
	public AccessInfo login(AccessInfo accessInfo) {
		if (accessInfo != null) {
			accessInfo.setPassword(EncryptUtilities.encode(accessInfo.getPassword()));
		}
		return super.login(accessInfo);
	}
}
