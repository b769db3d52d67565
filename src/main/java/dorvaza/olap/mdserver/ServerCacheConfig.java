/*
 * Presents the running cubes as child config nodes, one CacheEntryConfig per cache entry that
 * reports active, built from the cache's copied used and unused lists. refresh rebuilds the
 * children from scratch. Removing a child asks the cache to close that entry through the cube
 * service and does not remove the node here.
 */
package dorvaza.olap.mdserver;

import dorvaza.config.BasicConfig;
import dorvaza.util.I18N;
import dorvaza.util.log.Log;
import dorvaza.util.task.BusyFlag;

import java.util.Iterator;
import java.util.Vector;

/**
 * Config que muestra las instancias de cubos en memoria.
 */
public class ServerCacheConfig extends BasicConfig
{
  // Internationalization stuff
  public static I18N i18n = new I18N("dorvaza.olap.mdserver.msg.Config");

  private ServerCache serverCache;

  private BusyFlag busyFlag;

  public ServerCacheConfig(ServerCache serverCache,BusyFlag busyFlag)
  {
    super("Running Cubes");

    setLabel(i18n.getString("RunningCubes"));

    this.serverCache = serverCache;
    this.busyFlag = busyFlag;
    loadEntries();
  }

  public synchronized void refresh()
  {
    // Replaces the child list instead of clearing it, so loadEntries starts from an empty list.
    childs = new Vector();
    loadEntries();
  }

  public boolean isRunning(String cubeName)
  {
    return getChildIndex(cubeName) != -1;
  }


  public void stopCube(String cubeName)
  {
    int index = getChildIndex(cubeName);

    if (index != -1)
      removeChild(index);
  }

  public boolean isRemoveableChild(int index)
  {
    return true;
  }

  public synchronized void removeChild(int index)
  {
    CacheEntryConfig entryConfig;
    entryConfig = (CacheEntryConfig)childs.elementAt(index);

    // removeChild is currently called when you try to stop a running cube.
    try
    {
      // A RuntimeException from closing is logged and swallowed, so stopCube returns normally.
      serverCache.fireCloseEntry(entryConfig.entry);
    }
    catch (RuntimeException ex)
    {
      // Se registra el error para ver si ocurre algo raro.
      Log.error( "RuntimeException removing child: " + ex.toString());
      Log.debug(ex);
    }
    
  }

  private void loadEntries()
  {
  	CacheEntry entry;    
    for( Iterator iter = serverCache.getUsedEntries();iter.hasNext();)
    {
      entry = (CacheEntry)iter.next();
	  entry.beforeRead();
      try
      {       
      // Each entry's state is checked while it is held under beforeRead, and inactive entries are
      // skipped.
      if (!entry.isActive())
          continue;
        
      addChild(new CacheEntryConfig(entry,busyFlag));
      }
      finally { entry.afterRead();}
    }

    for( Iterator iter = serverCache.getUnusedEntries();iter.hasNext();)
    {
      entry = (CacheEntry)iter.next();
	  entry.beforeRead();
      try
      {
      // Unused-list entries are included too if they report active at this point.
      if (!entry.isActive())
          continue;

      addChild(new CacheEntryConfig(entry,busyFlag));
      }
      finally { entry.afterRead();}
    }
  }

}
