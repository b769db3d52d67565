/*
 * Holds a list of Object[] rows, column 0 the label and column 1 the value, and a current row
 * number that absolute clamps between 0 (before the first) and size + 1 (after the last); next,
 * previous, first, last and relative all go through absolute. getDataAccess captures the current
 * row's array in a reader, so later moves leave the values it reads as they were, though its
 * getRow follows the cursor.
 */
package com.dorvaza.edf.form.cursor;

import java.util.List;

import com.dorvaza.edf.data.cursor.api.Cursor;
import com.dorvaza.edf.data.cursor.api.CursorCapabilities;
import com.dorvaza.edf.data.cursor.api.CursorCapabilitiesAdapter;
import com.dorvaza.edf.data.cursor.api.DataAccess;
import com.dorvaza.edf.data.cursor.api.DataAccessAdapter;
import com.dorvaza.edf.data.cursor.api.DataAccessMetaData;
import com.dorvaza.edf.data.cursor.api.ObjectAccess;
import com.dorvaza.edf.data.cursor.api.RecordAccess;

/**
 * A cursor over rows of {label, value, ...}; the row number is 1-based, 0 before the first row.
 */
public class ListCursor implements Cursor {

  /**
   * Shared by all readers: the label is in column 0, the value in column 1, and there is no
   * description column.
   */
  private static final DataAccessMetaData META = new DataAccessMetaData() {
    public int getColumnLabel() {
      return 0;
    }

    public int getColumnValue() {
      return 1;
    }

    public int getDescriptionColumn() {
      return -1;
    }

    public java.sql.ResultSetMetaData getResultSetMetadata() {
      return null;
    }
  };

  private String id;
  private List rows;
  private int row;

  public ListCursor(String id, List rows) {
    this.id = id;
    this.rows = rows;
  }

  public String getId() {
    return id;
  }

  public boolean moreThan(int n) {
    return rows.size() > n;
  }

  /** Moves to the first row whose value equals s, else after the last. */
  public void search(Object s) {
    // Compares the string form of s with column 1, so a null s matches the text "null"; with no
    // match the loop ends with row at size + 1.
    for (row = 1; row <= rows.size(); row++)
      if (String.valueOf(s).equals(((Object[]) rows.get(row - 1))[1]))
        return;
  }

  public boolean next() {
    return relative(1);
  }

  public boolean previous() {
    return relative(-1);
  }

  public boolean first() {
    return absolute(1);
  }

  public boolean last() {
    return absolute(rows.size());
  }

  public void beforeFirst() {
    row = 0;
  }

  public void afterLast() {
    row = rows.size() + 1;
  }

  public boolean absolute(int n) {
    // With 3 rows, absolute(7) sets row 4 and returns false, and absolute(-2) sets row 0 and
    // returns false.
    row = Math.max(0, Math.min(n, rows.size() + 1));
    return row >= 1 && row <= rows.size();
  }

  public boolean relative(int n) {
    return absolute(row + n);
  }

  public int getRow() {
    return row;
  }

  public ObjectAccess getObjectAccess() {
    return null;
  }

  public RecordAccess getRecordAccess() {
    return null;
  }

  public DataAccess getDataAccess() {
    final Object[] data = row >= 1 && row <= rows.size() ? (Object[]) rows.get(row - 1) : null;
    return new DataAccessAdapter() {
      public Object getObject(int column) {
        // Columns out of range and a position off the rows both read as null.
        return data == null || column < 0 || column >= data.length ? null : data[column];
      }

      public DataAccessMetaData getMetaData() {
        return META;
      }

      public int getRow() {
        // Gives the cursor's current row, not the row the data was taken from.
        return row;
      }
    };
  }

  public CursorCapabilities getCursorCapabilities() {
    return new CursorCapabilitiesAdapter() {
      public Cursor getCursor() {
        return ListCursor.this;
      }
    };
  }

  public void close() {
  }
}
