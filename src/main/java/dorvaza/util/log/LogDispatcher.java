package dorvaza.util.log;

import dorvaza.util.Queue;

/**
 * Supports sequential dispatching of LogEvent objects
 * to corresponding LogListener object, in separate thread.
 *
 */
public class LogDispatcher implements Runnable {
    /**
     * The max number of events possible in the dispatcher queue
     */
    public static final int MAX_QUEUE_SIZE = 1000;

    /**
     * Kept in step with events: element n of listeners receives element n of events, so both are
     * always added and removed together.
     */
    private Queue events;
    private Queue listeners;

    private boolean terminated;

    /**
     * Constructor.
     *
     * Capacity of events and listeners queue is set to MAX_QUEUE_SIZE.
     */
    public LogDispatcher() {
        this(MAX_QUEUE_SIZE);
    }

    /**
     * Constructor
     *
     * @param capacity Events and listeners queue capacity
     */
    public LogDispatcher(int capacity) {
        events = new Queue(capacity);
        listeners = new Queue(capacity);
        terminated = false;
    }

    /**
     * Adds a Log Event in corresponding queue and invoke notify(). This method
     * will be called by other thread to request dispatching of
     * some Log event.
     *
     * @param listener LogListener to dispatch to
     * @param event LogEvent to send to listener
     */
    public synchronized void log(LogListener listener, LogEvent event) {
        // After terminate(), new events are dropped silently rather than queued.
        if (terminated) {
            return; // ignore (dispatcher is not accepting any more data)
        }

        // Blocks while capacity is reached; since both queues share one capacity and grow
        // together, checking events alone covers listeners.
        while (events.isFull()) {
            try {
                wait();
            } catch (InterruptedException e) {
            }
        }

        events.addElement(event);
        listeners.addElement(listener);

        notify();
    }

    /**
     * Dispatch one event to one log listener (remove event and
     * listener from the dispatcher queue)
     */
    public void flushOne() {
        LogEvent event = null;
        LogListener listener = null;

        // Only the dequeue is locked; the listener runs outside the lock so producers are not
        // blocked by slow output.
        synchronized (this) {
            if (events.isEmpty()) {
                return;
            }

            event = (LogEvent) events.removeFront();
            listener = (LogListener) listeners.removeFront();

            notify();
        }

        try {
            listener.log(event);

        } catch (Exception ex) {
            // A failing listener is reported and skipped so the dispatching thread keeps running.
            Log.error("Error during event dispatching, " + event);
            Log.debug(ex);
        }
    }

    /**
     * Invoke flushOne() method while events queue is not empty.
     */
    public void flush() {
        while (!events.isEmpty()) {
            flushOne();
        }
    }

    /**
     * Waits for incomming events to arrive and
     * dispatch them.
     */
    public void run() {
        while (!terminated) {
            waitForEvents();
            flush();
        }
        // Drains events queued between the last wait and termination.
        flush();

        Log.debug("LogDispatcher Thread finished");
    }

    /**
     * Wait during until an event to be logged arrive in the dispatcher queue
     */
    public synchronized void waitForEvents() {
        // Also returns on termination so run() can leave its loop even with an empty queue.
        while (events.isEmpty() && !terminated) {
            try {
                wait();
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Officially declare to stop accepting objects
     */
    public synchronized void terminate() {
        terminated = true;
        // notifyAll wakes both the dispatcher thread and producers blocked on a full queue.
        notifyAll();
    }

    /**
     * Terminate and wait for remaining events to be logeed
     */
    public synchronized void terminateAndWait() {
        terminate();
        // Returns only after run() has drained the queue; if no thread runs this dispatcher and
        // events remain, it waits forever.
        while (!events.isEmpty()) {
            try {
                wait();
            } catch (InterruptedException e) {
            }
        }
    }

    static private final boolean DEBUG = false;
}
