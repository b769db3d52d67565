/*
 * Connects a MessageSender to the InfoBus as a data producer. When an item is requested,
 * dataItemRequested asks the sender for the object under that item's name and sets it as the
 * event's data item.
 */
package com.dorvaza.app.gclient.jdesktop.message;

import java.beans.PropertyChangeEvent;

import javax.infobus.InfoBusDataProducer;
import javax.infobus.InfoBusItemRequestedEvent;
import javax.infobus.InfoBusMemberSupport;

class MessageSenderSupport extends InfoBusMemberSupport implements InfoBusDataProducer {

	private MessageSender sender;

	public MessageSenderSupport(MessageSender sender) {
		this.sender = sender;
	}

	/**
	 * Implementation of InfoBusDataProducer interface
	 */
	public void dataItemRequested(InfoBusItemRequestedEvent evt) {
		String messageName = evt.getDataItemName();
		evt.setDataItem(sender.requestMessage(messageName));
	}

	public void propertyChange(PropertyChangeEvent arg0) {
		// do nothing
	}

}
