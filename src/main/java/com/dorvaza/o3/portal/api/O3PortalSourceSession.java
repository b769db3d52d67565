package com.dorvaza.o3.portal.api;

import dorvaza.o3.schema.Metadata;

/**
 * Session to a single data source.
 * 
 */
public interface O3PortalSourceSession {
	
	/**
	 * Key used to store an O3PortalSourceSession object and retrieve it through Context.
	 */
	public static final String O3_PORTAL_SOURCE_KEY = " o3PortalSource";

	
	/**
	 * Method implemented by the data-source to retrieve its metadata.
	 *  
	 * @return A {@link Metadata} object with all the cube metadata.
	 */
	public Metadata getMetadata();
	
	/**
	 * Opens a model based on this session cube.
	 * 
	 * @return A model based on this session cube.
	 */
	public O3PortalQueryModel getQueryModel();
	

	/**
	 * Retrieves the parent O3PortalSession object.
	 */
	public O3PortalSession getO3PortalSession();

	/**
	 * Releases this source session; the parent portal session stays open.
	 */
	public void close();
  
}
