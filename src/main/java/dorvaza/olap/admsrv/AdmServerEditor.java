/*
 * Root-node editor that removes everything the NodeEditor constructor added, so it shows nothing.
 */
package dorvaza.olap.admsrv;

import javax.swing.JTree;

public class AdmServerEditor extends NodeEditor {

    public AdmServerEditor(JTree designer, AdmServerNode node) {
        super(designer, node);
        removeAll();
    }
}
