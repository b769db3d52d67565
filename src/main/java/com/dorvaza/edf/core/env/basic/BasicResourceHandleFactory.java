/*
 * Wraps a name and an already opened stream in a ResourceHandle. Every call to getInputStream
 * returns that same stream, so it can be read only once, and the reader must close it.
 */
package com.dorvaza.edf.core.env.basic;

import java.io.InputStream;

import com.dorvaza.edf.core.env.ResourceHandle;

/**
 * Makes resource handles over an already opened stream.
 */
public class BasicResourceHandleFactory {

  public static ResourceHandle createResourceHandle(final String name, final InputStream in) {
    return new ResourceHandle() {
      public String getName() {
        return name;
      }

      public InputStream getInputStream() {
        return in;
      }
    };
  }
}
