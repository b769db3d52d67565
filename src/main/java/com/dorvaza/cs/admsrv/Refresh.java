package com.dorvaza.cs.admsrv;

/**
 * Action that refreshes the editor of the selected node.
 */
public class Refresh extends javax.swing.AbstractAction {

/* Attributes ***************************************************/

    /** Tree whose selected node is refreshed. **/
    protected javax.swing.JTree designer;
    protected static dorvaza.util.I18N resources = com.dorvaza.cs.admsrv.AddConfig.resources;

/* Constants ****************************************************/

    protected static final String REFRESH = resources.getString ("refresh");
    protected static final String REFRESH_IMAGE = "images/refresh.gif";

/* Methods ******************************************************/

    // Constructor
    
    /**
     * Creates the refresh action.
     * @param parentTree The tree whose selected node is refreshed.
     */
    public Refresh (javax.swing.JTree parentTree) {
        super (REFRESH);
        putValue (LONG_DESCRIPTION, REFRESH);
        designer = parentTree;
        putValue (dorvaza.util.swing.ActionUtilities .TOOLTIP_TEXT, REFRESH);
        java.net.URL urlImage = getClass().getResource (REFRESH_IMAGE);
        // The icon is optional; when images/refresh.gif is not found next to this class, the
        // action shows text only.
        if (urlImage != null)
            putValue (SMALL_ICON, new javax.swing.ImageIcon (urlImage));            
    }

    public void actionPerformed (java.awt.event.ActionEvent e) {
        // A node must be selected, otherwise the path is null when this runs.
        javax.swing.tree.TreePath path = designer.getSelectionPath();
        AdmServerNode node = (AdmServerNode) path.getLastPathComponent ();
        // Only editors that can refresh themselves are asked to do so. Other editors are left
        // unchanged.
        if (node.getEditor () instanceof ConfigEditor)
            ((ConfigEditor) node.getEditor ()).refresh();
        else if (node.getEditor () instanceof ConnectPanel)
            ((ConnectPanel) node.getEditor ()).updateBars ();
    }
}
