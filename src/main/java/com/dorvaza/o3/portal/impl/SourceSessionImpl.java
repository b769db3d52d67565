/*
 * Represents one opened source and is built from a cube view model, whose browser cube is kept for
 * metadata lookup and closing. The query model is created lazily on first request and reused after
 * that. Because the object is an HttpSessionBindingListener, removing it from an HTTP session or
 * invalidating that session calls close. close releases the query model and the underlying cube.
 */
package com.dorvaza.o3.portal.impl;

import com.dorvaza.o3.portal.api.O3PortalQueryModel;
import com.dorvaza.o3.portal.api.O3PortalSession;
import com.dorvaza.o3.portal.api.O3PortalSourceSession;

import dorvaza.o3.browser.BrowserCube;
import dorvaza.o3.browser.CubeViewModel;
import dorvaza.o3.schema.Metadata;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

public class SourceSessionImpl implements O3PortalSourceSession, HttpSessionBindingListener
{
  private QueryModelImpl queryModel;
  private O3PortalSessionImpl portalSession;
  private CubeViewModel cubeViewModel;
  private BrowserCube browserCube;

  public SourceSessionImpl(O3PortalSessionImpl portalSession, CubeViewModel cubeViewModel)
  {
    this.portalSession = portalSession;
    this.cubeViewModel = cubeViewModel;
    this.browserCube = cubeViewModel.getBrowserCube();
  }

  public Metadata getMetadata()
  {
    return browserCube.getCube().getCube().getMetadata();
  }

  /**
   * Synchronized so that concurrent requests on one session share a single QueryModelImpl instead
   * of each creating one.
   */
  public synchronized O3PortalQueryModel getQueryModel() {
    if(queryModel != null) return queryModel;
    queryModel = new QueryModelImpl(portalSession, cubeViewModel);
    return queryModel;
  }

  public void close() {
    // close can be repeated: both fields end up null, so a second call does nothing. getMetadata
    // must not be called afterwards because browserCube is then null.
    if( queryModel!=null )
    {
      queryModel.close();
      queryModel = null;
    }
    if( browserCube != null && browserCube.getCube() != null)
    {
        browserCube.getCube().close();
    }
    browserCube = null;
  }

  public O3PortalSession getO3PortalSession()
  {
      return portalSession;
  }

  public void valueBound(HttpSessionBindingEvent httpSessionBindingEvent) {
    // NO-OP
  }

  /**
   * Unbinding from the session is the cleanup path when a source is dropped without an explicit
   * close command.
   */
  public void valueUnbound(HttpSessionBindingEvent httpSessionBindingEvent) {
    close();
  }

}
