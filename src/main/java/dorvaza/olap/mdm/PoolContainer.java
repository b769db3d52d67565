/*
 * Keeps a registry of page pools and splits one total cache budget, counted in buckets, among
 * them. A pool's attach checks its minimum cache with hasSpaceFor and sizes caches with
 * redistribute before it is added by addPool. redistribute gives each pool its group's maxCache,
 * or a proportional share when the sum of all maxCache values is over the total. Removing a pool
 * or changing the total reruns the split. Subclasses supply bucket creation, reading and cursors.
 */
package dorvaza.olap.mdm;

import com.dorvaza.app.ContextUtils;

import dorvaza.olap.config.RuntimeGroup;
import dorvaza.util.log.Log;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.util.Vector;

public abstract class PoolContainer
{
    protected EngineParams strategy;
    private Vector pools = new Vector(5);
    private int totalMaxCache;
    public static final boolean VERBOSE = false;

	PoolContainer(EngineParams strategy)
	{
		// Total budget in buckets; the default of 25000 applies when the property is not set.
		totalMaxCache = ContextUtils.getIntegerProperty("dorvaza.o3.pool.totalMaxCache", 25000);
        this.strategy = strategy;
        // The strategy receives a back-reference to this container.
        strategy.setEngine(this);
		Log.notice("Instantiating the pool container to hold up to " + totalMaxCache + " blocks.");
	}

	public synchronized void setTotalMaxCache(int totalMaxCache)
	{
		this.totalMaxCache = totalMaxCache;
		Log.debug("Re-dimensoning the pool container to hold up to " + totalMaxCache + " buckets.");
	
		rebalance();
	}

    /**
    * Checks whether the given cache size fits next to the minimum caches of all the other pools.
    */

	public synchronized boolean hasSpaceFor(int cacheSize, PagePool pool)
	{
		int sum = 0;

		// The pool being checked is skipped, so its own old minimum is not counted against its new
		// request.
		for(int i = pools.size() - 1; i >= 0; i--)
            if(((PagePool)pools.elementAt(i)) != pool)
    			sum += ((PagePool)pools.elementAt(i)).context.getRuntimeGroup().minCache; 

		// The test is strict: with a total of 25000, other minimums summing to 20000 and a request
		// of 5000, 5000 > 5000 is false and there is no space.
		return ((totalMaxCache - sum > cacheSize));
	}

   /**
    * Redistributes the cache among all the registered pools.
    */
    public synchronized void rebalance()
    {
        redistribute((RuntimeGroup)null, (PagePool)null);
    }

    /**
    * Sets the maximum cache of every pool, scaling them down proportionally when their sum exceeds the total.
    */
    public synchronized void redistribute(RuntimeGroup runtimeGroup, PagePool pool)
    {
		int i, sum = 0;
        boolean redim;

		for(i = pools.size() - 1; i >= 0; i--)
        {
            Object obj = pools.elementAt(i);
            if(obj == pool)
                continue; 

			sum += ((PagePool)obj).context.getRuntimeGroup().maxCache;
        }

        // The given pool may not be in the list yet, since attach calls this before addPool; it is
        // skipped in the loop and counted here exactly once.
        sum += (pool != null ? pool.context.getRuntimeGroup().maxCache : 0);
        redim = (sum > totalMaxCache);

        for(i = pools.size() - 1; i >= 0; i--)
        {
            PagePool pool1 = (PagePool)pools.elementAt(i);
            if(pool1 == pool)
                continue;

            RuntimeGroup runtimeGroup1 = (pool1.context).getRuntimeGroup();
            // Proportional scaling with integer arithmetic, multiplication first. For example,
            // maxCache 20000 with total 25000 and sum 40000 gives 12500. The product is computed
            // as a long.
            int newMaxCache = (redim ? (int)((long)runtimeGroup1.maxCache * totalMaxCache / sum) : runtimeGroup1.maxCache);

            BucketCache cache = pool1.getCache();
            if(cache != null)
            	cache.setMaxSize(newMaxCache);

            // A veto only leaves the published value stale; the cache size above is already
            // applied.
            try { runtimeGroup1.setValue("currentMaxCache", new Integer(newMaxCache)); }
            catch(PropertyVetoException pve) {}
        }

        if(pool != null)
        {
		    // The given pool's share is taken from the runtimeGroup argument.
		    int newMaxCache = (redim ? (int)((long)runtimeGroup.maxCache * totalMaxCache / sum) : runtimeGroup.maxCache);

            BucketCache cache = pool.getCache();
		    if(cache != null)
                cache.setMaxSize(newMaxCache);

            try { runtimeGroup.setValue("currentMaxCache", new Integer(newMaxCache)); }
            catch(PropertyVetoException pve) {}
        }
    }
 
    public synchronized void addPool(PagePool pool)
    {
        this.pools.addElement(pool);
    }

    public synchronized void removePool(PagePool pool)
    {
        this.pools.removeElement(pool);
        // Rerun so the remaining pools can grow back to their maxCache once the sum fits the total
        // again.
        rebalance();
    }

    public abstract Bucket3 createBucket(PagePool pool, BucketSlot scratchBucket) throws IOException;
	public abstract Bucket3 readBucket(PagePool pool, BucketSlot scratchBucket) throws IOException;

	public abstract void setEventHandler(Gate eventAdapter);

	public abstract CachedBucketLoader createCursor(PagePool pool, QueryStats stats);

	public abstract ConnectionPoolClient createReverseCursor(PagePool pool, QueryStats stats);

}
