package dorvaza.olap.mdm;

/** Cache slot holding a bucket and the loader that requested it. */
public class BucketSlot extends LinkNode {
	protected int bucketId ;

	/** Bucket held by this slot. */
	protected Bucket3 bucket ;

	/** Loader that requested the bucket. */
	protected AbstractCellProcessor loader ;

	/** Raw bytes of the bucket. */
	protected byte[] data ;

	/** Size of the raw data. */
	protected int size ;

	protected boolean written = false ;

	protected boolean pinned = false ;

	protected boolean invalid = false ;

	protected transient boolean ready ;

	public void setBucketId(int id) { bucketId = id ; }
	public void setBucket(Bucket3 bucket3) { bucket = bucket3 ; }
	public void setLoader(AbstractCellProcessor loader) { this.loader = loader ; }

	public int getBucketId() { return bucketId ; }
	public Bucket3 getBucket() { return bucket ; }
	public AbstractCellProcessor getLoader() { return loader ; }

	/**
	 * Drops the bucket and loader references so the slot can be reused; the id and raw data are
	 * kept.
	 */
	public void release() {
		bucket = null ;
		loader = null ;
		ready = false ;
	}
}	// BucketSlot class
