package com.dorvaza.edf.data.cursor.api;

/**
 * The current row of a cursor as an object.
 */
public interface ObjectAccess {
}
