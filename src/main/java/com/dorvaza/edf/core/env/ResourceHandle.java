package com.dorvaza.edf.core.env;

import java.io.IOException;
import java.io.InputStream;

/**
 * A named resource found by a ResourceResolver.
 */
public interface ResourceHandle {

  public String getName();

  /**
   * The caller closes the stream, as SessionContext and ApplicationContext do.
   */
  public InputStream getInputStream() throws IOException;
}
