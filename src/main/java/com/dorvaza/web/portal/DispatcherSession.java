/*
 * Attribute store tied to one user's session, where each attribute call may name a scope.
 * SCOPE_SESSION covers this session alone and SCOPE_APP covers the whole application. It also
 * yields the shared dispatcher context and the session id, and can invalidate the session.
 */
package com.dorvaza.web.portal;

import java.util.Enumeration;

public interface DispatcherSession {
  public static final int SCOPE_SESSION = 0;
  public static final int SCOPE_APP = 1;

  public DispatcherContext getDispatcherContext();

  public Object getAttribute(String name);

  public Enumeration getAttributeNames();

  public Object getAttribute(String name,
                             int scope);

  public Enumeration getAttributeNames(int scope);

  public void setAttribute(String name,
                           Object value);

  public void removeAttribute(String name);

  public void setAttribute(String name,
                           Object value,
                           int scope);

  public void removeAttribute(String name,
                              int scope);

  public String getId();

  public void invalidate();
}
