/*
 * Runs bucket disk I/O and (de)compression on background consumers, so a caller only queues a slot
 * and gets it back later through loader.apply(slot). The constructor starts the load-queue
 * consumer, which reads and writes pages or buckets. The unzip-queue consumer starts with the
 * first compressed pool and converts between a bucket and the slot's byte buffer. For a compressed
 * pool a slot passes between the two queues. For example, a pinned slot from createBucket is
 * serialized, its page is written, the new page is read, and it is then deserialized and applied.
 * Slots of CachedBucketLoader go to the front of either queue, and a Gate on the load queue pauses
 * it until the gate closes.
 */
package dorvaza.olap.mdm;

import dorvaza.util.log.Log;
import dorvaza.util.queue.SyncQueue;
import dorvaza.util.queue.SyncQueueConsumer;
import dorvaza.util.task.TaskContainer;
import dorvaza.util.task.TaskPool;

import java.io.IOException;

/**
 * Activates load and unzip tasks as they become linked to asynchronous
 * queues.
 */
public class AsyncQueryEngine extends PoolContainer {

    /**
     * Consumed by the thread started in the constructor; it holds BucketSlot and Gate items.
     */
    protected SyncQueue loadQueue;

    /** Queue of buckets to compress or decompress. */
    protected SyncQueue unzipQueue;

    protected TaskPool taskPool;

    AsyncQueryEngine(EngineParams params, TaskContainer container, TaskPool pool) {
        super(params);

        loadQueue = new SyncQueue();
        taskPool = pool;
        Runnable runnable = new SyncQueueConsumer(loadQueue) {
			public void consume(Object o) {
	            // A Gate blocks this consumer, and with it every slot queued behind it, until the
	            // gate is closed elsewhere.
	            if (o instanceof Gate) {
	            	Gate gate = (Gate) o;
	            	gate.open();
	            	gate.awaitClosed();
	            	return;
	            }
	
	            BucketSlot slot = (BucketSlot) o;    	
	            Bucket3 bucket = slot.bucket;
	            AbstractCellProcessor loader = slot.loader;
	            PagePool pool1 = loader.parent;
	
	            boolean addToUnzip = pool1.isCompressed();
	
	            // A ready slot needs no I/O; for a compressed pool it still goes through the unzip
	            // queue before apply.
	            if (slot.ready) {
	                if (!addToUnzip) {
	                    loader.apply(slot);
	                }
	                else {
	                    unzipQueue.addElement(slot);
	                }
	            }
	            else {
	                try {
	                    if (addToUnzip) {
	                        byte[] buf = slot.data;
	                        // The page buffer is reused only if it exists and is exactly pageBytes
	                        // long; otherwise a new one is allocated and kept on the slot.
	                        if (buf == null || buf.length != pool1.pageBytes) {
	                            buf = pool1.allocateBuffer();
	                            slot.data = buf;
	                        }
	
	                        if (slot.pinned) {
	                            // The page is written under the bucket's old id before the id
	                            // switches to slot.bucketId, so the order of these two lines
	                            // matters.
	                            pool1.writePage(bucket.id, buf, slot.size, loader,
	                                             loader.hasStats);
	                            bucket.id = slot.bucketId;
	                        }
	
	                        if (slot.invalid) {
	                            // Clearing pinned makes the unzip consumer deserialize this page,
	                            // not serialize it again.
	                            slot.pinned = false;
	                            pool1.readPage(slot.bucketId, buf, loader,
	                                            loader.hasStats);
	                            bucket.id = slot.bucketId;
	                            unzipQueue.addElement(slot);
	                        }
	                        else {
	                            loader.apply(slot);
	                        }
	                    }
	
	                    else {
	                        // An empty pinned bucket is not written; the bucket then takes the new
	                        // id and is read only if the slot is invalid.
	                        if (slot.pinned && bucket.tupleCount > 0) {
	                            pool1.writeBucket(bucket, loader);
	                        }
	                        bucket.id = slot.bucketId;
	                        if (slot.invalid) {
	                            pool1.readBucket(bucket, loader);
	                        }
	                        loader.apply(slot);
	                    }
	                }
	                catch (IOException ex) {
	                	Log.error("I/O Error loading from disk: "+ex);
	                	Log.debug(ex);
	                	// The slot is still applied after a failure, so its loader gets it back
	                	// even though the I/O did not complete.
	                	loader.apply(slot);
	                }
	            }
			}
		}; 

        pool.runInmediately(runnable, "I/O Queue");
    }

