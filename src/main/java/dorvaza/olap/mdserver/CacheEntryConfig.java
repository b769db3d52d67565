/*
 * Builds the administration config node for one cached cube: it joins the cache entry's fields
 * with the cube's runtime parameters, lists the sessions attached to the entry as child nodes, and
 * passes changes of the cache limits on to the cube. Each read of the entry happens under the
 * entry's read lock and is skipped once the entry is no longer active, so a close done under the
 * write lock cannot run in the middle of it.
 */
package dorvaza.olap.mdserver;

import dorvaza.config.BasicConfig;
import dorvaza.olap.config.RuntimeGroup;
import dorvaza.olap.mdm.MdmMessageException;
import dorvaza.olap.mdm.BucketCache;
import dorvaza.util.log.Log;
import dorvaza.util.task.BusyFlag;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.Vector;

public class CacheEntryConfig extends BasicConfig
    implements PropertyChangeListener, VetoableChangeListener {

  protected CacheEntry entry;
  protected BucketCache cache;
  protected RuntimeGroup runtimeParams;
  private BusyFlag busyFlag;

  /**
   * The entry must still hold its cube, because the field is read directly and is cleared when the
   * entry closes; the listeners are registered before refresh so that later limit edits reach the
   * cube.
   */
  public CacheEntryConfig(CacheEntry entry, BusyFlag busyFlag) {
    super(entry.getName() != null ? entry.getName() : "Null name");
    this.entry = entry;
    this.runtimeParams = entry.cube.getRuntimeGroup();
    this.runtimeParams.addPropertyChangeListener(this);
    this.runtimeParams.addVetoableChangeListener(this);
    this.cache = entry.cube.getCube().getCache();
    this.busyFlag = busyFlag;
    addGroup(entry);
    addGroup(runtimeParams);
    this.runtimeParams.currentCache = cache.getBucketCount();
    refresh();
  }

  public boolean isRemoveableChild(int index) {
    return (true);
  }

  /**
   * The child at the index is taken to be a ClientConfig, as refresh creates them; its session is
   * cancelled before the node is dropped, and a remote failure is only logged.
   */
  public void removeChild(int index) {
    ClientConfig cc = (ClientConfig) getChild(index);
    if (cc != null && cc.getSession()!=null) {
      try {
        cc.getSession().cancel();
      }
      catch (RemoteException re) {
        Log.error("RemoteException occured removing session: " + re.toString());
      }
    }
    super.removeChild(index);
  }

  /**
   * Refreshes the list of client sessions attached to the entry
   */
  public void refresh() {
    try {
      // The children are reset before the lock is taken, so an inactive entry ends with no
      // children, and the early return still releases the lock in the finally block.
      childs = new Vector();
      entry.beforeRead();
      if (!entry.isActive()) {
        return;
      }
      Iterator it = entry.getEntryClients().iterator();
      while (it.hasNext()) {
        // Only session clients are shown as children
        try {
          CacheEntryClient ce = (CacheEntryClient) it.next();
          if (ce instanceof SessionEntryClient) {
            CubeSessionImpl csi = ( (SessionEntryClient) ce).getSession();
            if (csi != null) {
              addChild(new ClientConfig(csi));
            }
          }
        }
        catch (RemoteException rex) {
          Log.error("Remote exception refreshing entry: " + rex.toString());
        }

      }
      runtimeParams.currentCache = cache.getBucketCount();
    }
    finally {
      entry.afterRead();
    }
  }

  public void propertyChange(PropertyChangeEvent event) {
    entry.beforeRead();
    try {
      if (!entry.isActive()) {
        return;
      }
      if (event.getPropertyName().equals("maxCache")) {
        Integer maxCache = (Integer) event.getNewValue();
        try {
          entry.getCube().onPropertyChange("maxCache", maxCache);
        }
        catch (MdmMessageException mme) {
        }
      }
    }
    finally {
      entry.afterRead();
    }
  }

  public void vetoableChange(PropertyChangeEvent event)
      throws PropertyVetoException {
    entry.beforeRead();
    try {
      if (!entry.isActive()) {
        return;
      }
      // minCache is handled here, before the value is set, so a refusal from the cube becomes a
      // veto and the old value stays; maxCache is only passed on after the change.
      if (event.getPropertyName().equals("minCache")) {
        Integer minCache = (Integer) event.getNewValue();
        try {
          entry.getCube().onPropertyChange("minCache", minCache);
        }
        catch (MdmMessageException mme) {
          throw new PropertyVetoException(mme.getMessage(), event);
        }
      }
    }
    finally {
      entry.afterRead();
    }
  }

}
