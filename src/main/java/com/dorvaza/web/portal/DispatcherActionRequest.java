/*
 * Action-phase request that also gives raw access to the request body, as bytes or characters.
 */
package com.dorvaza.web.portal;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;

public interface DispatcherActionRequest extends DispatcherRequest {

  public InputStream getInputStream() throws IOException;

  public BufferedReader getReader() throws IOException;
}
