package dorvaza.olap.mdm;

import com.dorvaza.app.Context;

import dorvaza.util.DPT;

import java.io.IOException;

public class ConnectionPoolClient extends AbstractCellProcessor {

    /**
     * Read once at class load; defaults to 100 when the property is absent, and a non-numeric
     * value makes class loading fail.
     */
    private static final int maxRequests = Integer.parseInt(Context.getProperty("dorvaza.o3.poolclient.maxrequests", "100"));
    private RequestQueue requestQueue;
    private RequestPool requestPool;
    private int pendingCount;
    private boolean closing;
    private Object notifyLock = new Object();

    public ConnectionPoolClient(PagePool pagePool, QueryStats localStats) {
        super(pagePool, localStats);
        // The queue holds five more slots than the pool has requests.
        requestQueue = new RequestQueue(maxRequests + 5);
        requestPool = new RequestPool(maxRequests);

        pendingCount = 0;
        closing = false;
    }

    /**
     * Prepara el cliente para una nueva consulta
     */
    public void reset() {
        requestQueue.reInit();
    }

    /**
     * Sends a pooled request to the parent processor.
     */
    public void sendRequest(int bucketId, boolean flag, boolean pinned)
            throws IOException {

        // Crea el pedido de envío
        PoolRequest request = (PoolRequest) requestPool.borrow();
        request.init(this, bucketId, flag, pinned);

        // The count is raised under the same lock apply uses, so an immediate apply cannot
        // decrement before the increment.
        synchronized (this) {
            Bucket3 bucket = super.parent.fetchBucket(request);
            pendingCount++;

            // A non-null bucket means the parent answered at once, so the request is completed
            // here instead of later.
            if (bucket != null) apply(request);
        }
    }

    /**
     * Espera que todos los pedidos pendientes sean cumplidos.
     * Cuando se termina de espera, marca la cola de espera como cerrada.
     */
    public synchronized void shutdown() {
        // Set so apply wakes this thread when the last pending request completes; interrupts are
        // swallowed and the wait continues.
        closing = true;

        while (pendingCount > 0) {
            try {
                wait();
            } catch (InterruptedException ignore) {
            }
        }

        closing = false;
        requestQueue.close();
    }

    public PoolRequest borrowRequest() {
        return (PoolRequest) requestQueue.dequeue();
    }

    public void release(BucketSlot request) {
        requestPool.giveBack(request);
    }

/**
 * Fills a request previously submited by a thread.
 */

    synchronized void apply(BucketSlot request) {
        // Runs only for a bucket in state 0.
        DPT.assertion(request.bucket.state == 0);

        // Pinned requests only wake a waiter on the notify lock and do not lower the pending
        // count.
        if (request.pinned) {
            synchronized (notifyLock) {
                notifyLock.notify();
            }
        } else {
            requestQueue.enqueue(request);

            pendingCount--;
            if (pendingCount == 0 && closing) notify();
        }
    }
}
