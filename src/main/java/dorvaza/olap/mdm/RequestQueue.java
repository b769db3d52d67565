package dorvaza.olap.mdm;

import dorvaza.util.queue.SyncQueue;

public class RequestQueue extends SyncQueue {

    /**
     * Constructor for RequestQueue.
     */
    public RequestQueue(int size) {
        super(size);
    }

    /**
     * Add request to end of queue
     */
    public void enqueue(BucketSlot page) {
        // Delegates to the synchronized base queue.
        addElement(page);
    }

    public BucketSlot dequeue() {
        return (BucketSlot) removeFront();
    }
}
