/*
 * Keeps one web session's login to the server. The bean learns its session when it is stored as a
 * session attribute (valueBound), and login throws until that has happened. A successful login
 * publishes the client manager and its factory as further session attributes. Logout closes the
 * manager and removes both attributes. Unbinding clears the session first and then logs out, so
 * the manager is closed there but the two attributes are not removed by this bean.
 */
package com.dorvaza.cs.ejb.web;

import com.dorvaza.app.gclient.jdesktop.web.Loggeable;
import com.dorvaza.cs.client.ClientManager;
import com.dorvaza.cs.client.IClientManagerFactory;

import java.rmi.RemoteException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

/**
 * The connection of one web session to the server. Published in the session as "csClient"; the
 * client manager and its factory go beside it as "cs.clientManager" and "cs.clientManagerFactory".
 */
public class CSClientBean implements Loggeable, HttpSessionBindingListener {

  public static final String ATTRIBUTE_NAME = "csClient";

  private HttpSession session;
  private ClientManager clientManager;

  /**
   * Logs the user into the server named by gclient.server.host/port/name of the application's
   * settings.
   */
  public boolean login(String userName, String password) throws ServletException {
    if (session == null) throw new ServletException("CSClientBean is not bound to a session");
    // init creates the application bean here if the context listener has not already done so.
    CSClientApplicationBean app = CSClientApplicationBean.init(session.getServletContext());
    // Closing any earlier connection first means a second login never leaves the previous manager
    // open.
    logout();
    IClientManagerFactory factory = new IClientManagerFactory(app.getContext(), app.getLog());
    try {
      clientManager = factory.getNewClientManager(userName, password);
    }
    catch (RemoteException e) {
      app.getLog().debug(e);
      app.getLog().error("Unable to connect to the server: " + e);
      clientManager = null;
    }
    // A manager whose login was refused is closed and dropped, so a false result leaves nothing
    // open or published in the session.
    if (clientManager != null && !clientManager.isLoginOk()) {
      clientManager.close();
      clientManager = null;
    }
    if (clientManager != null) {
      session.setAttribute("cs.clientManager", clientManager);
      session.setAttribute("cs.clientManagerFactory", factory);
    }
    return clientManager != null;
  }

  public boolean isLogged() {
    return isLoginOk();
  }

  public boolean isLoginOk() {
    return clientManager != null && clientManager.isLoginOk();
  }

  public boolean logout() {
    if (clientManager != null) {
      clientManager.close();
      clientManager = null;
      if (session != null) {
        session.removeAttribute("cs.clientManager");
        session.removeAttribute("cs.clientManagerFactory");
      }
    }
    // Always true, whether or not a manager was open.
    return true;
  }

  public ClientManager getClientManager() {
    return clientManager;
  }

  public void valueBound(HttpSessionBindingEvent event) {
    session = event.getSession();
  }

  public void valueUnbound(HttpSessionBindingEvent event) {
    session = null;
    logout();
  }
}
