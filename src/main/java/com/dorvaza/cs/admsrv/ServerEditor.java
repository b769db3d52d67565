package com.dorvaza.cs.admsrv;

import javax.swing.JTree;

/**
 * Editor panel for a server node; it shows no components.
 */
public class ServerEditor extends NodeEditor {
    /**
     * The base editor's components are built and then dropped, leaving an empty panel.
     */
    public ServerEditor(JTree designer, AdmServerNode node) {
        super(designer, node);
        removeAll();
    }
}
