/*
 * Does every bucket load and write inline in the calling thread and returns the bucket directly.
 * createBucket writes the held bucket back only when the cache reports it needs writing, then
 * switches the id and reads. A gate opens at once, because there is no queue to pause.
 */
package dorvaza.olap.mdm;

import dorvaza.util.DPT;

import java.io.IOException;

/**
 * Performs every load and unzip operation in the current thread.
 */

public class SyncQueryEngine
    extends PoolContainer {

    SyncQueryEngine(EngineParams params) {
        super(params);
    }

    public Bucket3 createBucket(PagePool pagePool, BucketSlot slot) throws IOException {
        Bucket3 actualBucket = slot.bucket;
        AbstractCellProcessor loader = slot.loader;
        if (pagePool.cache.needsWrite(actualBucket)) {
            pagePool.writeBucket(actualBucket, loader);
        }
        actualBucket.id = slot.bucketId;
        pagePool.readBucket(actualBucket, loader);
        return slot.bucket;
    }

    public Bucket3 readBucket(PagePool pagePool, BucketSlot slot) throws IOException {
        // Writes unconditionally, then adopts the slot's id without reading.
        pagePool.writeBucket(slot.bucket, slot.loader);
        slot.bucket.id = slot.bucketId;
        return slot.bucket;
    }

    public CachedBucketLoader createCursor(PagePool pagePool, QueryStats stats)
    {
        return new CachedBucketLoader(pagePool, stats);
    }

    public ConnectionPoolClient createReverseCursor(PagePool pagePool, QueryStats stats)
    {
        DPT.abnormal("Not yet implemented");
        return null;
    }

    public void setEventHandler(Gate gate) {
        gate.open();
    }

}
