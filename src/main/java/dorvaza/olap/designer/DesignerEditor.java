package dorvaza.olap.designer;

import dorvaza.util.swing.GUIUtilities;

import javax.swing.JTree;

/**
 * JPanel on the right to display the GUI of each object
 * of the tree.
 *
 */
 
public class DesignerEditor extends NodeEditor
{
    public DesignerEditor(JTree jtree, DesignerNode designernode)
    {
        super(jtree, designernode);
		GUIUtilities.setPopupMenu(this);
		
    }

    /**
     * Nothing to release by default.
     */
    public void unInstall()
    {
    }

    /**
     * Isolating only uninstalls.
     */
    public void isolate()
    {
        unInstall();
    }
}
