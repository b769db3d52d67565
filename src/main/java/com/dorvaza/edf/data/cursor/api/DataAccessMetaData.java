package com.dorvaza.edf.data.cursor.api;

import java.sql.ResultSetMetaData;

/**
 * Which columns of a row hold the label, the value and the description (-1 for none).
 */
public interface DataAccessMetaData {

  /**
   * 0-based column indexes; ListCursor's label is 0 and value 1.
   */
  public int getColumnLabel();

  public int getColumnValue();

  public int getDescriptionColumn();

  public ResultSetMetaData getResultSetMetadata();
}
