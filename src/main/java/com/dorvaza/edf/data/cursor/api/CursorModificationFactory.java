/*
 * Makes the CursorModification for a cursor spec; an implementation may return null.
 */
package com.dorvaza.edf.data.cursor.api;

public interface CursorModificationFactory {

  public CursorModification createCursorModification(CursorSpec cursorSpec);
}
