/*
 * Connects a MessageReceiver to the InfoBus as a data consumer. The constructor copies the
 * receiver's wanted names once. dataItemAvailable then checks each announced item's name, requests
 * its data, and hands the receiver a Message. Revocations and property changes are ignored.
 */
package com.dorvaza.app.gclient.jdesktop.message;

import java.beans.PropertyChangeEvent;
import java.util.HashSet;

import javax.infobus.InfoBusDataConsumer;
import javax.infobus.InfoBusItemAvailableEvent;
import javax.infobus.InfoBusItemRevokedEvent;
import javax.infobus.InfoBusMemberSupport;

class MessageReceiverSupport extends InfoBusMemberSupport implements
		InfoBusDataConsumer {

	/**
	 * Null means every item name is accepted. Names are read only at construction, so later
	 * changes in getMessagesNames are not seen.
	 */
	private HashSet messageNames;

	private MessageReceiver receiver;

	public MessageReceiverSupport(MessageReceiver receiver) {
		this.receiver = receiver;
		String ss[] = receiver.getMessagesNames();
		if (ss != null) {
			messageNames = new HashSet(ss.length);
			for (int i = 0; i < ss.length; i++) {
				messageNames.add(ss[i]);
			}
		} else {
			messageNames = null;
		}
	}

	/**
	 * Implementation of InfoBusDataConsumer interface
	 */
	public void dataItemAvailable(InfoBusItemAvailableEvent evt) {
		String messageName = evt.getDataItemName();
		if (messageNames == null || messageNames.contains(messageName)) {
			Object data = evt.requestDataItem(this, null);
			Message message = new Message(messageName, data);
			receiver.receiveMessage(message);
		}
	}

	public void dataItemRevoked(InfoBusItemRevokedEvent evt) {
		// Do nothing.
	}

	public void propertyChange(PropertyChangeEvent arg0) {
		// Do nothing.
	}

}
