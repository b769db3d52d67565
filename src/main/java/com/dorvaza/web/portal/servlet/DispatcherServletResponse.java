/*
 * Shared base of the servlet responses; encodeURL returns the URL unchanged.
 */
package com.dorvaza.web.portal.servlet;

import com.dorvaza.web.portal.DispatcherResponse;

public class DispatcherServletResponse implements DispatcherResponse {

  public String encodeURL(String url) {
    return url;
  }
}
