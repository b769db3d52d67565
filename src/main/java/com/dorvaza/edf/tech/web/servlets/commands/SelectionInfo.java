package com.dorvaza.edf.tech.web.servlets.commands;

/**
 * The data of a selection command: the index chosen (a tab, a row).
 */
public class SelectionInfo {

  private int index;

  /**
   * The index is kept as received, with no range check.
   */
  public SelectionInfo(int index) {
    this.index = index;
  }

  public int getIndex() {
    return index;
  }
}
