package com.dorvaza.app.gclient.jdesktop.message;

import java.beans.PropertyVetoException;
import java.util.Hashtable;

import javax.infobus.InfoBus;

/**
 * Simple wrapper around InfoBus
 * <p>To send a message just invoke {@link #messageAvailable}.
 * <p>To receive a message you should add {@link MessageReceiver} by invoking
 * {@link #addMessageReceiver}
 */
public class Messenger {

	/**
	 * A name reserved for the shared default bus; getMessenger with this name returns the default
	 * instance.
	 */
	static String defaultName = "_default_";

	private InfoBus infoBus;

	private Hashtable senders = new Hashtable();

	private Hashtable receivers = new Hashtable();

	/**
	 * One container per class, so every Messenger with the same name is one shared instance.
	 */
	private static MessengerContainer container = new MessengerContainer();

	/**
	 * Package-private so instances are only created through MessengerContainer.
	 */
	Messenger(String messengerName) {
		this.infoBus = InfoBus.get(messengerName);
	}

	/**
	 * Returns the default instance of Messenger.
	 * <p>The default Messenger can not listen or send messages to specific messengers.
	 * @return default instance of Messenger
	 */
	public static Messenger getDefaultMessenger() {
		return container.getDefaultMessenger();
	}

	/**
	 * Returns instance of Messenger with specified <code>name</code>.
	 */
	public static Messenger getMessenger(String name) {
		return container.getMessenger(name);
	}

	/**
	 * Server calls this method to inform that his behavior is available
	 * <p>
	 * The sender has to be previously added by {@link #addMessageSender} method.
	 */
	public void messageAvailable(String messageName, MessageSender sender) {
		// If the sender was never added, the support is null and the item is fired with no
		// producer.
		MessageSenderSupport support = (MessageSenderSupport)senders.get(sender);
		infoBus.fireItemAvailable(messageName, null, support);
	}

	/**
	 * Add MessageSender to use it with method {@link #messageAvailable}
	 */
	public void addMessageSender(MessageSender sender) {
		MessageSenderSupport support = new MessageSenderSupport(sender);
		// Keyed by sender, so adding the same sender twice replaces the map entry while the older
		// support stays joined to the bus.
		senders.put(sender, support);
		infoBus.addDataProducer(support);
		try {
			// A vetoed join is only printed; the producer stays registered in the map.
			infoBus.join(support);
		} catch (PropertyVetoException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Remove <code>sender</code> from Messenger.
	 */
	public void removeMessageSender(MessageSender sender) {
		MessageSenderSupport support = (MessageSenderSupport)senders.remove(sender);
		// Unknown senders are ignored, which makes repeated removal harmless.
		if (support == null) {
			return;
		}
		infoBus.removeDataProducer(support);
		try {
			infoBus.leave(support);
		} catch (PropertyVetoException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Add MessageReceiver to Messenger.
	 */
	public void addMessageReceiver(MessageReceiver receiver) {
		MessageReceiverSupport support = new MessageReceiverSupport(receiver);
		// Keyed by receiver; a second add replaces the entry but leaves the older support on the
		// bus.
		receivers.put(receiver, support);
		infoBus.addDataConsumer(support);
		try {
			infoBus.join(support);
		} catch (PropertyVetoException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Remove <code>receiver</code> from Messenger.
	 */
	public void removeMessageReceiver(MessageReceiver receiver) {
		MessageReceiverSupport support = (MessageReceiverSupport)receivers.remove(receiver);
		// Unknown receivers are ignored.
		if (support == null) {
			return;
		}
		infoBus.removeDataConsumer(support);
		try {
			infoBus.leave(support);
		} catch (PropertyVetoException ex) {
			ex.printStackTrace();
		}
	}


}
