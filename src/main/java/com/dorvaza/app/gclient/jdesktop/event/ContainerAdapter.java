/*
 * No-op ContainerListener, so subclasses override only the notifications they need.
 */
package com.dorvaza.app.gclient.jdesktop.event;

/**
 * clase <code>containerAdapter</code>
 * 
 */
public class ContainerAdapter implements ContainerListener {

	public void applicationAdded(ContainerEvent evt) {
	}

	public void applicationRemoved(ContainerEvent evt) {
	}

}
