package com.dorvaza.web.portal.servlet;

import com.dorvaza.web.portal.DispatcherRequest;
import com.dorvaza.web.portal.DispatcherSession;

import java.security.Principal;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class DispatcherServletRequest implements DispatcherRequest {

  protected HttpServletRequest delegate;

  public DispatcherServletRequest(HttpServletRequest delegate) {
    this.delegate = delegate;
  }

  public String getAuthType() {
    return delegate.getAuthType();
  }

  public String getContextPath() {
    return delegate.getContextPath();
  }

  public String getRemoteUser() {
    return delegate.getRemoteUser();
  }

  public Principal getUserPrincipal() {
    return delegate.getUserPrincipal();
  }

  public boolean isUserInRole(String role) {
    return delegate.isUserInRole(role);
  }

  public String getParameter(String name) {
    return delegate.getParameter(name);
  }

  public Enumeration getParameterNames() {
    return delegate.getParameterNames();
  }

  public String[] getParameterValues(String name) {
    return delegate.getParameterValues(name);
  }

  public Map getParameterMap() {
    return delegate.getParameterMap();
  }

  public String getRequestedSessionId() {
    return delegate.getRequestedSessionId();
  }

  public boolean isRequestedSessionIdValid() {
    return delegate.isRequestedSessionIdValid();
  }

  public boolean isSecure() {
    return delegate.isSecure();
  }

  public Locale getLocale() {
    return delegate.getLocale();
  }

  public Enumeration getLocales() {
    return delegate.getLocales();
  }

  public String getScheme() {
    return delegate.getScheme();
  }

  public String getServerName() {
    return delegate.getServerName();
  }

  public int getServerPort() {
    return delegate.getServerPort();
  }

  public DispatcherSession getDispatcherSession() {
    return DispatcherServletSession.getInstance(delegate.getSession());
  }

  public String toString() {
    return delegate.getRequestURI() + (delegate.getQueryString() == null ? "" : "?" + delegate.getQueryString());
  }
}
