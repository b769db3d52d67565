/*
 * Supplies a portal session context inside a web container. It is backed by either an HttpSession
 * or a DispatcherSession, depending on the constructor used. getLog, getContext and
 * getClientManager first run initialize, which on its first successful run reads "csApplication"
 * from application scope and "csClient" from session scope and caches them.
 * getClientManagerFactory skips initialize and reads "cs.clientManagerFactory" straight from the
 * session on each call. Each lookup that finds nothing throws O3PortalException.
 */
package com.dorvaza.o3.portal.impl.web;

import com.dorvaza.app.IEnv;
import com.dorvaza.cs.client.ClientManager;
import com.dorvaza.cs.client.IClientManagerFactory;
import com.dorvaza.cs.ejb.web.CSClientApplicationBean;
import com.dorvaza.cs.ejb.web.CSClientBean;
import com.dorvaza.o3.portal.api.O3PortalException;
import com.dorvaza.o3.portal.api.O3PortalSessionContext;
import com.dorvaza.web.portal.DispatcherSession;

import dorvaza.util.log.ILog;

import javax.servlet.http.HttpSession;

public class WebSessionContext implements O3PortalSessionContext
{
  /**
   * applicationBean, clientBean and log are filled only by initialize.
   */
  private CSClientApplicationBean applicationBean;
  private CSClientBean clientBean;
  private ILog log;
  
  private DispatcherSession dispatcherSession;
  private HttpSession httpSession;
  
  public WebSessionContext(HttpSession portletSession)
  {
    httpSession = portletSession;
  }
  
  public WebSessionContext(DispatcherSession dispatcherSession)
  {
      this.dispatcherSession = dispatcherSession;
  }
  
  public ILog getLog() throws O3PortalException
  {
      initialize();
      return log;
  }

  public IEnv getContext() throws O3PortalException
  {
      initialize();
      return applicationBean.getContext();
  }

  public ClientManager getClientManager() throws O3PortalException
  {
      initialize();
      ClientManager clientManager = clientBean.getClientManager();
      if(clientManager == null) throw new O3PortalException("ClientManager not found on CSClientBean");
      return clientManager;
  }
  
  public IClientManagerFactory getClientManagerFactory() throws O3PortalException 
  {
      IClientManagerFactory clientManagerFactory = (IClientManagerFactory)getSessionAttribute( "cs.clientManagerFactory" );
      if(clientManagerFactory == null) throw new O3PortalException("IClientManagerFactory not found in session");
      return clientManagerFactory;
  }
  
  private void initialize() throws O3PortalException
  {
      // Only a null clientBean triggers the lookups again. If "csClient" is missing, the
      // application bean and log stay set, and the next call repeats the whole lookup.
      if(clientBean == null)
      {
          applicationBean = (CSClientApplicationBean)getApplicationAttribute("csApplication"); 
          if(applicationBean == null) throw new O3PortalException("Initialization error, CSClientApplicationBean not found in application context"); 
          log = applicationBean.getLog();
          // The id comes from whichever session backs this context.
          log.debug("Opening ServerSession for DispatcherSession: "+(dispatcherSession != null ? dispatcherSession.getId() : httpSession.getId()));
          clientBean = (CSClientBean)getSessionAttribute("csClient"); 
          if(clientBean == null) throw new O3PortalException("Initialization error, CSClientBean not found in session"); 
      }
  }
  
  private Object getSessionAttribute(String attribute)
  {
      // A dispatcher session takes precedence; the HttpSession is used only when no dispatcher
      // session was given.
      return dispatcherSession != null ? dispatcherSession.getAttribute(attribute) : httpSession.getAttribute(attribute);
  }
  
  private Object getApplicationAttribute(String attribute)
  {
      // Application scope means SCOPE_APP on a dispatcher session, or the servlet context for a
      // plain HttpSession.
      return dispatcherSession != null ? dispatcherSession.getAttribute(attribute, DispatcherSession.SCOPE_APP) : 
          httpSession.getServletContext().getAttribute(attribute);
  }
}
