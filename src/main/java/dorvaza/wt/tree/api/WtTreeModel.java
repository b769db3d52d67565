package dorvaza.wt.tree.api;

import javax.swing.tree.TreeModel;

/**
 * Tree drawn by the web tree tags; the user objects of its nodes are WtTreeNodeData.
 */
public interface WtTreeModel extends TreeModel {
}
