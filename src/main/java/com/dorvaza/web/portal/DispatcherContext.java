package com.dorvaza.web.portal;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;

public interface DispatcherContext {

  public String getMimeType(String file);

  public String getRealPath(String path);

  public URL getResource(String path) throws MalformedURLException;

  public InputStream getResourceAsStream(String path);

  public Object getAttribute(String name);

  public Enumeration getAttributeNames();

  public String getInitParameter(String name);

  public Enumeration getInitParameterNames();

  public void log(String msg);

  public void log(String message, Throwable throwable);

  public void removeAttribute(String name);

  public void setAttribute(String name, Object object);
}
