package com.dorvaza.edf.tech.jeff.ui.table;

import javax.swing.table.TableCellRenderer;

/**
 * A renderer an XTable column names by class; the table gives it its model and column.
 */
public abstract class XTableCellRenderer implements TableCellRenderer {

  protected XTableModel xModel;
  protected XTableColumnModel columnModel;

  /**
   * Called right after the renderer is made from its class name. Until then both fields are null.
   */
  public void setXTableModel(XTableModel xModel, XTableColumnModel columnModel) {
    this.xModel = xModel;
    this.columnModel = columnModel;
  }
}
