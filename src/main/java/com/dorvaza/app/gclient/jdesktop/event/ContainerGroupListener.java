/*
 * Callbacks for containers being added to, removed from or moved within a container group, each
 * given a ContainerGroupEvent.
 */
package com.dorvaza.app.gclient.jdesktop.event;

import java.util.EventListener;

/**
 * ContainergroupListener
 * 
 */
public interface ContainerGroupListener extends EventListener {

	public void containerAdded(ContainerGroupEvent evt);

	public void containerRemoved(ContainerGroupEvent evt);

	public void containerMoved(ContainerGroupEvent evt);
}
