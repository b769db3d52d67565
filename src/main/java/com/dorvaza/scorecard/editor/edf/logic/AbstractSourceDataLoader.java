/*
 * Listener registry for source data loaders. Add and remove lock the shared list, and
 * fireDataLoadFinished snapshots it under the same lock, then calls each listener in registration
 * order on the caller's thread outside the lock.
 */
package com.dorvaza.scorecard.editor.edf.logic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

abstract public class AbstractSourceDataLoader implements SourceDataLoader {
  protected List sdlListeners = new ArrayList();

  public void addSourceDataLoaderListener(SourceDataLoaderListener toAdd) {
    synchronized(sdlListeners) {
      sdlListeners.add(toAdd);
    }
  }

  /**
   * Removes the first equal entry; an object that was never added is ignored.
   */
  public void removeSourceDataLoaderListener(Object toRemove) {
    synchronized(sdlListeners){
      sdlListeners.remove(toRemove);
    }
  }

  protected void fireDataLoadFinished(DataLoadEvent evt) {
    ArrayList listeners = null;
    // Notify a copy so listeners may change the list while being notified
    synchronized(sdlListeners){
      listeners = (ArrayList) ((ArrayList)sdlListeners).clone();
    }
    for (Iterator itr = listeners.iterator(); itr.hasNext();) {
      SourceDataLoaderListener listener = (SourceDataLoaderListener) itr.next();
      listener.dataLoadFinished(evt);
    }
  }
}
