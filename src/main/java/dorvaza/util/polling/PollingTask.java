package dorvaza.util.polling;

import dorvaza.util.PriorityObject;
import dorvaza.util.PriorityQueue;
import dorvaza.util.log.Log;
import dorvaza.util.task.Task;

/**
 * Thread-based class that makes it suitable to make polling
 * Each time a timer expires PollingListener.executePolling is called <br>
 * <ul>
 *   <li>This class extends Task
 * </ul>
 */
public class PollingTask extends Task {

    //////////////////////////////////////////////////
    // Attributes
    //////////////////////////////////////////////////

    /** Priority queue of elements */
    protected PriorityQueue listeners;

    /** Number of listeners */
    protected int listenersCount;

    /** Default advise interval */
    protected long defaultInterval;

    /** Polling Event */
    PollingEvent event;

    /** Advise interval by default in milliseconds */
    protected final static long DEFAULT_INTERVAL = 5000;

    //////////////////////////////////////////////////
    // Constructors
    //////////////////////////////////////////////////
    
    /** Default Constructor */
    public PollingTask() {
        this(DEFAULT_INTERVAL);
    }
  
    /** Constructor for an indeterminate number of Listeners.
     * @param defaultInterval Advise interval by default
     */
    public PollingTask(long defaultInterval) {
        // super(true) is passed to Task; its meaning is defined there.
        super(true);
        this.defaultInterval = defaultInterval;
        listeners = new PriorityQueue();
        listenersCount = 0;
    }


    //////////////////////////////////////////////////
    // Thread Management
    //////////////////////////////////////////////////

    public void run() {
        // -1 means no known deadline: the loop waits until a listener is added. A positive value
        // waits until the earliest deadline. Zero or negative values skip waiting.
        long interval = -1;
        for (;;) {
            synchronized(this){
                try {
                    if (interval == -1)
                        while(listenersCount == 0)
                            wait();
                    else
                        if (interval > 0)
                            wait(interval);
                } catch (InterruptedException e) {
                    Log.trace("Interrupted");
                }
                // front() is the listener with the earliest deadline. The wait may end early due
                // to notifyAll or interruption, so the deadline is checked again.
                PriorityListener listener = 
                    (PriorityListener)listeners.front();
                if( listener != null && listener.deadline < System.currentTimeMillis() ){
                    notifyListener(listener.pollingListener);
                    // The next deadline counts from the end of the call, so slow listeners drift
                    // rather than catch up. refresh reorders the queue for the new deadline.
                    listener.deadline = System.currentTimeMillis() + listener.interval;
                    listeners.refresh(listener);
                }
                // The next wait is recomputed from the current front, which may have changed
                // through add, remove or changeInterval.
                if (listenersCount > 0)
                    interval = ((PriorityListener)listeners.front()).deadline -
                        System.currentTimeMillis();
                else
                    interval = -1;
            }
        }
    }

    /** Sets the default interval between poll advices
     * @param defaultInterval interval value in milliseconds
     */
    public void setDefaultAdviseInterval( long defaultInterval ){
        this.defaultInterval = defaultInterval;
    }

    /** 
     * Add a desired listener to the Polling list. 
     * The previous interval will be used as the default advise interval.
     * @param listener The desired listener
     */
    public synchronized void addPollingListener(PollingListener listener){
        addPollingListener(listener, defaultInterval);
    }


    /** 
     * Add a desired listener to the Polling list. The poll advices come
     * in the given interval.
     * @param listener The desired listener
     * @param defaultInterval advise interval in milliseconds
     */
    public synchronized void addPollingListener(PollingListener listener,
                                                long defaultInterval){
        // The first call comes one interval after adding.
        long deadline = System.currentTimeMillis() + defaultInterval;
        PriorityListener pListener = 
            new PriorityListener(listener, defaultInterval, deadline);
        listeners.addElement(pListener);
        listenersCount ++;
        // The polling thread is woken only when the new listener becomes the earliest; otherwise
        // its current wait is already short enough.
        if (pListener == listeners.front())
            notifyAll();
    }

    
    /** 
     * Remove a desired listener from the Polling list.
     * @param listener The listener
     */
    public synchronized void removePollingListener(PollingListener listener) {
        // The count is decremented only if the listener was registered, so it agrees with the queue.
        if (listeners.contains(listener)) {
            listeners.remove(listener);
            listenersCount --;
        }
        notifyAll();
    }

    /** 
     * Change a desired listener interval from the Polling list. 
     * @param listener The desired listener
     * @param interval the new advise interval milliseconds for this 
     * listener
     */
    public synchronized void changeInterval(PollingListener listener, long interval) {
        // The queue is looked up by the plain listener, which works because
        // PriorityListener.equals accepts either a PollingListener or a PriorityListener wrapping
        // an equal one.
        PriorityListener pListener = 
            new PriorityListener(listener, interval, System.currentTimeMillis() + interval);
        if (listeners.contains(listener)){
            listeners.refresh(pListener);
            notifyAll();
        }
    }

    /**
     * Notification of a listener.
     */
    private final void notifyListener(PollingListener listener){
        // One event instance is created lazily and reused for every notification.
        if (event == null)
            event = new PollingEvent(this);
        listener.executePolling(event);
    }
    
    /**
     * A Polling Listener that has a timer.
     */
    public class PriorityListener implements PriorityObject{

        PollingListener pollingListener;
        long deadline, interval;
    
        /** Constructor
         * @param pollingListener The Polling Listener
         * @param interval advise interval in milliseconds
         * @param deadline time of the next advise in milliseconds
         */
        public PriorityListener(PollingListener pollingListener, long interval,
                                long deadline){
            this.pollingListener = pollingListener;
            this.deadline = deadline;
            this.interval = interval;
        }

        /**
         * Ordering is by deadline only, earliest first; identity is decided separately by equals.
         */
        public int compare(Object element) {
            PriorityListener otherListener = (PriorityListener)element;
            return (deadline < otherListener.deadline ? -1 :
                    (deadline == otherListener.deadline ? 0 : 1));
        }

        /**
         * Equality depends on the wrapped listener, not the timing, so refresh and remove can find
         * an entry with a new deadline. hashCode is not overridden to match.
         */
        public boolean equals(Object element){
            if ( element instanceof PriorityListener )
                return pollingListener.equals(((PriorityListener)element).pollingListener);
            else
                if ( element instanceof PollingListener )
                    return pollingListener.equals(element);
        
            return false;
        }
    }
}
