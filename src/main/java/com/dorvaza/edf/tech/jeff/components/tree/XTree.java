package com.dorvaza.edf.tech.jeff.components.tree;

import javax.swing.JScrollPane;
import javax.swing.JTree;

/**
 * The scroll pane of an EditFormPanel's tree; its id names it as an event target
 * ("formControl:&lt;id&gt;").
 */
public class XTree extends JScrollPane {

  private JTree tree;
  /**
   * This is null until setID is called.
   */
  private String id;

  public XTree(JTree tree) {
    super(tree);
    this.tree = tree;
  }

  public JTree getTree() {
    return tree;
  }

  public String getID() {
    return id;
  }

  public void setID(String id) {
    this.id = id;
  }
}
