package dorvaza.olap.designer;

import javax.swing.JTree;

/**
 * Editor of the node grouping the dimensions: it has no content. Its unInstall and isolate do
 * nothing.
 */
public class DimensionEditor extends NodeEditor {
    public DimensionEditor(JTree designer, DesignerNode dn) {
        super(designer, dn);
        // Drops what the base constructor added, so the grouping node shows no content.
        removeAll();
    }
    public void unInstall() {}
    public void isolate() {
        unInstall();
    }
}
