/*
 * Editor whose constructor calls removeAll after the superclass setup; unInstall does nothing and
 * isolate only calls it.
 */
package dorvaza.olap.designer;

import javax.swing.JTree;

public class MeasureEditor extends NodeEditor {
    public MeasureEditor(JTree designer, DesignerNode dn) {
        super(designer, dn);
        removeAll();
    }
    public void unInstall() {}
    public void isolate() {
        unInstall();
    }
}
