package com.dorvaza.app.gclient.jdesktop.templates;

import com.dorvaza.app.gclient.jdesktop.JProgramFrame;
import com.dorvaza.app.gclient.jdesktop.persist.model.XmlTemplate;

/**
Interface que define las operaciones necesarias para un Template para
organizar las ventanas/vistas de los containers.
*/
public interface Template
{
	/**
	 * The XML spec persists the template; implementations read their state from it.
	 */
	public void setSpec(XmlTemplate _spec);

	public XmlTemplate getSpec();

	public void addApplication(int _id);

	public boolean findApplication(int _id);

	public int[] getApplications();

	public boolean removeApplication(int _id);

	/**
	 * Called when the template is installed on or removed from a program frame.
	 */
	public void installed(JProgramFrame _p);

	public void uninstalled(JProgramFrame _p);

}
