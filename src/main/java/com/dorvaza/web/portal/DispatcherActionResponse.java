/*
 * Action-phase response through which an action sets render parameters or asks for a redirect.
 */
package com.dorvaza.web.portal;

import java.io.IOException;

public interface DispatcherActionResponse extends DispatcherResponse {

  public void setRenderParameter(String name,
                                 String value);

  public void sendRedirect(String location) throws IOException;
}
