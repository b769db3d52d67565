package com.dorvaza.edf.tech.web.servlets.commands;

/**
 * The data of a tree selection command: the node (model item) chosen.
 */
public class TreeSelectionInfo {

  private Object selectedNode;

  /**
   * SelectionCommand passes the ModelItem chosen.
   */
  public TreeSelectionInfo(Object selectedNode) {
    this.selectedNode = selectedNode;
  }

  public Object getSelectedNode() {
    return selectedNode;
  }
}
