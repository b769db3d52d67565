/*
 * Presents the servlet context through the DispatcherContext interface, passing every call
 * straight to the wrapped ServletContext. Attributes set here are therefore ordinary servlet
 * context attributes, visible to the rest of the web application. getInstance keeps one wrapper
 * per servlet context by storing it as an attribute of that same context, and
 * DispatcherServletSession hands that wrapper to callers.
 */
package com.dorvaza.web.portal.servlet;

import com.dorvaza.web.portal.DispatcherContext;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;

import javax.servlet.ServletContext;

public class DispatcherServletContext implements DispatcherContext {

  private ServletContext servletContext;

  public DispatcherServletContext(ServletContext servletContext) {
    this.servletContext = servletContext;
  }

  public String getMimeType(String str) {
    return servletContext.getMimeType(str);
  }

  public String getRealPath(String str) {
    return servletContext.getRealPath(str);
  }

  public URL getResource(String str) throws MalformedURLException {
    return servletContext.getResource(str);
  }

  public InputStream getResourceAsStream(String str) {
    return servletContext.getResourceAsStream(str);
  }

  public Object getAttribute(String str) {
    return servletContext.getAttribute(str);
  }

  public Enumeration getAttributeNames() {
    return servletContext.getAttributeNames();
  }

  public String getInitParameter(String str) {
    return servletContext.getInitParameter(str);
  }

  public Enumeration getInitParameterNames() {
    return servletContext.getInitParameterNames();
  }

  public void log(String str) {
    servletContext.log(str);
  }

  public void log(String str, Throwable throwable) {
    servletContext.log(str, throwable);
  }

  public void removeAttribute(String str) {
    servletContext.removeAttribute(str);
  }

  public void setAttribute(String str, Object obj) {
    servletContext.setAttribute(str, obj);
  }

  /**
   * Attribute name under which the shared wrapper is stored in its own servlet context.
   */
  private static final String CONTEXT_ATTRIBUTE_KEY = "portal.dispatcher.context";

  /**
   * Synchronized on the class, so two first requests cannot both create and store a wrapper; later
   * calls read the stored one. Any other kind of object stored under this key by other code fails
   * the cast with ClassCastException.
   */
  public static synchronized DispatcherServletContext getInstance(ServletContext servletContext) {
    DispatcherServletContext context = (DispatcherServletContext) servletContext.getAttribute(CONTEXT_ATTRIBUTE_KEY);
    if(context == null){
      context = new DispatcherServletContext(servletContext);
      servletContext.setAttribute(CONTEXT_ATTRIBUTE_KEY, context);
    }

    return context;
  }
}
