package dorvaza.util.log;

import dorvaza.util.Queue;

/**
 * Outlines event creation and event logging. Allows events to be created
 * quickly and logged in a separate dispatching thread.
 *
 */
public class DeferredLog extends LogListenerContainer implements Runnable {
    /**
     * Maximum capacity of event queue (only if there is no dispatcher)
     */
    public static final int MAX_QUEUE_SIZE = 100;

    /**
     * Holds events only when there is no dispatcher; it stays null otherwise, so flush, flushOne
     * and waitForEvents need the queue mode.
     */
    private Queue queue;
    private LogDispatcher dispatcher;

    /**
     * Constructor without dispatcher; events are queued (up to MAX_QUEUE_SIZE)
     */
    public DeferredLog() {
        // Queue mode: log() only stores events, so another thread must run this object or call
        // flush() for them to reach listeners.
        this(null);
    }

    /**
     * Constructor
     *
     * If parameter is not null, the mechanism behaves asynchronously;
     * otherwise, it is synchronous.
     *
     * @param dispatcher Dispatcher that actually logs events
     */
    public DeferredLog(LogDispatcher dispatcher) {
        this.dispatcher = dispatcher;

        // With a dispatcher no queue is built, since events go straight to the dispatcher per
        // listener.
        if (dispatcher == null) {
            queue = new Queue(MAX_QUEUE_SIZE);
        }
    }

    /**
     * Add a LogListener to this container to receive events
     *
     * @param l LogListener
     */
    public void addLogListener(LogListener l) {
        super.addLogListener(l);
    }

    /**
     * Remove a LogListener from this container
     *
     * @param l LogListener
     */
    public void removeLogListener(LogListener l) {
        super.removeLogListener(l);
    }

    /**
     * For each listener of this log container, dispatch the event
     *
     * @param event LogEvent
     */
    public void log(LogEvent event) {
        // Each listener gets its own dispatcher entry, so one event with three listeners takes
        // three slots in the dispatcher queue.
        if (dispatcher != null) { // asynch
            int len = myListeners.size();
            for (int i = 0; i < len; i++) {
                LogListener ll = (LogListener) myListeners.elementAt(i);

                dispatcher.log(ll, event);
            }
        } else { // synch
            // The producer blocks while the queue holds MAX_QUEUE_SIZE events; flushOne's notify()
            // is what wakes it again.
            synchronized(this) {
                while (queue.isFull()) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                    }
                }
                queue.addElement(event);
                // Wakes a thread blocked in waitForEvents(); a single notify() is enough only
                // while one producer or one consumer is waiting at a time.
                notify();
            }
        }
    }

    /**
     * Remove the first event from the queue and log that event.
     */
    public synchronized void flushOne() {
        if (queue.isEmpty()) {
            return;
        }

        LogEvent event = (LogEvent) queue.removeFront();
        int len = myListeners.size();

        // Listeners run while this object's lock is held, so a slow listener also blocks every
        // producer in log().
        for (int i = 0; i < len; i++) {
            LogListener ll = (LogListener) myListeners.elementAt(i);
            ll.log(event);
        }

        // Frees a producer blocked in log() on a full queue.
        notify();
    }

    /**
     * Invoke flushOne() method while queue is not empty
     */
    public void flush() {
        // Checks emptiness outside the lock; flushOne() checks again under the lock, so a race
        // only costs an extra empty call.
        while (!queue.isEmpty()) {
            flushOne();
        }
    }

    /**
     * Endlessly waits for queued events and flushes them
     */
    public void run() {
        // Never returns; the thread running this loop has no stop condition.
        while (true) {
            waitForEvents();
            flush();
        }
    }

    /**
     * Wait during until an event to be logged is added to the queue
     */
    public synchronized void waitForEvents() {
        while (queue.isEmpty()) {
            try {
                wait();
            } catch (InterruptedException e) {
            }
        }
    }

    static private final boolean DEBUG = false;

    static public LogDispatcher stdLogDispatcher = null;
    static public DeferredLog stdDeferredLog = null;
    static public Thread stdDispatcherThread = null;

    /**
     * Initialize Log dispatcher, DeferredLog and dispatcher thread,
     * and install the DeferredLog as log container
     */
    static public void setStdDeferredLog() {
        // The dispatcher thread is started before the container is installed, so events logged
        // through Log after this call are consumed at once.
        stdLogDispatcher = new LogDispatcher();
        stdDeferredLog = new DeferredLog(stdLogDispatcher);
        stdDispatcherThread = new Thread(stdLogDispatcher);

        stdDispatcherThread.start();

        Log.setLogContainer(stdDeferredLog);
    }
}
