package com.dorvaza.app.gclient.jdesktop.web;

import javax.servlet.ServletException;

/**
 * Objects can implement these to log in/out with the program.
 */
public interface Loggeable {
	/**
	 * Logs this class into a external program.
	 * @param password Password for the user
	 * @return true if success in logging in.  False, otherwise
	 */
	boolean login(String userName, String password) throws ServletException;

	/**
	 * Checks if this object is logged into the external program.
	 * @return true if logged in, false otherwise
	 */
	boolean isLogged();

	/**
	 * Logs this class out from the external program.
	 * @return true if success in logging out from the external program. False otherwise
	 */
	boolean logout();
}
