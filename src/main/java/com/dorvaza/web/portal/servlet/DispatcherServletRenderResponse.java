/*
 * Render response that forwards the output, buffering, content type and locale calls to the
 * servlet response of the current request. include runs the request dispatcher for a path against
 * the stored servlet request and response, so the included resource writes into the same output.
 */
package com.dorvaza.web.portal.servlet;

import com.dorvaza.web.portal.DispatcherRenderRequest;
import com.dorvaza.web.portal.DispatcherRenderResponse;

import dorvaza.util.log.ILog;
import dorvaza.util.log.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DispatcherServletRenderResponse extends DispatcherServletResponse implements DispatcherRenderResponse {

  /**
   * Kept for include, which needs the servlet request to obtain a request dispatcher.
   */
  private HttpServletRequest request;
  private HttpServletResponse response;
  private ILog log;

  public DispatcherServletRenderResponse(HttpServletRequest request, HttpServletResponse response, ILog log) {
    this.response = response;
    this.request = request;
    this.log = log;
  }

  public void setContentType(String str) {
    response.setContentType(str);
  }

  public String getCharacterEncoding() {
    return response.getCharacterEncoding();
  }

  public PrintWriter getWriter() throws IOException {
    return response.getWriter();
  }

  public OutputStream getOutputStream() throws IOException {
    return response.getOutputStream();
  }

  public Locale getLocale() {
    return response.getLocale();
  }

  public void setBufferSize(int i) {
    response.setBufferSize(i);
  }

  public int getBufferSize() {
    return response.getBufferSize();
  }

  public void flushBuffer() throws IOException {
    response.flushBuffer();
  }

  public boolean isCommitted() {
    return response.isCommitted();
  }

  public void reset() {
    response.reset();
  }

  /**
   * The request and response arguments go unused, since the include runs on the stored servlet
   * pair. A ServletException becomes an IOException carrying only its text, and
   * BasicPortlet.includePage wraps that in turn as a DispatcherException.
   */
  public void include(String str, DispatcherRenderRequest request, DispatcherRenderResponse response) throws
      IOException {
    try {
      log.debug("Including " + str);
      this.request.getRequestDispatcher(str).include(this.request, this.response);
    }
    catch (ServletException e) {
      Log.debug(e);
      throw new IOException("ServletException: " + e);
    }
  }
}
