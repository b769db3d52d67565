package dorvaza.olap.admsrv;

import dorvaza.util.I18N;
import dorvaza.util.swing.ActionUtilities;

import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.TreePath;

/**
 * The <code>RemoveNode</code> class is a sub class of the <code>AbstractAction</code> class.
 * This class provides a means to remove a node from the tree.
 */
public class RemoveNode extends AbstractAction {
     protected JTree designer;
     protected Object[] childPath;
     
     private static I18N resources = AddConfig.resources;
     protected static final String REMOVE = resources.getString("remove"); //$NON-NLS-1$
     protected static final String REMOVE_IMAGE = "images/remove.gif"; //$NON-NLS-1$
     
     /** 
      * Constructs a <code>RemoveNode</code> object.
      * @param designer the tree whose selected node is removed
      */ 
     public RemoveNode(JTree designer) {
         super(REMOVE);
        
         putValue(LONG_DESCRIPTION, REMOVE);
         this.designer = designer;
         URL url = getClass().getResource(REMOVE_IMAGE);
         if (url != null) {  
               ImageIcon icon = new ImageIcon(url);
               putValue(SMALL_ICON, icon);
         }
         putValue(ActionUtilities.TOOLTIP_TEXT, REMOVE);
         // The enabled state is worked out once, from the selection at construction time. It needs
         // a removable node and actions enabled globally; with no selection it starts disabled.
         if (designer.getSelectionPath() != null) {
             setEnabled(
                 ((AdmServerNode)designer.getSelectionPath().getLastPathComponent()).isRemovable() &&
                 AdmServer.isEnabledActions()
             );
         } else {
             setEnabled(false);
         }
         
     }

     /** 
      * Invoked when end-user activates the "remove" control.
      * This method removes the selected node.
      */
     public void actionPerformed(ActionEvent e) {
        // The path is kept in a field so that getEvent can later build the parent's path from it.
        childPath = designer.getSelectionPath().getPath();
        AdmServerNode parent;
        AdmServerNode child;
        int length = childPath.length;
        
        // The path must have at least two elements, so the root itself is never the removed child.
        // Example: for [root, server, config], parent is server and child is config.
        parent = (AdmServerNode) childPath[length-2];
        child = (AdmServerNode) childPath[length-1];
        // The child is removed before the event is fired, so model listeners already see the new
        // state.
        parent.removeChild(child);
        ((AdmServerModel)designer.getModel()).fireContentsChangedEvent(getEvent());
        // When the removed node hung directly under the root UI, the selection moves to the root.
        if (parent instanceof AdmServerUI ) {
            AdmServerUI root = (AdmServerUI)designer.getModel().getRoot();
            Object[] nodes = {root};
            designer.setSelectionPath(new TreePath(nodes));
        }
    }

    /**
     * Builds an event whose path is the parent's path, the stored path minus its last element. A
     * path of length 3 gives an event path of length 2.
     */
    protected TreeModelEvent getEvent() {
        Object[] path = new Object[childPath.length - 1];
        for (int i = 0; i < path.length; i++) {
            path[i] = childPath[i];
        }
        return new TreeModelEvent(this, path);
    }
}
