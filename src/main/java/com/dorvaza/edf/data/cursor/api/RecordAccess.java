package com.dorvaza.edf.data.cursor.api;

/**
 * The current row of a cursor as a record.
 */
public interface RecordAccess {
}
