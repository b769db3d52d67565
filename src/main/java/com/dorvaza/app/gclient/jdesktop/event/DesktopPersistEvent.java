/*
 * Event about opening or saving a desktop whose source is the model name; the model is optional
 * and stays null with the one-argument constructor.
 */
package com.dorvaza.app.gclient.jdesktop.event;

import com.dorvaza.app.gclient.jdesktop.JProgramModel;

import java.util.EventObject;

/**
 * clase <code>DesktopPersistEvent</code>
 * 
 */
public class DesktopPersistEvent extends EventObject {

	private JProgramModel model;

	public DesktopPersistEvent(String modelName) {
		super(modelName);
	}

	public DesktopPersistEvent(String modelName, JProgramModel model) {
		super(modelName);
		this.model = model;
	}

	public JProgramModel getModel() {
		return model;
	}

	public String getModelName() {
		return (String) getSource();
	}

}
