package dorvaza.olap.mdm;

import dorvaza.util.Iterator;

/**
 * This class is used to iterate the tuples of a bucket,
 * optionally filtering them by bounds.
 */

public final class CellIterator implements Iterator{
  
  /**
   * The bucket to iterate
   */

  private Bucket3 cube;

  /**
   * The minimun values for filtering
   */

  private int [] lowBounds;
  
  /**
   * The maximun values for filtering
   */

  private int [] highBounds;

  /**
   * Indica si debe filtrar o no.
   */
  private boolean filtered;

  /**
   * Indicates if it should start or not, in case of caches.
   */
  private boolean fromStart;

  /**
   * The maximun tuples to iterate.
   */ 

  private int size;
  
  /**
   * The current index to iterate
   */

  private int index;

  /**
   * The bucket to use for direct completing
   */

  private Bucket listener;

  /**
   * The current state
   * 0: Not started,
   * 1: Started,
   * 2: Finished,
   * 3: Closed.
   */ 

  private int state;

  /**
   * True when no dimension has a value mapping to check.
   */
  private boolean unbounded;

  /**
   * Here are reference to de dices in case it must check
   */
  private int [][] allowedValues;

  private QueryStats stats;
  

  // ---- Methods ---- //

  /**
   * Constructs a new iterator for the given cube.
   */

  public CellIterator(Bucket3 cube){
    highBounds=null;
    lowBounds=null;
    filtered=false;
    reset(cube,true);
  }

  /**
   * Creates an iterator with the given values for filtering.
   */

  public CellIterator(Bucket3 cube,int [] lowBounds,int [] highBounds,
			int [][] av){
    // Filtering only happens when both bounds are given; then the iterator does not start from the
    // beginning unfiltered.
    this.lowBounds=lowBounds;
    this.highBounds=highBounds;
    filtered=((lowBounds!=null)&&(highBounds!=null));	  
    reset(cube,!filtered);
    unbounded=true;
    allowedValues=av;
    // av must not be null since its length is read. unbounded stays true only if every dimension
    // has no value mapping, which allows the cheaper raw comparison loop.
    for (int i=0;unbounded&&i<allowedValues.length;i++){
	unbounded=allowedValues[i]==null;
    }
  }
  
  /**
   * Resets the state of the iterator to iterate over the
   * given cube. If the bucket is null then it simulates a 
   * perfectly iterated bucket.
   */

  public void reset(Bucket3 cube,boolean fromStart){
	// A null cube puts the iterator straight into the finished state, so next returns false.
	this.fromStart=fromStart;
    this.cube=cube;
    if (cube==null){
      state=2;
    }
    else{
	  this.size=this.cube.tupleCount;
      state=0;
    }
  }

  /**
   * Sets the listener
   */

  public void setListener(Bucket listener){
    this.listener=listener;
  }

  /**
   * Establece un objeto para ir acumulando los errores de los filtrados.
   */
  public void setStats(QueryStats stats){
	  this.stats=stats;
  }

  /**
   * Goes to the next element and returns true if it exists.
   */

  public boolean next(){
	  // Tuples are tested against bounds only for a filtered iterator not marked fromStart;
	  // otherwise every tuple is accepted.
	  boolean inBucket=filtered&&(!fromStart);
	  int rejected=0;
    switch(state){
    // State 0 runs once: the whole tuple count is charged to the stats before scanning.
    case 0:{
      // Initializes
      index=-1;	
	  if (stats!=null){
		stats.scannedTuples+=this.size;
		if (inBucket){
		  stats.filteredBuckets++;
		}
		else{
		  stats.directlyAccepted+=this.size;stats.fullBuckets++;
		}
	  }
      state=1;	
    };break;
    // A finished iterator becomes closed; further calls keep returning false.
    case 2:
    case 3:{
      // Finished or closed
      state=3;
      return false;
    }
    }
    int v;
	int [] values;
	int j,i,s=this.size;
    if (inBucket){
      // Perform filtering
	  if (unbounded){
		scan:
		while ((++index)<s){
		  // Keys are compared per dimension with inclusive bounds; the first value outside rejects
		  // the tuple.
		  values=cube.tuples[index].keys;
		  for (j=0,i=values.length;;j++){
			if (j>=i){
			  // Every value is inside the bounds
			  if (stats!=null){
				stats.filteredAccepted++;
			  }
			  break scan;
			}
			if (((v=values[j])<lowBounds[j])||(v>highBounds[j])){
			  rejected++;
			  break;
			}
		  }
		}
	  }
	  else{
		int [] allowed;
		scan:
		while ((++index)<s){
		  values=cube.tuples[index].keys;
		  for (j=0,i=values.length;;j++){
			if (j>=i){
			  // Every value is inside the bounds
			  if (stats!=null){
				stats.filteredAccepted++;
			  }
			  break scan;
			}
			if ((allowed=allowedValues[j])!=null){
			  // With a mapping, the key is translated first and the translated value is checked
			  // against the bounds.
			  if (((v=allowed[values[j]])<lowBounds[j])
							||(v>highBounds[j])){
				rejected++;
				break;
			  }
			}
			else
			  if (((v=values[j])<lowBounds[j])
							||(v>highBounds[j])){
				rejected++;
				break;
			  }
		  }
		}
	  }
    }
    else{
      index++;
    }
	if (stats!=null){
	  stats.filteredRejected+=rejected;
	}
    // Reaching the end after a scan ends iteration even if tuples were rejected along the way.
    if (index>=s){
      state=2;
      return false;
    }
    // The listener is kept pointing at the accepted tuple and its position.
    if (listener!=null){
		  listener.bucketIndex=index;
		  listener.tuple=cube.tuples[index];
    }
	if (stats!=null){
	  stats.acceptedTuples++;
	}
    return true;
  }

  /**
   * Returns the current element
   */

  public Object actual(){
    return cube.getTuple(index);
  }

  /**
   * Returns the current Tuple
   */

  public Tuple2 current(){
    return (Tuple2)actual();
  }

}
