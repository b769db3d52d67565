package dorvaza.olap.mdm;

/**
 * The default methods used build and maintain the slots.
 */

public abstract class AbstractCellProcessor {

  /**
   * The parent pool from wich the buckets are getting.
   */

  public PagePool parent;

  /**
   * The object to get informed about the statistics.
   */

  public QueryStats stats;

  /**
   * Whether there is an object to inform about the statistics.
   */

  public boolean hasStats;

  /**
   * The context of the buckets.
   */

  protected PoolContainer context;

  /**
   * Constructs a Processor.
   */

  public AbstractCellProcessor(PagePool parent,QueryStats stats){
    this.parent=parent;
    this.stats=stats;
    context=parent.container;
    hasStats=stats!=null;
  }

  /**
   * Is used to know if this must be informed about a scanning or not.
   */ 

  public boolean isEnabled(){
    return hasStats;
  }

  /**
   * Hands the bucket back to the parent pool when it can be released.
   */

  public void ensureLoaded(Bucket3 bucket){
    // The bucket goes back to the pool only when unlink reports true and it is not linked in the
    // LRU chain.
    if (bucket.unlink()&&bucket.nextLru==null)
    	parent.releaseBucket(bucket);
  }

  /**
   * The act of applyig the current slot to the Operation.
   */


  abstract void apply(BucketSlot slot); 

}
