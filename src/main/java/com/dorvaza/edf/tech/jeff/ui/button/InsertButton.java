/*
 * A button that, when a table has been attached, adds a row to it before the inherited press
 * dispatches its form event.
 */
package com.dorvaza.edf.tech.jeff.ui.button;

import javax.swing.Icon;

import com.dorvaza.edf.tech.jeff.ui.table.XTable;

/**
 * Pressing it adds a row to its table.
 */
public class InsertButton extends XButton {

  private XTable table;

  public InsertButton(String text, Icon icon) {
    super(text, icon);
  }

  public void setXTable(XTable table) {
    this.table = table;
  }

  protected void pressed() {
    if (table != null)
      table.addRow();
    super.pressed();
  }
}
