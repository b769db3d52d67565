/*
 * Empty DesktopModelListener covering container group and application add and remove, for
 * subclasses that override only some callbacks.
 */
package com.dorvaza.app.gclient.jdesktop.event;

/**
 * clase <code>DesktopModelAdapter</code>
 * 
 */
public class DesktopModelAdapter implements DesktopModelListener {

	public void containerGroupAdded(DesktopModelEvent evt) {
	}

	public void containerGroupRemoved(DesktopModelEvent evt) {
	}

	public void applicationAdded(DesktopModelEvent evt) {
	}

	public void applicationRemoved(DesktopModelEvent evt) {
	}

}
