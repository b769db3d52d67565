package com.dorvaza.app.gclient.xmlbuilder;

import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GProgramInstance;
import com.dorvaza.app.gclient.GToolBar;
import com.dorvaza.app.gclient.xmlbuilder.spec.Interaction;

import dorvaza.util.I18N;
import dorvaza.util.app.program.Menu;

/**
 * This interface extends {@link GProgramInstance} to provide support
 * to the {@link XmlIntegratorBuilder}
 */
public interface GProgramInstanceExtension extends GProgramInstance
{
	/**
	 * Obtain an interaction group by its name
	 */
	public Interaction[] getInteractionGroup (GProgramFrame fp, String name);

	/**
	 * Obtain the i18n bundle for programs with XmlIntegratorBuilder.
	 */
	public I18N getI18N ();

	/**
	 * Install a user interaction for a toolbar
	 */
	public void installToolBarInteraction(GProgramFrame f, GToolBar tb, String id);

	/**
	 * Install a user interaction for a menu bar
	 */
	public void installMenuInteraction(GProgramFrame f, Menu parent, String id);

	/**
	 * Initialize the Program context
	 */
	public void initializeProgram(GProgramFrame fp);
}
