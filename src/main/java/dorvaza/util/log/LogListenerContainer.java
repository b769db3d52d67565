package dorvaza.util.log;

import java.util.Vector;

/**
 * Maintains a list of LogListener objects and routes
 * events to them.
 */
public class LogListenerContainer extends LogAdapter {
    /**
     * The list of log listeners, to which the events are to be routed.
     */
    protected Vector myListeners = new Vector();

    /**
     * Adds a LogListener to this log container.
     *
     * @param ll LogListener
     */
    public void addLogListener(LogListener ll) {
        // Null listeners are ignored, which keeps log() and close() free of null checks.
        if (ll == null) {
            return;
        }
        // Duplicates are not rejected; a listener added twice receives each event twice.
        myListeners.addElement(ll);
    }

    /**
     * Removes a LogListener from this log container.
     *
     * @param ll LogListener
     */
    public void removeLogListener(LogListener ll) {
        if (ll == null) {
            return;
        }
        myListeners.removeElement(ll);
    }

    /**
     * For each listener stored in the method addLogListener
     * it calls the <code>log()</code> with the given logEvent parameter.
     *
     * @param logEvent the event to be logged
     */
    public void log(LogEvent logEvent) {
        LogListener[] listeners;
        int length;

        // A snapshot is taken under the Vector's lock so listeners can be added or removed while
        // events are delivered outside it.
        synchronized (myListeners) {
            length = myListeners.size();
            listeners = new LogListener[length];

            for (int i = 0; i < length; ++i) {
                listeners[i] = (LogListener) myListeners.elementAt(i);
            }
        }

        for (int i = 0; i < length; ++i) {
            listeners[i].log(logEvent);
        }
    }

    /**
     * Adds all LogListener objects of specified LogListenerContainer
     * to this container
     *
     * @param lc LogListenerContainer
     */
    public void addLogListeners(LogListenerContainer lc) {
        // Reads the other container without its lock, so concurrent changes to it can skip or
        // repeat a listener.
        for (int i = 0; i < lc.myListeners.size(); i++) {
            addLogListener((LogListener) lc.myListeners.elementAt(i));
        }
    }

    /**
     * Removes all registered listeners.
     */
    public void removeAllListeners() {
        myListeners.removeAllElements();
    }

    /**
     * Listeners stay registered after terminate(); further log() calls still reach them.
     */
    public void close() {
        // call terminate() method of all registered listeners
        LogListener[] listeners;
        int length;

        synchronized (myListeners) {
            length = myListeners.size();
            listeners = new LogListener[length];

            for (int i = 0; i < length; ++i) {
                listeners[i] = (LogListener) myListeners.elementAt(i);
            }
        }

        for (int i = 0; i < length; ++i) {
            listeners[i].terminate();
        }

    }
}
