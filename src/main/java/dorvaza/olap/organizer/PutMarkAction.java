package dorvaza.olap.organizer;

import dorvaza.graph.Node;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * This action is used to mark a node of a tree.
 *
 */
class PutMarkAction extends NodeAction implements PropertyChangeListener, TreeModelListener {
    
    private static final String noReminderDescription = NodeAction.i18n.getString("PutMarkAction.LONG_DESCRIPTION.noIsMarked");
    private static final String reminderDescription = NodeAction.i18n.getString("PutMarkAction.LONG_DESCRIPTION.isMarked");
                
    /**
     * Construct the PutMarkAction.
     * @param organizer the owner Organizer.
     */
    public PutMarkAction(Organizer organizer) {
        super(organizer, "PutMarkAction");
        
        // The initial description is reset by the selection check run just after.
        putValue(LONG_DESCRIPTION, reminderDescription);
        
        getTreeEditor().addPropertyChangeListener(this);
        getTreeEditor().addTreeModelListener(this);
        propertyChange(new PropertyChangeEvent(this, "selectedPath", null, getSelectedPath()));
    }
        
    /**
     * Performs the Mark Action.
     * @param e the Event.
     */
    public void actionPerformed(ActionEvent e) {
        Node node = getSelectedNode();
        // Toggles the reminder: an existing one is removed, otherwise a default Information
        // reminder is added.
        if(node instanceof BookMark) {
            if(((BookMark)node).getReminder() != null) {
                ((BookMark)node).setReminder(null);
            }
            else{
                ((BookMark)node).setReminder(new Reminder());
            }
            
        }
        
        TreeModelEvent tme = new TreeModelEvent(this, getSelectedPath());
        getTreeEditor().fireTreeStructureChanged(tme);
        // Always saves, even when the selection was not a bookmark.
        getTreeEditor().save();          
    }
    
    /**
     * A property has changed.
     * @param pce the PropertyChangeEvent.
     */
    public void propertyChange(PropertyChangeEvent pce) {
        if(getSelectedObject() instanceof JNDINode ) {
            setEnabled(false);
            return;
        }
        if("selectedPath".equals(pce.getPropertyName())) {
            // only bookmarks can be marked
            Node o = getSelectedNode();
            // Only bookmarks can be marked; for any other selection the enabled state is left as
            // it was.
            if(o instanceof Folder) {
                setEnabled(false);
            }
            else if (o instanceof BookMark) {
                setEnabled(true);
                if(((BookMark)o).getReminder() == null) {
                    // The description names the action the next click performs, adding or removing
                    // the mark.
                    putValue(LONG_DESCRIPTION, noReminderDescription);
                }
                else {
                    putValue(LONG_DESCRIPTION, reminderDescription);
                }
            }
        }
    }
    
    /**
     * A tree has been modified.
     * @param tme the TreeModelEvent.
     */
    public void treeStructureChanged(TreeModelEvent tme){
        // Keeps the description in step when the tree reports a change to a bookmark from
        // anywhere.
        Object object = tme.getTreePath().getLastPathComponent();
        if(!(object instanceof Node)) {
            return;
        }
        
        Node node = (Node)tme.getTreePath().getLastPathComponent();
        if(node instanceof BookMark) {
            if(((BookMark)node).getReminder() == null) {
                putValue(LONG_DESCRIPTION, noReminderDescription);
            }
            else {
                putValue(LONG_DESCRIPTION, reminderDescription);
            }
        }
    }
    
    /**
     * A tree has been modified.
     * @param tme the TreeModelEvent.
     */
    public void treeNodesChanged(TreeModelEvent tme){
    }

    /**
     * A tree has been modified.
     * @param tme the TreeModelEvent.
     */
    public void treeNodesInserted(TreeModelEvent tme){
    }

    /**
     * A tree has been modified.
     * @param tme the TreeModelEvent.
     */
    public void treeNodesRemoved(TreeModelEvent tme){
    }
}
