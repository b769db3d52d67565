package com.dorvaza.app.gclient.jdesktop;

import com.dorvaza.app.gclient.jdesktop.persist.types.XmlApplicationsTypes;

/**
 * Gives access to the XML-defined application types.
 */
public interface JProgramInstance {

	public XmlApplicationsTypes getApplicationTypes();
}
