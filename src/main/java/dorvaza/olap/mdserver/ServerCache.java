/*
 * Tracks open cube cache entries in two lists: active entries, which have attached sessions, and
 * inactive ones, which are kept open for reuse with the oldest first. New entries start inactive.
 * attach moves an entry to active when its first session arrives, and detach moves it back when
 * the last session leaves, or closes it if the cache is over its size. Most methods synchronize on
 * this object, and the list getters return iterators over copies so callers can iterate without
 * the lock. A failure to open an entry closes every inactive entry and retries once.
 */
package dorvaza.olap.mdserver;

import dorvaza.olap.mdm.Cube2;
import dorvaza.olap.mdm.MdmMessageException;
import dorvaza.olap.mdm.QueryEngines;
import dorvaza.olap.mdserver.log.CubeProfDescriptor;
import dorvaza.util.DPT;
import dorvaza.util.log.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Manages the service cube cache. This class is thread-safe.
 */
public class ServerCache
{

  /**
   * Maximum total of active plus inactive entries; it stays zero until setCacheSize is called.
   */
  private int cacheSize;

  private ArrayList activeEntries;
  
  /**
   * New and detached entries are appended, so index 0 holds the entry that has been inactive
   * longest and is the first to be evicted.
   */
  private ArrayList inactiveEntries; 

  protected CubeService cubeService;
  protected CubeServiceStats cubeServiceStats;

  ServerCache(CubeService cubeService)
  {
    this.cubeService = cubeService;
    activeEntries = new ArrayList();
    inactiveEntries = new ArrayList();
    QueryEngines.getEngine();
  }

  synchronized CacheEntry createEntry(String name, Cube2 cube, String enginePath, CubeProfDescriptor profileDescriptor)
    throws MdmMessageException
  {
    CacheEntry entry;
    try
    {
      entry = new CacheEntry(this, name, cube, enginePath, profileDescriptor);
    }
    catch (MdmMessageException ex)
    {
      // With no inactive entries to free, the original exception propagates; otherwise the retry
      // below may still throw.
      if (!closeAllFreeEntries())
        throw ex;
      // Retry after close all free entries
      entry = new CacheEntry(this, name, cube, enginePath, profileDescriptor);
    }   
    
    int activeCount = activeEntries.size();
    int inactiveCount = inactiveEntries.size();

    // Example: with size 5, three active and two inactive entries, the oldest inactive entry is
    // evicted and the total stays 5 after the add; with five active entries nothing is evicted and
    // the total reaches 6.
    if (activeCount + inactiveCount == cacheSize)
    {
      //A cubo sera eliminado el cubo no usado mas viejo.  
      if (inactiveCount > 0)
        evictOldestInactive();
    }

    addToInactive(entry);
    
    return entry;
  }

 
  synchronized CacheEntry findEntry(String name)
  {
  	CacheEntry ce;
    for (Iterator iter = activeEntries.iterator();iter.hasNext();)
    {
      ce = (CacheEntry) iter.next();
      if (name.equals(ce.name))
      return ce;
    }

    for (Iterator iter = inactiveEntries.iterator();iter.hasNext();)
    {
      ce = (CacheEntry) iter.next();
      if (name.equals(ce.name))
      return ce;
    }

    return null;
  }

  //
  // Collection operations
  // 

  public synchronized Iterator getUsedEntries()
  {
    return ((List)activeEntries.clone()).iterator();
  }

  public synchronized Iterator getUnusedEntries()
  {
    return ((List)inactiveEntries.clone()).iterator();
  }

  //
  // Attach/detach methods
  //

  public synchronized void attach(CacheEntry entry, CacheEntryClient socketNode)
  {
    // Only the first session moves the entry to active; later attaches only add a client.
    if (entry.getAttachedSessions() == 0)
    {
      moveToActive(entry);
    }

    entry.attachClient(socketNode);
  }

  public synchronized boolean detach(CacheEntry entry, CacheEntryClient socketNode )
  {
    // Si el cubo se cerro mientras la Session tenia abierto el servicio
    // (ej carga de un cubo con errores) el cubo ya fue cerrado por otro hilo y
    // no se emiten los eventos a los nodos ligados al servicio.
    //
    if (entry.isClosed())
    {
      Log.debug("ServerCache: Ignoring detach, the cache entry already was closed !");
      return true;
    }    
    entry.detachClient(socketNode);
    if (entry.getAttachedSessions() == 0)
    {
      int activeCount = activeEntries.size();
      int inactiveCount = inactiveEntries.size();

      // Example: with size 5 and six entries, the entry that just lost its last session is closed
      // and true is returned; at or under size it becomes inactive and false is returned.
      if (activeCount + inactiveCount  > cacheSize)
      {
        closeEntry(entry);
        return true;
      }
      //Fue detach y no close, por lo tanto el cubo usado es desplazado
      //al conjunto de entradas no usadas.
      moveToInactive(entry);
    }
    return false;
  }