    public Bucket3 createBucket(PagePool pagePool, BucketSlot slot) throws IOException {
        SyncQueue queue;
        // The assignment stores the needs-write result on the slot. Only a pinned slot of a
        // compressed pool starts on the unzip queue, because its bucket must be serialized before
        // writing. Otherwise the slot starts on the load queue.
        boolean pinned = pagePool.cache.needsWrite(slot.bucket);
        if ( (slot.pinned = pinned) && pagePool.isCompressed()) {
            queue = this.unzipQueue;
        }
        else {
            queue = this.loadQueue;
        }

        // Invalid tells the consumers to read the slot's target after any write.
        slot.invalid = true;
        if (slot.loader instanceof CachedBucketLoader) {
            queue.insertElementAtFront(slot);
        }
        else {
            queue.addElement(slot);
        }
        // The bucket arrives later through loader.apply(slot), so the caller gets null.
        return null;
    }

    public void setEventHandler(Gate gate) {
        // Placed at the front so the pause takes effect before any slot already waiting.
        loadQueue.insertElementAtFront(gate);
    }

    public TaskPool getTaskPool() {
        return taskPool;
    }

    public void addPool(PagePool pagePool) {
        super.addPool(pagePool);
        // Only one unzip consumer is started, on the first compressed pool added.
        if (pagePool.isCompressed() && unzipQueue==null) {        	
            startUnzipConsumer();
        }
        pagePool.initialized = true;
    }

    public Bucket3 readBucket(PagePool pagePool, BucketSlot slot) throws IOException {
        // Pinned and not invalid means write only: the bucket is stored, then applied without a
        // read.
        slot.pinned = true;
        slot.invalid = false;
        SyncQueue queue = pagePool.isCompressed() ? this.unzipQueue : this.loadQueue;
        if (slot.loader instanceof CachedBucketLoader) {
            queue.insertElementAtFront(slot);
        }
        else {
            queue.addElement(slot);
        }
        return null;
    }

    public synchronized CachedBucketLoader createCursor(PagePool pagePool,
            QueryStats span) {
        return new CachedBucketLoader(pagePool, span);
    }

    public ConnectionPoolClient createReverseCursor(PagePool pagePool,
            QueryStats span) {
        return new ConnectionPoolClient(pagePool, span);
    }

    protected void startUnzipConsumer() {
        unzipQueue = new SyncQueue();
        Runnable runnable = new SyncQueueConsumer(unzipQueue) {
        	public void consume(Object o) {
                BucketSlot slot = (BucketSlot)o;
                AbstractCellProcessor loader = slot.loader;
                PagePool pool = loader.parent;
                if (slot.ready) {
                    loader.apply(slot);
                }
                else {
                    try {
                    if (slot.pinned) {
                        // Serializes into the slot buffer, records its size and hands the slot on
                        // to the load queue to be written.
                        if (slot.data == null || slot.data.length !=
                            pool.pageBytes) {
                            slot.data = pool.allocateBuffer();
                        }
                        slot.size = pool.serializeBucket(slot.bucket, slot.data, loader,
                                                         loader.hasStats);
                        AsyncQueryEngine.this.loadQueue.addElement(slot);
                    }
                    else {
                        // An unpinned slot here has just had its page read, so it is deserialized
                        // and returned to its loader.
                        pool.deserializeBucket(slot.bucket, slot.data, loader,
                                               loader.hasStats);
                        loader.apply(slot);
                    }
                } catch (IOException ex) {
                    Log.error("I/O Error unzipping buffer: "+ex);
                    Log.debug(ex);
                    loader.apply(slot);
                }
                }
        	}
        };

        taskPool.runInmediately(runnable, "ZIP Queue");
    }
}
