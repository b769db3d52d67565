/*
 * Contract every portlet meets: processAction handles a request's input, then render writes the
 * page that follows.
 */
package com.dorvaza.web.portal;

public interface DispatcherPortlet {

  public void processAction(DispatcherActionRequest request,
                            DispatcherActionResponse response) throws DispatcherException;

  public void render(DispatcherRenderRequest request,
                     DispatcherRenderResponse response) throws DispatcherException;
}
