package com.dorvaza.app.gclient.jdesktop.message;

/**
 * Implement this and register through Messenger.addMessageReceiver to get messages.
 */
public interface MessageReceiver {

	/**
	 * Return an array of messages names to listen in array of strings or null
	 * if listens all messages
	 */
	String[] getMessagesNames();

	/**
	 * Called once for each announced message whose name passes the receiver's filter.
	 */
	void receiveMessage(Message m);
}
