package com.dorvaza.app.gclient.jdesktop.ons;

/**
 * Receives events fired on the nodes of an OnsContext.
 */
public interface OnsListener {

	/**
	 * Called when a relevant event happens. The OnsEvent has the context-specific path
	 * where the relevant event happened. The event may contain event-specific information.
	 * @param event
	 */
	public void handleEvent(OnsEvent event);

}
