package com.dorvaza.edf.data.cursor.api;

/**
 * A scrollable set of rows (options of a control); rows are read through getDataAccess().
 */
public interface Cursor {

  public String getId();

  /**
   * True when there are more than n rows, so moreThan(0) tells whether any exist.
   */
  public boolean moreThan(int n);

  public void search(Object s);

  public boolean next();

  public boolean previous();

  public boolean first();

  public boolean last();

  public void beforeFirst();

  public void afterLast();

  /**
   * Returns whether the cursor now stands on a row.
   */
  public boolean absolute(int n);

  public boolean relative(int n);

  public int getRow();

  public ObjectAccess getObjectAccess();

  public RecordAccess getRecordAccess();

  public DataAccess getDataAccess();

  public CursorCapabilities getCursorCapabilities();

  public void close();
}
