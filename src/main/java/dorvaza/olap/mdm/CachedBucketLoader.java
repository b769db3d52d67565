package dorvaza.olap.mdm;

import dorvaza.util.DPT;

import java.io.IOException;

/** <p>Loader that obtains buckets from its page pool. When the pool is
  * initialized, the caller waits until the bucket is delivered through
  * apply().
  */
public class CachedBucketLoader extends AbstractCellProcessor {

	/** Active bucket */
	protected Bucket3 currentBucket ;

	public CachedBucketLoader(PagePool parent,QueryStats counter) {
		super(parent,counter) ;	}

	/** Requests a bucket from the pool. */
	public Bucket3 loadBucket(int bucketId) throws IOException {
		// An initialized pool may deliver the bucket later through apply(), so the caller waits on
		// this loader.
		if (parent.initialized) {
			synchronized(this) {
				currentBucket = parent.loadBucket(bucketId,this) ;
				boolean interrupted = false ;
				while (currentBucket == null) {
					try {
						// Waits until apply() delivers the bucket; an interrupt is kept and
						// restored once the bucket is there.
						wait() ;
					} catch(InterruptedException e) {
						interrupted = true ;
					}
				}
				if (interrupted) {
					Thread.currentThread().interrupt() ;
				}
			}
		} else {
			currentBucket = parent.loadBucket(bucketId,this) ;
		}
		DPT.assertion(currentBucket.state == 0) ;
		return currentBucket ;
	}	// loadBucket

	 /** Allocates a bucket for writing and clears it. */
	Bucket3 prepareBucket(int bucketId) throws IOException {
		if (parent.initialized) {
			synchronized(this) {
				currentBucket = parent.allocate(this,bucketId) ;
				// Like loadBucket, this loops until apply() delivers a bucket, also past an interrupt.
				for (; currentBucket == null; ) {
					try {
						wait() ;
					} catch(InterruptedException e) {
					}
				}
			}
		} else {
			currentBucket = parent.allocate(this,bucketId) ;
		}
		// The bucket is marked dirty before clearing so its new empty contents get written back.
		currentBucket.dirty = true ;
		currentBucket.clear() ;
		currentBucket.setLayout(bucketId) ;
		return currentBucket ;
	}	// prepareBucket

	/**
	 * Synchronized on this loader so notifyAll wakes the thread waiting in loadBucket or
	 * prepareBucket.
	 */
	synchronized void apply(BucketSlot slot) {
		currentBucket = slot.bucket ;
		notifyAll() ;
	}
}	// CachedBucketLoader class
