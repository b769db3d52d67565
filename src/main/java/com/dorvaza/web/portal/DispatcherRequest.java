/*
 * Common view of an incoming request, shared by the action and render phases. It covers
 * authentication and roles, request parameters, session id state, locales, scheme, server name and
 * port. It also yields the dispatcher session, through which attributes at session or application
 * scope are reached.
 */
package com.dorvaza.web.portal;

import java.security.Principal;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;

public interface DispatcherRequest {

  public String getAuthType();

  public String getContextPath();

  public String getRemoteUser();

  public Principal getUserPrincipal();

  public boolean isUserInRole(String role);

  public String getParameter(String name);

  public Enumeration getParameterNames();

  public String[] getParameterValues(String name);

  public Map getParameterMap();

  public String getRequestedSessionId();

  public boolean isRequestedSessionIdValid();

  public boolean isSecure();

  public Locale getLocale();

  public Enumeration getLocales();

  public String getScheme();

  public String getServerName();

  public int getServerPort();

  public DispatcherSession getDispatcherSession();
}
