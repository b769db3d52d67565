/*
 * Caches Bucket3 objects by key in a chained hash table and links them into a circular doubly
 * linked LRU ring, while released buckets go on a singly linked free list that reuses the nextLru
 * field. fetch and create find or obtain a bucket, insert it into the table and usually the ring,
 * and pin it with incrementLinks. release takes a bucket with no links out of the table and ring
 * and pushes it on the free list. When bucketCount reaches maxSize, evict takes the oldest bucket
 * with no links out of the ring and table so its object can be reused, and flush writes ring
 * buckets according to the write mode.
 */
package dorvaza.olap.mdm;

import com.dorvaza.app.ContextUtils;

import dorvaza.olap.config.RuntimeGroup;
import dorvaza.util.DPT;
import dorvaza.util.Iterator;
import dorvaza.util.log.Log;

import java.io.IOException;

/**
 * Internal bucket cache.
 */
public final class BucketCache {
  /**
   * Lower bound applied to positive sizes given to the constructor, to setMaxSize and to the
   * property-driven global size.
   */
  public static final int MIN_CACHE_SIZE = 1000;

  public static final int DEFAULT_CACHE_SIZE = 1000;

  /**
   * Modes consulted by needsWrite: WRITE_NEVER never writes, WRITE_ON_DIRTY writes only buckets
   * whose dirty flag is set, WRITE_ALWAYS writes every bucket it is asked about.
   */
  public static final int WRITE_NEVER = 0;
  public static final int WRITE_ON_DIRTY = 1;
  public static final int WRITE_ALWAYS = 2;

  public static final boolean TRACE = false;

  /**
   * Number of buckets in the hash table, including those kept off the LRU ring; compared with
   * maxSize to decide eviction and with resizeThreshold to decide rehashing.
   */
  protected int bucketCount;
  protected Bucket3[] table;
  /**
   * Oldest end of the LRU ring: linkLru inserts just before it, which is the most recent end, and
   * evict scans forward from it; null when the ring is empty.
   */
  protected Bucket3 lruHead;
  protected Bucket3 freeHead;

  private float loadFactor = 0.75f;

  /**
   * A negative value never equals bucketCount, so fetch and create then never evict.
   */
  protected int maxSize;
  protected RuntimeGroup runtimeGroup;
  protected PagePool store;
  private int initialCapacity;
  /**
   * Count at which insert rehashes, loadFactor times the table length: 75 for the default 101
   * slots.
   */
  private int resizeThreshold;
  private int writeMode;

  /**
   * The way we write freed bucket
   */
  public static final int GLOBAL_WRITE_MODE =
          ContextUtils.getIntegerProperty("dorvaza.o3.cache.writemode", -1);
  /**
   * Size forced by the maxsize property, -1 when unset; when set it overrides every constructor
   * argument and every setMaxSize call.
   */
  public static int GLOBAL_MAX_SIZE;

  static {
    //Adjust the cache size
    final int maxCache = ContextUtils.getIntegerProperty("dorvaza.o3.cache.maxsize", -1);

    // A configured value below MIN_CACHE_SIZE is raised, so 500 becomes 1000.
    if (maxCache != -1) {
      GLOBAL_MAX_SIZE = Math.max(maxCache, MIN_CACHE_SIZE);
    }
    else {
      GLOBAL_MAX_SIZE = -1; // not set
    }
  }

  public BucketCache(PagePool store) {
    this(store, MIN_CACHE_SIZE);
  }

  public BucketCache(PagePool store, int maxSize) {
    this(store, maxSize, 101);
  }

  public BucketCache(PagePool store, int maxSize, int capacity) {
    resizeThreshold = (int)(loadFactor * capacity);
    table = new Bucket3[capacity];

    // Precedence is the global size first, then positive values under the minimum are raised to
    // it; zero and negative values pass through unchanged.
    if (GLOBAL_MAX_SIZE != -1) { // if the cache size was set...
      Log.warning("Ignoring maxCache settings, it was forced to: " + GLOBAL_MAX_SIZE);
      this.maxSize = GLOBAL_MAX_SIZE;
    }
    else if (maxSize < MIN_CACHE_SIZE && maxSize > 0) {
      Log.warning("MaxCache (" + maxSize + ") is too low. It was forced to: " + MIN_CACHE_SIZE);
      this.maxSize = MIN_CACHE_SIZE;
    }
    else {
      this.maxSize = maxSize;
    }

    this.store = store;
    // A global write mode fixes the mode for every cache; otherwise buckets are written only when
    // dirty.
    this.writeMode = (GLOBAL_WRITE_MODE == -1) ? WRITE_ON_DIRTY : GLOBAL_WRITE_MODE;
  }

