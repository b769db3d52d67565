/*
 * Capabilities adapter that keeps the Cursor passed to its constructor and returns it from
 * getCursor.
 */
package com.dorvaza.scorecard.editor.edf.script;

import com.dorvaza.edf.data.cursor.api.Cursor;
import com.dorvaza.edf.data.cursor.api.CursorCapabilitiesAdapter;

public class BSCCursorCapabilities extends CursorCapabilitiesAdapter {
  private Cursor c;
  
  public BSCCursorCapabilities(Cursor c) {
    super();
    this.c = c;
  }
  

  public Cursor getCursor() {
    return c;
  }

}
