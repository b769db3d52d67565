/*
 * Desktop model event carrying either a container group or an application: each constructor sets
 * one field and leaves the other null, so listeners must null-check the getter they use.
 */
package com.dorvaza.app.gclient.jdesktop.event;

import com.dorvaza.app.gclient.jdesktop.Application;
import com.dorvaza.app.gclient.jdesktop.ContainerGroup;

import java.util.EventObject;

/**
 * clase <code>DesktopModelEvent</code>
 * 
 */
public class DesktopModelEvent extends EventObject {
	protected ContainerGroup containerGroup = null;
	protected Application application = null;

	public DesktopModelEvent(Object source, ContainerGroup containerGroup) {
		super(source);
		this.containerGroup = containerGroup;
	}

	public DesktopModelEvent(Object source, Application application) {
		super(source);
		this.application = application;
	}

	public ContainerGroup getContainerGroup() {
		return containerGroup;
	}

	public Application getApplication() {
		return application;
	}

}