  public void setWriteMode(int mode) {
    if (GLOBAL_WRITE_MODE == -1) { // if the write mode was not set globally...
      writeMode = mode;
    }
    else {
      Log.error("Unable to set the write mode, it was set globally to: " + GLOBAL_WRITE_MODE);
    }
  }

  public void setMaxSize(int newSize) {
    if (newSize != maxSize) {
      if (GLOBAL_MAX_SIZE != -1) { // if the cache size was set...
        Log.warning("Ignoring maxCache settings, it was forced to: " + GLOBAL_MAX_SIZE);
      }
      else {
        applyMaxSize(newSize);
      }
    }
  }

  /**
   * Fetches the bucket with the given id
   *
   * @param slot The bucket slot with the id of the bucket to fetch
   * @return The bucket
   * @throws IOException If the bucket cannot be retrived.
   */
  public Bucket3 fetch(BucketSlot slot) throws IOException {
    // Slot is the key's remainder by the table length, negated when negative, the same rule
    // insert, rehash and removeFromTable use; key 205 with 101 slots lands in slot 3.
    final Bucket3[] table = this.table;
    final int key = slot.bucketId;
    final int index = key % table.length;
    Bucket3 bucket = table[(index < 0) ? -index : index];

    while (bucket != null && bucket.key != key) {
      bucket = bucket.nextInChain;
    }

    final AbstractCellProcessor processor = slot.loader;

    // state 1 marks a bucket whose contents still have to be loaded
    if (bucket == null || bucket.state == 1) { // we have a cell miss
      // A bucket found with state 1 is reused as is, while an absent one comes from evict when the
      // cache is full or is built empty with the key as id; one fetched for a written slot is
      // inserted without joining the ring, so evict never picks it.
      try {
        if (bucket == null) {
          if (bucketCount == maxSize) {
            bucket = evict();
          }
          else {
            bucket = new Bucket3(store, key);
          }

          bucket.key = key;
          insert(bucket, slot.written);
        }

        // ready reports whether the bucket already had state 1 before this call; the bucket is
        // then pinned and handed through the slot to store.container.createBucket, whose result is
        // returned.
        slot.ready = (bucket.state == 1);

        bucket.state = 1;
        bucket.incrementLinks();

        if (processor != null && processor.stats != null) {
          processor.stats.notCachedBuckets++;
        }

        slot.bucket = bucket;

        return store.container.createBucket(store, slot);
      }
      catch (IOException e) {
        throw e;
      }
    }

    if (processor != null && processor.stats != null) {
      processor.stats.cachedBuckets++;
    }

    // each time we fetch this bucket it moves to the most recent end of the LRU list
    if (bucket.nextLru != null) {
      // With a single bucket on the ring, emptying the head is enough, since the bucket is
      // relinked or its pointers cleared just below.
      if (lruHead == lruHead.nextLru) {
        //there was only a single item
        lruHead = null;
      }
      else {
        //cut from its current position
        bucket.prevLru.nextLru = bucket.nextLru;
        bucket.nextLru.prevLru = bucket.prevLru;

        if (lruHead == bucket) {
          lruHead = lruHead.nextLru;
        }
      }
    }

    // Buckets for written slots stay off the ring so eviction skips them; others are re-added at
    // the most recent end.
    if (!slot.written) {
      linkLru(bucket);
    }
    else {
      bucket.nextLru = null;
      bucket.prevLru = null;
    }

    bucket.incrementLinks();
    slot.bucket = bucket;

    return bucket;
  }

  public Bucket3 create(BucketSlot slot, int layoutId) throws IOException {
    Bucket3 bucket;
    boolean flush = false;

    // Buckets come from eviction when full, then from the free list, then from a new Bucket3 sized
    // by the layout; an evicted or freed bucket keeps its previous tuple array and layout.
    if (bucketCount == maxSize) {
      bucket = evict();
      flush = needsWrite(bucket);
    }
    else if (freeHead != null) {
      bucket = freeHead;
      freeHead = bucket.nextLru;
      bucket.id = slot.bucketId;
    }
    else {
      bucket = new Bucket3(store, layoutId, slot.bucketId);
    }

    slot.bucket = bucket;
    bucket.key = slot.bucketId;
    insert(bucket, false);
    bucket.incrementLinks();

    // Only when the evicted bucket needs writing under the write mode is the result taken from
    // store.container.readBucket, with the slot already pointing at the reused bucket; otherwise
    // that bucket is returned with its id set to the slot's id.
    if (flush) {
      try {
        bucket = store.container.readBucket(store, slot);
      }
      catch (IOException e) {
        throw e;
      }
    }
    else {
      bucket.id = slot.bucketId;
    }

    return bucket;
  }

