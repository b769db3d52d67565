/*
 * Adapts an HTTP session to DispatcherSession, with getInstance storing one instance per session
 * as a session attribute. Session-scope calls go to the HTTP session and application-scope calls
 * go to its servlet context. A value stored at SCOPE_APP is therefore shared by every session of
 * the web application. Because the instance is both a session attribute and a binding listener,
 * the container tells it when it is removed.
 */
package com.dorvaza.web.portal.servlet;

import com.dorvaza.web.portal.DispatcherContext;
import com.dorvaza.web.portal.DispatcherSession;

import java.util.Enumeration;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

public class DispatcherServletSession implements DispatcherSession, HttpSessionBindingListener {

  /**
   * Becomes null once this object is unbound from its session.
   */
  private HttpSession session;

  public DispatcherServletSession(HttpSession session) {
    this.session = session;
  }

  public Object getAttribute(String name) {
    return session.getAttribute(name);
  }

  public Enumeration getAttributeNames() {
    return session.getAttributeNames();
  }

  public void setAttribute(String str, Object obj) {
    session.setAttribute(str, obj);
  }

  public void removeAttribute(String str) {
    session.removeAttribute(str);
  }

  public void invalidate() {
    session.invalidate();
  }

  public void valueBound(HttpSessionBindingEvent httpSessionBindingEvent) {
  }

  /**
   * Called when the attribute is removed or the session ends. Dropping the reference lets the HTTP
   * session be released, so this object must not be used after that point; getInstance builds a
   * new one when asked again.
   */
  public void valueUnbound(HttpSessionBindingEvent httpSessionBindingEvent) {
    session = null;
  }

  /**
   * Attribute name under which getInstance stores the wrapper in its own session.
   */
  private static final String SESSION_ATTRIBUTE_KEY = "portal.dispatcher.session";

  /**
   * Synchronized on the class, so concurrent first requests from one session still leave a single
   * stored wrapper. The lock is shared across all sessions.
   */
  public synchronized static DispatcherServletSession getInstance(HttpSession session) {
    DispatcherServletSession portalSession =
        (DispatcherServletSession) session.getAttribute(SESSION_ATTRIBUTE_KEY);
    if (portalSession == null) {
      portalSession = new DispatcherServletSession(session);
      session.setAttribute(SESSION_ATTRIBUTE_KEY, portalSession);
    }

    return portalSession;
  }

  /**
   * Scope 0 reads from this session and scope 1 from the servlet context. Any other value, for
   * example 2, throws IllegalArgumentException, and the three scoped methods below use the same
   * switch.
   */
  public Object getAttribute(String name, int scope) {
    switch (scope) {
      case DispatcherSession.SCOPE_SESSION:
        return getAttribute(name);
      case DispatcherSession.SCOPE_APP:
        return session.getServletContext().getAttribute(name);
      default:
        throw new IllegalArgumentException("Invalid scope: " + scope);
    }
  }

  public Enumeration getAttributeNames(int scope) {
    switch (scope) {
      case DispatcherSession.SCOPE_SESSION:
        return getAttributeNames();
      case DispatcherSession.SCOPE_APP:
        return session.getServletContext().getAttributeNames();
      default:
        throw new IllegalArgumentException("Invalid scope: " + scope);
    }
  }

  public void removeAttribute(String name, int scope) {
    switch (scope) {
      case DispatcherSession.SCOPE_SESSION:
        removeAttribute(name);
        break;
      case DispatcherSession.SCOPE_APP:
        session.getServletContext().removeAttribute(name);
        break;
      default:
        throw new IllegalArgumentException("Invalid scope: " + scope);
    }
  }

  public void setAttribute(String name, Object value, int scope) {
    switch (scope) {
      case DispatcherSession.SCOPE_SESSION:
        setAttribute(name, value);
        break;
      case DispatcherSession.SCOPE_APP:
        session.getServletContext().setAttribute(name, value);
        break;
      default:
        throw new IllegalArgumentException("Invalid scope: " + scope);
    }
  }

  public String getId() {
    return session.getId();
  }

  /**
   * Returns the single DispatcherServletContext for this session's servlet context, creating it on
   * first use.
   */
  public DispatcherContext getDispatcherContext() {
    return DispatcherServletContext.getInstance(session.getServletContext());
  }
}
