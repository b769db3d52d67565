package com.dorvaza.app;

import dorvaza.util.log.ILog;

/**
 * Holds a name and an optional session id.
 */
public class IContext {
	private String name;
	private String sessionId;
	/**
	 * Initializes context 
	 */
	public IContext(String name){
		this.name = name;
	}
	/**
	 * The session id stays null when the one-argument constructor is used.
	 */
	public IContext(String name, String sessionId){
		this(name);
		this.sessionId = sessionId;
	}	
	/**
	 * Get the context name
	 *	@return A string representing the context name
	 */
	public String getName(){
		return name;
	}
	/**
	 * Get session id (can be null)
	 *	@return A string representing the session id
	 */
	public String getSessionId(){
		return sessionId;
	}
	/**
	 * Get Log corresponding to this context
	 *	@return an instance of the log
	 */
	public ILog getLog(){
		// Each call returns a new instance, so nothing is shared between calls.
		return new ILog();
	}
	/**
	 * Get the environment for dymamic resolution
	 *	@return an instance of the environment
	 */
	public IEnv getEnvironment(){
		return new IEnv();	
	}
}
