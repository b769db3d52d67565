/*
 * Base class for a desktop application whose persistent state lives in an XmlApplication spec.
 * Title, description, icon and the global flag are read from that spec and written back to it.
 * Setters fire a property change under the matching *_PROPERTY name only when the value actually
 * changes. The class also holds runtime links to the application's type, view and view model.
 * setSpec must be called before any property accessor.
 */
package com.dorvaza.app.gclient.jdesktop;

import com.dorvaza.app.gclient.GViewModel;
import com.dorvaza.app.gclient.jdesktop.persist.model.XmlApplication;

import dorvaza.util.app.program.View;

import java.beans.PropertyChangeListener;

import javax.swing.event.SwingPropertyChangeSupport;

public abstract class Application {



	public static final String TITLE_PROPERTY = "title";
	public static final String DESCRIPTION_PROPERTY = "description";
	public static final String ICON_PROPERTY = "icon";
	public static final String GLOBAL_PROPERTY = "alwaysVisible";



    /**
     * Created by the first addPropertyChangeListener; until then firePropertyChange does nothing.
     */
    protected SwingPropertyChangeSupport changeSupport;


	protected XmlApplication xmlApplication;

	protected GViewModel gViewModel;

	protected ApplicationType appType;

	protected View appView;


	public XmlApplication getSpec() {
		return xmlApplication;
	}

	public void setSpec(XmlApplication newXmlApplication) {
		this.xmlApplication = newXmlApplication;
	}

	public String getTitle() {
		return xmlApplication.getTitle();
	}

	public void setTitle(String newTitle) {
		String oldTitle = xmlApplication.getTitle();
		// A null value is ignored rather than stored, so this setter cannot clear the title, and
		// an equal value fires nothing.
		if (newTitle != null && !newTitle.equals(oldTitle)) {
			xmlApplication.setTitle(newTitle);
			firePropertyChange(TITLE_PROPERTY, oldTitle, newTitle);
		}
	}

	public String getDescription() {
		String description = xmlApplication.getDescription();
		// A missing description is reported as an empty string, while the spec keeps its null.
		if (description == null) {
			description = "";
		}
		return description;
	}

	public void setDescription(String newDescription) {
		String oldDescription = xmlApplication.getDescription();
		if (newDescription != null && !newDescription.equals(oldDescription)) {
			xmlApplication.setDescription(newDescription);
			firePropertyChange(DESCRIPTION_PROPERTY, oldDescription, newDescription);
		}
	}

	public int getId() {
		return xmlApplication.getId();
	}

	public String getIcon() {
		String icon = xmlApplication.getIcon();
		if (icon == null) {
			icon = "";
		}
		return icon;
	}

	public void setIcon(String newIcon) {
		String oldIcon = xmlApplication.getIcon();
		if (newIcon != null && !newIcon.equals(oldIcon)) {
			xmlApplication.setIcon(newIcon);
			firePropertyChange(ICON_PROPERTY, oldIcon, newIcon);
		}
	}

	public boolean getGlobal() {
		return xmlApplication.getGlobal();
	}

	public boolean isGlobal() {
		return xmlApplication.getGlobal();
	}

	public void setGlobal(boolean newGlobal) {
		boolean oldGlobal = xmlApplication.getGlobal();
        // Unlike the string setters, the value is written even when unchanged, but an event fires
        // only when it really changes.
        xmlApplication.setGlobal(newGlobal);
        if (oldGlobal != newGlobal) {
			firePropertyChange(GLOBAL_PROPERTY, new Boolean(oldGlobal), new Boolean(newGlobal));
		}
	}

	public ApplicationType getApplicationType() {
		return appType;
	}

	public void setApplicationType(ApplicationType appType) {
		this.appType = appType;
	}

	public View getView() {
		return appView;
	}

	public void setView(View appView) {
		this.appView = appView;
	}

	public GViewModel getViewModel() {
		return gViewModel;
	}

	public void setViewModel(GViewModel newGViewModel) {
		this.gViewModel = newGViewModel;
		if (newGViewModel != null) {
			// Stores this application on the view model under the "_jdesktop_app" key, so code
			// holding only the view model can look it up; a null model is stored without that
			// step.
			newGViewModel.setUserProperty("_jdesktop_app", this);
		}
	}


	public void addPropertyChangeListener(PropertyChangeListener listener) {
		if (changeSupport == null) {
			changeSupport = new SwingPropertyChangeSupport(this);
		}
		changeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		if (changeSupport != null) {
			changeSupport.removePropertyChangeListener(listener);
		}
	}
	
	/**
	 * Releases the view model reference and returns true.
	 */
	public boolean closing() {
		this.gViewModel = null;
		return true;
	}


	protected void firePropertyChange(String property, Object oldValue, Object newValue) {
		if (changeSupport != null) {
			changeSupport.firePropertyChange(property, oldValue, newValue);
		}
	}
}
