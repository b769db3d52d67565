package dorvaza.wt.grid;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Shows the nodes of an AxisTreeModel: the axis as a folder, the items by their labels.
 */
public class AxisTreeCellRenderer extends DefaultTreeCellRenderer {
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
                                                  boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        // The root has no grid path; it gets the folder icon even when it has no children, where
        // the leaf icon would otherwise show.
        if (value instanceof AxisTreeNode && ((AxisTreeNode) value).getGridPath() == null) {
            setIcon(expanded ? getOpenIcon() : getClosedIcon());
        }
        return this;
    }
}
