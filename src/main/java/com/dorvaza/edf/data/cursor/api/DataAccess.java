/*
 * Reads the column values of the row a cursor stands on, each type both by column index and by
 * column name; wasNull tells whether the last value read was null, and getMetaData names the
 * label, value and description columns.
 */
package com.dorvaza.edf.data.cursor.api;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * The current row of a cursor, read by column index or name.
 */
public interface DataAccess {

  public int getRow();

  /**
   * Has meaning only after a getter has run, and refers to the last value read.
   */
  public boolean wasNull();

  public String getString(int column);

  public boolean getBoolean(int column);

  public byte getByte(int column);

  public short getShort(int column);

  public int getInt(int column);

  public long getLong(int column);

  public float getFloat(int column);

  public double getDouble(int column);

  /**
   * The scale is the number of digits after the decimal point of the result.
   */
  public BigDecimal getBigDecimal(int column, int scale);

  public byte[] getBytes(int column);

  public Date getDate(int column);

  public Time getTime(int column);

  public Timestamp getTimestamp(int column);

  public String getString(String column);

  public boolean getBoolean(String column);

  public byte getByte(String column);

  public short getShort(String column);

  public int getInt(String column);

  public long getLong(String column);

  public float getFloat(String column);

  public double getDouble(String column);

  public BigDecimal getBigDecimal(String column, int scale);

  public byte[] getBytes(String column);

  public Date getDate(String column);

  public Timestamp getTimestamp(String column);

  public Time getTime(String column);

  public DataAccessMetaData getMetaData();

  public Object getObject(int column);

  public Object getObject(String column);

  /**
   * Maps a column name to the index that the index-based getters take.
   */
  public int findColumn(String column);

  public BigDecimal getBigDecimal(int column);

  public BigDecimal getBigDecimal(String column);

  /** A view of the row that stays as it is when the cursor moves. */
  public DataAccess getPersistentDataAccess();
}
