package com.dorvaza.edf.tech.jeff.ui;

import java.util.ArrayList;
import java.util.List;

import com.dorvaza.edf.data.cursor.api.Cursor;
import com.dorvaza.edf.data.cursor.api.DataAccess;
import com.dorvaza.edf.data.cursor.api.DataAccessMetaData;
import com.dorvaza.edf.form.engine.FormModelImpl;
import com.dorvaza.edf.form.engine.api.ModelItem;

/**
 * One option of a bound control: the label shown and the value stored; it shows as its label.
 */
public class Option {

  private String label;
  private String value;
  private Object data;

  public Option(String label, String value, Object data) {
    this.label = label;
    this.value = value;
    this.data = data;
  }

  public String getLabel() {
    return label;
  }

  public String getValue() {
    return value;
  }

  /** What the cursor gave besides label and value (a node for node set cursors). */
  public Object getData() {
    return data;
  }

  public String toString() {
    // A null label shows as an empty string, so a list renderer never shows "null".
    return label == null ? "" : label;
  }

  /** The options the form gives the item. */
  public static List getOptions(ModelItem item) {
    List options = new ArrayList();
    // With no item the result is an empty list, never null.
    if (item == null)
      return options;
    // This assumes the item's form model is a FormModelImpl.
    Cursor cursor = ((FormModelImpl) item.getFormModel()).createOptionsCursor(item);
    if (cursor == null)
      return options;
    try {
      while (cursor.next()) {
        DataAccess data = cursor.getDataAccess();
        DataAccessMetaData meta = data.getMetaData();
        // Label and value come from the columns the metadata names. The extra data is read from
        // column 2 by position.
        options.add(new Option(data.getString(meta.getColumnLabel()), data.getString(meta.getColumnValue()), data.getObject(2)));
      }
    } finally {
      // The cursor is closed even when reading a row throws.
      cursor.close();
    }
    return options;
  }
}
