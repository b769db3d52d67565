/*
 * Render request that DispatcherServlet builds from the servlet request and the render parameters
 * set during the action phase.
 */
package com.dorvaza.web.portal.servlet;

import com.dorvaza.web.portal.DispatcherRenderRequest;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class DispatcherServletRenderRequest extends DispatcherServletRequest implements DispatcherRenderRequest {

  private Map renderParameters;

  /**
   * Creates a new DispatcherServletRenderRequest object.
   */
  public DispatcherServletRenderRequest(HttpServletRequest delegate, Map renderParameters) {
    super(delegate);
    // The map may be null when the action set no parameters. Both lookups then act as if it were
    // empty, giving null and an empty iterator.
    this.renderParameters = renderParameters;
  }

  public String getRenderParameter(String str) {
    return renderParameters == null ? null : (String) renderParameters.get(str);
  }

  public Iterator getRenderParameterNames() {
    return renderParameters == null ? Collections.EMPTY_LIST.iterator() : renderParameters.keySet().iterator();
  }
}
