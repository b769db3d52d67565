/*
 * Server node editor that removes every component its NodeEditor constructor added.
 */
package dorvaza.olap.admsrv;

import javax.swing.JTree;

public class ServerEditor extends NodeEditor {
    public ServerEditor(JTree designer, AdmServerNode selectedNode) {
        super(designer, selectedNode);
        removeAll();
    }
}
