/*
 * Collects what processAction asks for, render parameters and a redirect location, without
 * touching the servlet response. DispatcherServlet reads both back afterwards.
 */
package com.dorvaza.web.portal.servlet;

import com.dorvaza.web.portal.DispatcherActionResponse;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DispatcherServletActionResponse extends DispatcherServletResponse implements DispatcherActionResponse {

  private HashMap renderParameters;
  private String redirectLocation;

  /**
   * Creates a new DispatcherServletActionResponse object.
   */
  public DispatcherServletActionResponse() {
  }

  /**
   * The map is made on first use, so getRenderParameters returns null until a parameter is set.
   * Setting a name again replaces its value.
   */
  public void setRenderParameter(String name, String value) {
    if (renderParameters == null) {
      renderParameters = new HashMap();
    }
    renderParameters.put(name, value);
  }

  public String getRenderParameterValue(String name) {
    return renderParameters == null ? null : (String) renderParameters.get(name);
  }

  public Iterator getRenderParameterNames() {
    return renderParameters == null ? Collections.EMPTY_LIST.iterator() : renderParameters.keySet().iterator();
  }

  public Map getRenderParameters() {
    return renderParameters;
  }

  /**
   * Only records the location, and the last call wins; the servlet sends the real redirect after
   * processAction returns.
   */
  public void sendRedirect(String location) throws IOException {
    redirectLocation = location;
  }

  public String getRedirectLocation() {
    return redirectLocation;
  }
}
