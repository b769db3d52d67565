package com.dorvaza.o3.portal.api;

/**
 * Entry point to open server sessions to data sources.
 * 
 */
public interface O3PortalSessionFactory {

  /**
	 * Opens a new server session to query data-sources.
	 * 
	 * 
	 * @return The opened session
	 */
	public O3PortalSession openServerSession(O3PortalSessionContext ctxt) throws O3PortalException ;
  
  /**
   * Closes the factory itself, separately from the sessions it opened.
   */
  public void close();

}