  /**
   * Unlike linkLru, the bucket becomes the new head, the oldest end of the ring, so evict
   * considers it first.
   */
  public void addFirst(Bucket3 bucket) {
    if (lruHead != null) {
      bucket.nextLru = lruHead;
      bucket.prevLru = lruHead.prevLru;
      bucket.prevLru.nextLru = bucket;
      lruHead.prevLru = bucket;
      lruHead = bucket;
    }
    else {
      bucket.prevLru = bucket;
      bucket.nextLru = bucket;
      lruHead = bucket;
    }
  }

  /**
   * Shrinking below the current count evicts the surplus at once; those buckets leave the table
   * and ring without being written or put on the free list.
   */
  private void applyMaxSize(int size) {
    if (size < MIN_CACHE_SIZE) {
      Log.warning("MaxCache  (" + size + ") is too low. It was forced to: " + MIN_CACHE_SIZE);
      size = MIN_CACHE_SIZE;
    }

    if (size < bucketCount) {
      for (int i = bucketCount - size; i > 0; i--) {
        evict();
      }
    }

    maxSize = size;
  }

  public void release(Bucket3 bkt) {
    final Bucket3 bucket = removeFromTable(bkt.key);

    // The bucket must have been in the table under its key and have no links.
    DPT.assertion(bucket == bkt && bkt.linkCount == 0);

    //unlink from the LRU list
    if (bucket.nextLru != null) {
      if (lruHead.nextLru != lruHead) {
        //cut from its current position
        bucket.prevLru.nextLru = bucket.nextLru;
        bucket.nextLru.prevLru = bucket.prevLru;

        if (lruHead == bucket) {
          lruHead = bucket.nextLru;
        }
      }
      else { // this was the only bucket
        lruHead = null;
      }

      bucket.prevLru = null;
    }

    // add to the free list
    bucket.nextLru = freeHead;
    // nextLru now serves as the free list link; prevLru was cleared above when the bucket was on
    // the ring.
    freeHead = bucket;
  }

  public int getBucketCount() {
    return bucketCount;
  }

  public int getMaxSize() {
    return maxSize;
  }

  public Iterator iterator() {
    // The first next() reports whether any bucket is counted and leaves current at the head; later
    // calls step along nextLru until the walk returns to the head. The initializer reads
    // lruHead.nextLru, so the ring must be non-empty when the iterator is made.
    return new Iterator() {
      Bucket3 current;
      Bucket3 next;

      int state = 0;

      {
        current = lruHead;
        next = current.nextLru;
      }

      public boolean next() {
        if (state == 0) {
          final boolean retval = (bucketCount > 0);

          state = (retval) ? 1 : 2;

          return retval;
        }
        else if (state == 1) {
          current = next;
          next = current.nextLru;

          final boolean retval = current != lruHead;

          if (!retval) {
            state = 2;
          }

          return retval;
        }

        return false;
      }

      public Object actual() {
        return current;
      }
    };
  }

  public void flush() throws IOException {
    int size = bucketCount;

    Bucket3 current = lruHead;

    // Walks the ring once, at most bucketCount steps; buckets kept off the ring are not visited by
    // this loop.
    while (size-- > 0 && current != null) {
      DPT.assertion(current.linkCount == 0, "Bucket still used");

      // Each ring bucket accepted by needsWrite is passed to store.writeBucket with a null second
      // argument.
      if (needsWrite(current)) {
        store.writeBucket(current, null);
      }

      current = (current.nextLru == lruHead) ? null : current.nextLru;
    }
  }

  /**
   * Free all resources associated with this buffer
   */
  public void clear() {
    // Only references are dropped; bucketCount and the free list are left as they are.
    store = null;
    table = null;
    lruHead = null;
    runtimeGroup = null;
  }

  public String toString() {
    final StringBuffer buff = new StringBuffer("Hash: tableLen=" + table.length + " count=" + bucketCount);

    for (int i = 0; i < table.length; i++) {
      Bucket3 e = table[i];

      if (e != null) {
        buff.append("\n#" + i + ":");

        do {
          buff.append(" " + e.id);
          e = e.nextInChain;
        }
        while (e != null);
      }
    }

    buff.append("List:\n" + describeLru());

    return buff.toString();
  }

