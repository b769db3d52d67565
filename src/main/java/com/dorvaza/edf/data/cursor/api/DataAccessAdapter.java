/*
 * Turns each typed getter into a read of getObject(int): the value's string form, trimmed for
 * conversions, is parsed into the asked type, and each name-based getter first maps the name
 * through findColumn. Subclasses give the row by overriding getObject; left as is, every read
 * gives null, zero or false. A null value reads as 0, false or null and sets the wasNull flag.
 */
package com.dorvaza.edf.data.cursor.api;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * A DataAccess whose typed getters convert getObject(int); subclasses give getObject(int),
 * getMetaData() and, for names, findColumn(String).
 */
public class DataAccessAdapter implements DataAccess {

  /**
   * Set by each read that goes through text or getString; getObject itself leaves it alone.
   */
  private boolean wasNull;

  public int getRow() {
    return 0;
  }

  public boolean wasNull() {
    return wasNull;
  }

  public Object getObject(int column) {
    return null;
  }

  public DataAccessMetaData getMetaData() {
    return null;
  }

  public int findColumn(String column) {
    // Left at -1, a name-based read passes column -1 to getObject unless a subclass maps names.
    return -1;
  }

  public DataAccess getPersistentDataAccess() {
    return this;
  }

  /**
   * Trimmed so padded text such as " 42 " still parses; getString keeps the text untrimmed.
   */
  private String text(int column) {
    Object value = getObject(column);
    wasNull = value == null;
    return value == null ? null : value.toString().trim();
  }

  public String getString(int column) {
    Object value = getObject(column);
    wasNull = value == null;
    return value == null ? null : value.toString();
  }

  public boolean getBoolean(int column) {
    // Only "true", in any letter case, gives true; null or any other text gives false.
    return Boolean.valueOf(text(column)).booleanValue();
  }

  public byte getByte(int column) {
    // The narrowing cast keeps the low bits, so a value of 300 reads as 44.
    return (byte) getLong(column);
  }

  public short getShort(int column) {
    return (short) getLong(column);
  }

  public int getInt(int column) {
    return (int) getLong(column);
  }

  public long getLong(int column) {
    String text = text(column);
    // Text that is not a whole number, such as "4.5", makes parseLong throw NumberFormatException.
    return text == null ? 0 : Long.parseLong(text);
  }

  public float getFloat(int column) {
    return (float) getDouble(column);
  }

  public double getDouble(int column) {
    String text = text(column);
    return text == null ? 0 : Double.parseDouble(text);
  }

  public BigDecimal getBigDecimal(int column) {
    String text = text(column);
    return text == null ? null : new BigDecimal(text);
  }

  public BigDecimal getBigDecimal(int column, int scale) {
    BigDecimal value = getBigDecimal(column);
    // Rounds half up, so 2.345 at scale 2 gives 2.35.
    return value == null ? null : value.setScale(scale, BigDecimal.ROUND_HALF_UP);
  }

  public byte[] getBytes(int column) {
    String text = getString(column);
    // Encodes with the platform's default charset.
    return text == null ? null : text.getBytes();
  }

  public Date getDate(int column) {
    String text = text(column);
    // Expects the JDBC escape form, such as "2004-03-01"; other text makes valueOf throw
    // IllegalArgumentException.
    return text == null ? null : Date.valueOf(text);
  }

  public Time getTime(int column) {
    String text = text(column);
    return text == null ? null : Time.valueOf(text);
  }

  public Timestamp getTimestamp(int column) {
    String text = text(column);
    return text == null ? null : Timestamp.valueOf(text);
  }

  public Object getObject(String column) {
    return getObject(findColumn(column));
  }

  public String getString(String column) {
    return getString(findColumn(column));
  }

  public boolean getBoolean(String column) {
    return getBoolean(findColumn(column));
  }

  public byte getByte(String column) {
    return getByte(findColumn(column));
  }

  public short getShort(String column) {
    return getShort(findColumn(column));
  }

  public int getInt(String column) {
    return getInt(findColumn(column));
  }

  public long getLong(String column) {
    return getLong(findColumn(column));
  }

  public float getFloat(String column) {
    return getFloat(findColumn(column));
  }

  public double getDouble(String column) {
    return getDouble(findColumn(column));
  }

  public BigDecimal getBigDecimal(String column) {
    return getBigDecimal(findColumn(column));
  }

  public BigDecimal getBigDecimal(String column, int scale) {
    return getBigDecimal(findColumn(column), scale);
  }

  public byte[] getBytes(String column) {
    return getBytes(findColumn(column));
  }

  public Date getDate(String column) {
    return getDate(findColumn(column));
  }

  public Time getTime(String column) {
    return getTime(findColumn(column));
  }

  public Timestamp getTimestamp(String column) {
    return getTimestamp(findColumn(column));
  }
}
