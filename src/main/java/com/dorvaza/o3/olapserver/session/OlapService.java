/*
 * Creates OLAP sessions on request and reports its statistics. The constructor turns on accepting
 * and moves straight to SRV_RUN. Each session request is logged and passed to createNewSession.
 * Both public methods synchronize on the service, so session creation and statistics reads never
 * overlap.
 */
package com.dorvaza.o3.olapserver.session;

import com.dorvaza.cs.Session;
import com.dorvaza.cs.server.ClientImpl;
import com.dorvaza.cs.server.Service;
import com.dorvaza.cs.server.stats.Stats;
import com.dorvaza.cs.server.stats.StatsSet;

import dorvaza.util.log.Log;
import dorvaza.util.task.TaskContainer;
import dorvaza.util.task.TaskMonitor;

import java.rmi.RemoteException;

public class OlapService extends Service
{
  protected Stats stats = new Stats();
  
  public OlapService(String name)
  {
    super(name);
    setAccepting(true);
    goToStatus(SRV_RUN, null);
  }

  public synchronized Session getNewSession(ClientImpl client, Object data, TaskContainer taskCont)
      throws RemoteException
  {
    Log.debug("OlapService: OlapService request received");
    return createNewSession(client);
  }
  
  public synchronized StatsSet getStats(TaskMonitor monitor)
  {
    // calcActualValues runs before the stats are wrapped together with this service's name.
    stats.calcActualValues();
    return new StatsSet(name, stats);
  }
  
  /**
   * Factory hook used by getNewSession; a subclass can override it to return another OlapSession
   * implementation.
   */
  protected OlapSession createNewSession(ClientImpl client) throws RemoteException
  {
    return new OlapSessionImpl(client);
  }
}
