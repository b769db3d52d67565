package com.dorvaza.app.gclient.jdesktop.message;

/**
 * Supplies message payloads on demand when a consumer requests an announced item.
 */
public interface MessageSender {

	/**
	 * Create or return a message object by its name. This method is supposed to
	 * be called from within method MessageSenderSupport.dataItemRequested of infobus
	 * implementation.
	 */
	public Object requestMessage(String messageName);

}
