package com.dorvaza.app.gclient.jdesktop;

import com.dorvaza.app.Context;
import com.dorvaza.app.ContextUtils;

import java.util.Properties;

/**
 * The JDesktopOptions object stores the following options:
 *
 * <ul><li>the name of the default desktop that should be automatically
 * opened at startup,
 * <li>a flag specifying whether or not the last opened desktop should be 
 * automatically opened at startup.
 * </ul>
 *
 */
public class JDesktopOptions {

	/**
	 * Initial values come from the context properties at construction; a missing default desktop
	 * stays null.
	 */
	private String defaultDesktop =
		Context.getProperty("jdesktop.defaultDesktop");
	
	/**
	 * Defaults to false when the property is absent.
	 */
	private boolean openLastDesktop =
		ContextUtils.getBooleanProperty("jdesktop.openLastDesktop", false);
	
	/**
	 * Sets the name of the desktop that should be automatically opened
	 * at startup. Overrides the value read from the properties.
	 * This method does not save the default desktop in the user 
	 * properties, please use <code>{@link JDesktopProgramInstance#setDefaultDesktop setDefaultDesktop}</code>
	 * for that purpose.
	 */
	public void setDefaultDesktop(String defaultDesktop) {
		// Only this object changes; the stored property keeps its old value until saved.
		this.defaultDesktop = defaultDesktop;
	}

	/**
	 * Returns the name of the default desktop (the one that 
	 * should be automatically opened at startup).
	 */
	public String getDefaultDesktop() {
		return defaultDesktop;
	}

	/**
	 * Returns a boolean indicating whether or not the last opened
	 * desktop should be automatically opened at startup.
	 *
	 * @return a <code>boolean</code> indicating whether or not the last
	 * opened desktop should be automatically opened at startup.
	 */	
	public boolean getOpenLastDesktop() {
		return openLastDesktop;
	}

	/**
	 * Sets the value of the property indicating whether or not the last
	 * opened desktop should be automatically opened at startup.
	 *
	 * @param openLastDesktop <code>true</code> if the last opened desktop
	 * should be opened at startup, <code>false</code> otherwise
	 */	
	public void setOpenLastDesktop(boolean openLastDesktop) {
		// In memory only; saveTo writes it out.
		this.openLastDesktop = openLastDesktop;
	}

	/**
	 * Saves the options in the given properties object.
	 *
	 * @param properties the properties object
	 */
	public void saveTo(Properties properties) {

		// default desktop
		properties.setProperty("jdesktop.defaultDesktop",
							   defaultDesktop == null ? "" : defaultDesktop);
		
		// open last desktop
		properties.setProperty("jdesktop.openLastDesktop",
							   String.valueOf(openLastDesktop));
	}
}
