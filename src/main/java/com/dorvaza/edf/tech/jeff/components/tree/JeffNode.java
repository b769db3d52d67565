/*
 * A model item shown in a JeffTreeModel, with the definition path that model uses to find its node
 * spec; the child count and label are asked of the model on each call.
 */
package com.dorvaza.edf.tech.jeff.components.tree;

import com.dorvaza.edf.form.engine.api.ModelItem;

/**
 * A node of a JeffTreeModel: a model item shown in the tree.
 */
public class JeffNode {

  private JeffTreeModel treeModel;
  private ModelItem item;
  private String definitionPath;

  public JeffNode(JeffTreeModel treeModel, ModelItem item, String definitionPath) {
    this.treeModel = treeModel;
    this.item = item;
    this.definitionPath = definitionPath;
  }

  public ModelItem getModelItem() {
    return item;
  }

  public String getDefinitionPath() {
    return definitionPath;
  }

  public int getChildCount() {
    return treeModel.getChildCount(this);
  }

  public boolean equals(Object o) {
    // Compares item identity, so the fresh nodes the model makes on every call still match in
    // indexOf and tree paths.
    return o instanceof JeffNode && ((JeffNode) o).item == item;
  }

  public int hashCode() {
    return item.hashCode();
  }

  public String toString() {
    return treeModel.getLabel(this);
  }
}
