/*
 * No-op implementation of all three ContainerGroupListener callbacks, so subclasses override only
 * those they handle.
 */
package com.dorvaza.app.gclient.jdesktop.event;

/**
 * clase <code>ContainerGroupAdapter</code>
 * 
 */
public class ContainerGroupAdapter implements ContainerGroupListener {

	public void containerAdded(ContainerGroupEvent evt) {
	}

	public void containerRemoved(ContainerGroupEvent evt) {
	}

	public void containerMoved(ContainerGroupEvent evt) {
	}

}
