/*
 * Three notifications about a named desktop being opened or saved, each given a
 * DesktopPersistEvent.
 */
package com.dorvaza.app.gclient.jdesktop.event;

import java.util.EventListener;

/**
 * clase <code>DesktopPersistListener</code>
 * 
 */
public interface DesktopPersistListener extends EventListener {

	public void desktopToOpen(DesktopPersistEvent evt);

	public void desktopOpened(DesktopPersistEvent evt);

	public void desktopSaved(DesktopPersistEvent evt);

}
