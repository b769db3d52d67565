/*
 * Receives desktop model changes, container groups and applications being added or removed, each
 * described by a DesktopModelEvent with the matching field set.
 */
package com.dorvaza.app.gclient.jdesktop.event;

import java.util.EventListener;

/**
 * interface <code>DesktopModelListener</code>
 * 
 */
public interface DesktopModelListener extends EventListener {

	public void containerGroupAdded(DesktopModelEvent evt);

	public void containerGroupRemoved(DesktopModelEvent evt);

	public void applicationAdded(DesktopModelEvent evt);

	public void applicationRemoved(DesktopModelEvent evt);
}
