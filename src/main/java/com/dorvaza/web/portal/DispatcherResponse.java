/*
 * Base for both action and render responses; URL encoding is all they share.
 */
package com.dorvaza.web.portal;

public interface DispatcherResponse {

  public String encodeURL(String url);
}
