package com.dorvaza.app.gclient.jdesktop.message;

import java.util.HashMap;

/**
 * Holds the named instances of {@link Messenger}.
 */
public class MessengerContainer {

	/**
	 * Created lazily on first request under the container lock.
	 */
	private Messenger defaultMessenger;

	private HashMap messengers = new HashMap();

	/**
	 * Return the default Messenger.
	 */
	synchronized public Messenger getDefaultMessenger() {
		if (defaultMessenger == null) {
			defaultMessenger = new Messenger(Messenger.defaultName);
		}
		return defaultMessenger;
	}

	/**
	 * Return instance of Messenger with specified <code>name</code>.
	 */
	synchronized public Messenger getMessenger(String name) {
		// The default name never gets a second entry in the named map.
		if (Messenger.defaultName.equals(name)) {
			return getDefaultMessenger();
		} else {
			Messenger o = (Messenger)messengers.get(name);
			if (o == null) {
				o = new Messenger(name);
				// Instances are cached for the life of the container and never removed.
				messengers.put(name, o);
			}
			return o;
		}
	}

}