  public void fireCloseEntry(CacheEntry entry)
  {
    cubeService.closeEntry(entry);
  }

  /**
   * Returns the list from closeWhenActive for an active entry and null otherwise; an entry that is
   * already closed is left as it is.
   */
  public synchronized List closeEntry(CacheEntry entry)
  {
    if (entry.isActive())
      return closeActive(entry);
    else if (!entry.isClosed())
    {
      closeInactive(entry);
      return null;
    }
    else
      return null;
  }

  private synchronized List closeActive(CacheEntry entry)
  {  	
    DPT.assertion(activeEntries.remove(entry),"Active cacheEntry not found to cancel !!");      
 	return entry.closeWhenActive();      
  }

  private synchronized void closeInactive(CacheEntry entry)
  {
    DPT.assertion(inactiveEntries.remove(entry),"Inactive cacheEntry not found to cancel !!");      
    entry.closeWhenInactive();
  }

  //
  // Methods for internal use of cache entries
  //
  public int getTotalUsedCache()
  {
	// The loop runs over a copy of the active list without holding the cache lock, so each entry
	// is read under beforeRead/afterRead and skipped if it is no longer active.
	int totalUtilizedCache=0;

	CacheEntry entry;
    for (Iterator iter = getUsedEntries();iter.hasNext();)
    {
      entry = (CacheEntry) iter.next();

	  entry.beforeRead();
      try
      {
        if (!entry.isActive())
            continue;
          Cube2 cube = entry.getCube();
          totalUtilizedCache += cube.getCube().getCachedCount();
      }
      finally { entry.afterRead(); }
    }	
	return(totalUtilizedCache);
  }
  
	public int getTotalNumSessions()
	{
		int numSessions = 0;
		// This reads the live active list, not a copy, and takes no lock.
		Iterator iter = activeEntries.iterator();
		while (iter.hasNext())
		{
			CacheEntry entry = (CacheEntry) iter.next();
			numSessions += entry.getAttachedSessions();
		} 
		return numSessions;
	}
  
  public void setCubeServiceStats(CubeServiceStats cubeQueryStats)
  {
    this.cubeServiceStats = cubeQueryStats;
  }

  public CubeQueryStats getStatsFor(String cubeName)
  {
    return cubeServiceStats.getStatsFor(cubeName);
  }


  public void setCacheSize(int size)
  {
    cacheSize = size;
  }

	public synchronized boolean closeAllFreeEntries()
	{
		int lastInactiveIndex = inactiveEntries.size();
		CacheEntry ce;
		// Walks backwards so that removals do not shift the indexes still to be visited; the
		// result reports whether there was anything to close.
		for (int i = lastInactiveIndex - 1; i >= 0; i--)
		{
			ce = (CacheEntry) inactiveEntries.get(i);			
			//Borra el cubo de la cache.
			Log.notice("Closing cube " + ce.getName() + " due to lack of space.");
			closeInactive(ce);
		}
		return lastInactiveIndex > 0;
	}

  public synchronized boolean hasFreeSpace()
  {
    return activeEntries.size() + inactiveEntries.size()< cacheSize;
  }

  

  //
  // Promoting of entries
  //
  private void moveToInactive(CacheEntry item)
  {   
  	int index = activeEntries.indexOf(item);
    // When the entry is missing, the index check skips the list move, but the state below is still
    // set.
    DPT.assertion(index!=-1,"Active CacheEntry to move not found !!");      
    if (index != -1)
    {
    	activeEntries.remove(index);    	
      inactiveEntries.add(item);
    }

    // Inactive state
    item.setState(2);
  }

  private void moveToActive(CacheEntry item)
  {
  	int index = inactiveEntries.indexOf(item);
    DPT.assertion(index!=-1,"Inactive CacheEntry to move not found !!");      
  	
    if (index != -1)
    {
    	inactiveEntries.remove(index);    	
      activeEntries.add(item);
    }

    // Active state
    item.setState(CacheEntry.STATE_ACTIVE);
  }

  private void addToInactive(CacheEntry item)
  {    
    // Same state value that moveToInactive sets for the inactive state.
    item.setState(2);
    inactiveEntries.add(item);
  }
  
  private void evictOldestInactive()
  {
  	// The caller must hold the lock and make sure the list is not empty; createEntry checks
  	// inactiveCount before calling.
  	CacheEntry cacheEntry = (CacheEntry) inactiveEntries.get(0);
  	//Borra el cubo de la cache.
  	inactiveEntries.remove(0);
  	cacheEntry.closeWhenInactive();

  }
  
  
}
