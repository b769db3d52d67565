package com.dorvaza.app.gclient.jdesktop.storage;

import com.dorvaza.app.gclient.jdesktop.persist.model.XmlModel;

import java.awt.Frame;

/**
 * Interface DesktopStorage
 */
public interface DesktopStorage {
	/** The extension for each desktop */
	public static final String FILE_EXT = ".xml";

	/** The base location for the desktop */
	public static final String DESKTOPS_BASE 	= "jdesktop/desktops";
    
	/**
	 * Return the list of desktops 
	 * Only names without path 
	 */ 
	public String[] getDesktopNames() throws StorageException;
	
	/**
	 * Returns true if the desktop exists
	 */
	public boolean existsDesktop(String desktopName) throws StorageException;

	/**
	 * Get the desktop with the given name
	 */
	public XmlModel getDesktop( String desktopName ) throws StorageException;

	  /**
	   * Save the desktop with the current name
	   */
	  public void saveDesktop(String desktopName, XmlModel model) throws StorageException;
	  
	
	/**
	 * Set the frame reference
	 */
	public void setFrame(Frame frame) throws StorageException;

}
