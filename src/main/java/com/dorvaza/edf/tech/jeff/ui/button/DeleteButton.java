/*
 * A button that, when a table has been attached, deletes that table's selected row before the
 * inherited press dispatches its form event.
 */
package com.dorvaza.edf.tech.jeff.ui.button;

import javax.swing.Icon;

import com.dorvaza.edf.tech.jeff.ui.table.XTable;

/**
 * Pressing it removes the selected row of its table.
 */
public class DeleteButton extends XButton {

  private XTable table;

  public DeleteButton(String text, Icon icon) {
    super(text, icon);
  }

  public void setXTable(XTable table) {
    this.table = table;
  }

  protected void pressed() {
    if (table != null)
      table.deleteSelectedRow();
    super.pressed();
  }
}
