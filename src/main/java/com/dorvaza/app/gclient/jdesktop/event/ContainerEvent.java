/*
 * Event carrying the application added to or removed from a container; the source is passed on to
 * EventObject.
 */
package com.dorvaza.app.gclient.jdesktop.event;

import com.dorvaza.app.gclient.jdesktop.Application;

import java.util.EventObject;

/**
 * clase <code>ContainerEvent</code>
 * 
 */
public class ContainerEvent extends EventObject {
	protected Application application;

	public ContainerEvent(Object source, Application application) {
		super(source);
		this.application = application;
	}

	public Application getApplication() {
		return application;
	}

}
