package com.dorvaza.edf.data.cursor.api;

/**
 * Changes a cursor's rows.
 */
public interface CursorModification {
}
