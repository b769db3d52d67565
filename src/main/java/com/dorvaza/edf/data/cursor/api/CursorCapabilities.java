package com.dorvaza.edf.data.cursor.api;

/**
 * What a cursor can do; it names its cursor.
 */
public interface CursorCapabilities {

  /**
   * The cursor described; the adapter's default gives null.
   */
  public Cursor getCursor();
}
