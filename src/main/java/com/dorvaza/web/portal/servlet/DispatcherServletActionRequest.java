package com.dorvaza.web.portal.servlet;

import com.dorvaza.web.portal.DispatcherActionRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;

public class DispatcherServletActionRequest extends DispatcherServletRequest implements DispatcherActionRequest {

  public DispatcherServletActionRequest(HttpServletRequest delegate) {
    super(delegate);
  }

  public InputStream getInputStream() throws IOException {
    return delegate.getInputStream();
  }

  public BufferedReader getReader() throws IOException {
    return delegate.getReader();
  }
}
