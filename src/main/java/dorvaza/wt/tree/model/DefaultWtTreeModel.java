package dorvaza.wt.tree.model;

import dorvaza.wt.tree.api.WtTreeModel;
import dorvaza.wt.tree.api.WtTreeNodeData;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Tree of DefaultMutableTreeNodes whose root holds the given node data.
 */
public class DefaultWtTreeModel extends DefaultTreeModel implements WtTreeModel {

    public DefaultWtTreeModel(WtTreeNodeData rootNodeData) {
        // The root allows children, so nodes can be inserted under it; while it has none,
        // DefaultTreeModel still reports it as a leaf.
        super(new DefaultMutableTreeNode(rootNodeData, true));
    }
}
