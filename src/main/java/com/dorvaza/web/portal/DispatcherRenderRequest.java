/*
 * Render-phase request exposing the render parameters set during the action phase.
 */
package com.dorvaza.web.portal;

import java.util.Iterator;

public interface DispatcherRenderRequest extends DispatcherRequest {

  public String getRenderParameter(String name);

  public Iterator getRenderParameterNames();
}
