package com.dorvaza.app.gclient.jdesktop.storage;

import com.dorvaza.app.gclient.jdesktop.persist.types.XmlApplicationsTypes;

import java.awt.Frame;

/**
 * Storage for the application types
 */
public interface AppTypesStorage {
	
	/** The URI of the applications types */
	public static final String APPTYPES_FILE_LOCATION 					= "jdesktop/appTypes.xml";
	
	/**
	 * Get the application types
	 */
	public XmlApplicationsTypes getApplicationTypes() throws StorageException;
	
	/**
	 * Store the application types
	 */
	public void saveApplicationTypes( XmlApplicationsTypes applicationTypes ) throws StorageException;
	
	/**
	 * Set the frame reference
	 */
	public void setFrame(Frame frame) throws StorageException;
	
}
