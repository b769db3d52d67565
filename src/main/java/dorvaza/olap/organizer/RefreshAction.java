package dorvaza.olap.organizer;

import dorvaza.graph.Node;
import dorvaza.util.I18N;
import dorvaza.util.swing.ActionUtilities;
import dorvaza.util.swing.GUIUtilities;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.TreePath;

/**
 * This Class is an action to refresh a remote tree in O2/3 Organizer.
 *
 */
class RefreshAction extends NodeAction {
    
    /**
     *The image for the icon.
     */    
    protected static final ImageIcon REFRESH_IMAGE = 
        GUIUtilities.getImageIcon((RefreshAction.cachedClass == null)? 
                   (RefreshAction.cachedClass = loadClass("dorvaza.olap.organizer.RefreshAction")):RefreshAction.cachedClass, 
                     "images/refresh.gif");

    /**
     * Locale-sensitive resources
     */    
    private static final I18N messages = Organizer.getBundle();
    
    /**
     * The list of pending refreshes.
     */
    private ArrayList pendingRefreshes;
    /**
     * The JTreePanel that contains the JTree this action works on.
     */
    private JTreePanel treePanel;
    
    /**
     * Construct the RefreshAction.
     * @param organizer the Organizer.
     */
    public RefreshAction(Organizer organizer) {
        super(organizer, "RefreshAction");
        treePanel = organizer.getJTreePanel();
        pendingRefreshes = new ArrayList();
        
        putValue(LONG_DESCRIPTION, messages.getString("RefreshAction.LONG_DESCRIPTION"));
        putValue(SMALL_ICON, REFRESH_IMAGE);
        
        Integer shortcut = new Integer(KeyEvent.VK_F5);
        putValue(ActionUtilities.SHORTCUT, shortcut);
        
        setEnabled(false);
    }
     
    /**
     * Perform the Refresh Action.
     * @param e the event to manipulate.
     */
    public void actionPerformed(ActionEvent e) {
        
        // Locked on the queue so requests added during the refresh are not lost.
        synchronized(pendingRefreshes) {                       
            treePanel.getTreeModel().refreshCache();
            
            JTree tree = treePanel.getJTree();    
            
            // remember the expanded paths to restore them after the refresh
            Enumeration enUM =  tree.getExpandedDescendants(tree.getPathForRow(0));           
            
            int count = 0;
            while(pendingRefreshes.size() > 0){

                // Each request is a path from the root; the last element is the node to refresh.
                Node[] pendingRefresh = (Node[])pendingRefreshes.get(0);
                pendingRefreshes.remove(0);
                                
                int index = pendingRefresh.length - 1;
                Node node = pendingRefresh[index];//last element.

                // Removed from the end backwards so the indexes of the remaining children stay
                // valid.
                for(int i = node.numberOfSuccessors() - 1; i >= 0; i--) {                    
                    node.removeSuccessorAt(i);
                }
                
                 if(node instanceof Folder) {
                    ((Folder)node).getDescriptor().refresh();
                    ((Folder)node).setIcon(null);  
                 }
                 else if(node instanceof BookMark) {
                    ((BookMark)node).getDescriptor().refresh();
                 }
                 
                 // notify the tree panel of the structure change
                 TreeModelEvent treeModelEvent = new TreeModelEvent(this, pendingRefresh);
                 treePanel.fireTreeStructureChanged(treeModelEvent);
            }                                                            
            
            Object nextExpanded;
            while(enUM.hasMoreElements()) {
                nextExpanded = enUM.nextElement();
                
                tree.expandPath((TreePath)nextExpanded);            
            }                        
                        
            // Disabled until setRefreshParameters queues a new request.
            setEnabled(false);
        }             
    }
     
    /**
     * Set the parameters for the refresh request.
     * @param node the node path to be refreshed.
     */
    public void setRefreshParameters(Node[] node) {
        // Adds without the lock taken in actionPerformed.
        pendingRefreshes.add(node);
        setEnabled(true);
    }
    
    //cached class used to locate the icon
    static Class cachedClass;
    //loads a class by name for the icon lookup
    static Class loadClass(String className) {
        try{
            return Class.forName(className);
        }
        catch(ClassNotFoundException e){
            throw new NoClassDefFoundError(e.getMessage());
        }
    }    
}
