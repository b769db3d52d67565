/*
 * Supplies a portal session context for standalone use. The log and environment come from the
 * static Log and Context holders. getClientManager builds a new client manager with fixed
 * credentials on every call, and getClientManagerFactory likewise returns a new factory each time.
 */
package com.dorvaza.o3.portal.impl.test;

import com.dorvaza.app.Context;
import com.dorvaza.app.IEnv;
import com.dorvaza.cs.client.ClientManager;
import com.dorvaza.cs.client.ClientManagerFactory;
import com.dorvaza.cs.client.IClientManagerFactory;
import com.dorvaza.o3.portal.api.O3PortalException;
import com.dorvaza.o3.portal.api.O3PortalSessionContext;

import dorvaza.util.log.ILog;
import dorvaza.util.log.Log;

public class StandaloneSessionContext implements O3PortalSessionContext
{
  public StandaloneSessionContext()
  {
  }
  
  public ILog getLog() throws O3PortalException
  {
      return Log.getILog();
  }

  public IEnv getContext() throws O3PortalException
  {
      return Context.getIEnv();
  }

  public ClientManager getClientManager() throws O3PortalException
  {
      try {
        // Any failure, checked or unchecked, is wrapped in O3PortalException with its message and
        // cause.
        return ClientManagerFactory.getNewClientManager("user", "user");
      } catch (Exception e) {
          throw new O3PortalException("Unable to get client manager: "+e, e);
      }
  }
  
  public IClientManagerFactory getClientManagerFactory() throws O3PortalException 
  {
      return new IClientManagerFactory();
  }
  
}