  public String describeLru() {
    Bucket3 stop = lruHead;
    final StringBuffer buff = new StringBuffer("LRU: ");

    if (lruHead != null) {
      buff.append("Id #");
      buff.append(lruHead.id);
      buff.append(" links: " + lruHead.linkCount + " dirty: " + lruHead.dirty + "\n");

      for (Bucket3 current = lruHead.nextLru; current != stop; current = current.nextLru) {
        buff.append(" Id #" + current.id);
        buff.append(" links: " + current.linkCount + " dirty: " + current.dirty + "\n");
      }
    }
    else {
      buff.append("<EMPTY>");
    }

    return buff.toString();
  }

  boolean needsWrite(Bucket3 bucket) {
    return (writeMode == WRITE_ALWAYS) || (writeMode == WRITE_ON_DIRTY && bucket.dirty);
  }

  /**
   * Grows to twice the size plus one, so 101 becomes 203 with a new threshold of 152, and moves
   * each chained bucket by the same absolute-remainder rule; chain order within a slot reverses,
   * which lookups by key do not depend on.
   */
  private void rehash() {
    final Bucket3[] oldTable = this.table;

    final int oldCapacity = oldTable.length;
    final int newCapacity = (oldCapacity * 2) + 1;

    final Bucket3[] newTable = new Bucket3[newCapacity];

    for (int i = oldCapacity - 1; i >= 0; i--) {
      Bucket3 old = oldTable[i];

      while (old != null) {
        final Bucket3 e = old;
        old = old.nextInChain;

        int index = e.key % newCapacity;

        if (index < 0) {
          index = -index;
        }

        e.nextInChain = newTable[index];
        newTable[index] = e;
      }

      oldTable[i] = null;
    }

    //Assign the new table
    this.table = newTable;
    this.resizeThreshold = (int)(newCapacity * loadFactor);
  }

  /**
   * Rehashes first when the count has reached the threshold, then pushes the bucket on the front
   * of its chain without checking for an existing bucket with the same key; tempBucket true keeps
   * it off the ring, so evict cannot choose it.
   */
  private void insert(Bucket3 e, boolean tempBucket) {
    if (bucketCount >= resizeThreshold) {
      rehash();
    }

    final int key = e.key;
    final Bucket3[] table = this.table;
    final int index = key % table.length;

    e.nextInChain = table[(index < 0) ? -index : index];
    table[(index < 0) ? -index : index] = e;
    bucketCount++;

    if (!tempBucket) {
      linkLru(e);
    }
  }

  /**
   * lruHead stays unchanged unless the ring was empty, in which case the bucket forms a ring of
   * one pointing to itself.
   */
  private void linkLru(Bucket3 bucket) {
    if (lruHead != null) {
      bucket.nextLru = lruHead;
      bucket.prevLru = lruHead.prevLru;
      bucket.prevLru.nextLru = bucket;
      lruHead.prevLru = bucket;
    }
    else {
      bucket.prevLru = bucket;
      bucket.nextLru = bucket;
      lruHead = bucket;
    }
  }

  /**
   * Scans from the oldest bucket toward the newest and stops at the first with no links, or at the
   * last one, where the assertion fails if it is still pinned; the ring must be non-empty.
   */
  private Bucket3 evict() {
    Bucket3 current = lruHead;

    while (current.linkCount != 0 && current != lruHead.prevLru) {
      //scan giving preference to older ones
      current = current.nextLru;
    }

    DPT.assertion(current.linkCount == 0, "There are no unused buckets to remove");

    //current now points to the LRU candidate
    if (lruHead.nextLru != lruHead) {
      lruHead = current.nextLru;
      lruHead.prevLru = current.prevLru;
      lruHead.prevLru.nextLru = lruHead;
    }
    else {
      lruHead = null;
    }

    current.nextLru = null;
    current.prevLru = null;

    // deattach cell from hash chain and return
    removeFromTable(current.key);

    return current;
  }

  private Bucket3 evictAny(int currentCell) {
    return evict();
  }

  /**
   * Returns null and leaves bucketCount unchanged when no bucket has the key; otherwise unlinks it
   * from its chain, clears its chain link and decrements the count.
   */
  private Bucket3 removeFromTable(int key) {
    //Remove a cell
    final Bucket3[] table = this.table;
    final int index = key % table.length;
    final int posIndex = (index < 0) ? -index : index;
    Bucket3 e = table[posIndex];

    for (Bucket3 prev = null; e != null; prev = e, e = e.nextInChain) {
      if (e.key == key) {
        if (prev != null) {
          prev.nextInChain = e.nextInChain;
        }
        else {
          table[posIndex] = e.nextInChain;
        }

        e.nextInChain = null;
        bucketCount--;

        return e;
      }
    }

    return null;
  }
}
