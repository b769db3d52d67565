package com.dorvaza.o3.portal.api;

import com.dorvaza.app.IEnv;

import dorvaza.olap.mdserver.rules.CubeInfo;
import dorvaza.util.log.ILog;

import java.util.Iterator;

/**
 * Portal session giving access to the available sources.
 * 
 */
public interface O3PortalSession {
	
	/**
	 * Key used to store an O3PortalSession object and retrieve it through Context.
	 */
	public static final String O3_PORTAL_SESSION_KEY = "o3PortalSession";

	
	/**
	 * Method implemented by the application that's opening the sessions
	 *  
	 * @return A string array containing the user role names.
	 */
	public String[] getRoleNames() throws O3PortalException;
	
	/**
	 * Get an object with the names and descriptions of the available sources for this session.
	 * 
	 * 
	 * @return An Iterator object 
	 */
	public Iterator getSourcesInfo() throws O3PortalException;

	/**
	 * Get one or more sources rules that the user do not have permission to read.
	 * 
	 * 
	 * @return An array containing zero or more CubeInfo objects. 
	 */
	public CubeInfo[] getUserFailedRules() throws O3PortalException;

	/**
	 * Opens a session to the source given.
	 * 
	 * @return A session to the source.
	 */
	public O3PortalSourceSession openSourceSession(String sourceName) throws O3PortalException;
    
    
	/**
	 * Method implemented by the application that's opening the sessions
	 *  
	 * @return An {@link ILog} object to use for logging.
	 */
    public ILog getLog();
    
    /**
     * Application environment in which this session was opened.
     */
    public IEnv getContext();
    
	/**
	 * Ends the session; source sessions opened from it have their own close.
	 */
	public void close();
    
}
