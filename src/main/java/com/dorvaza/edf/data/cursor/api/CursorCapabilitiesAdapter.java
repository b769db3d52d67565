/*
 * A base whose getCursor gives null unless a subclass overrides it.
 */
package com.dorvaza.edf.data.cursor.api;

public class CursorCapabilitiesAdapter implements CursorCapabilities {

  public Cursor getCursor() {
    return null;
  }
}
