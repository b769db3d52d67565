package com.dorvaza.app.gclient.jdesktop.event;

import java.util.EventListener;

/**
 * interface <code>ContainerListener</code>
 * 
 */
public interface ContainerListener extends EventListener {

	/**
	 * Notifies that an application is added to the container
	 */
	public void applicationAdded(ContainerEvent evt);

	/**
	 * Notifies that an application is removed from the container
	 */
	public void applicationRemoved(ContainerEvent evt);
}
