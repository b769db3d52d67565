package dorvaza.olap.mdm;

public class RequestPool extends ObjectPool {

    /**
     * Constructs a request pool
     */
    public RequestPool(int slots) {
        super(slots);
    }

    public RequestPool() {
    }

    /**
     * Borrows a request from a pool. Make sure you call giveBack() after using
     * it
     */
    public BucketSlot borrow() {
        return (BucketSlot) super.acquire();
    }

    /**
     * Returns a request to a pool
     */
    public void giveBack(BucketSlot req) {
        // The request is cleared before it returns to the pool so the next borrower starts empty.
        req.release();
        super.release(req);
    }

    /**
     * Factory the base pool calls to fill empty slots.
     */
    protected LinkNode create() {
        return new PoolRequest();
    }
}
