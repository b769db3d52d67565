/*
 * Opens a properties dialog for the node selected in the tree editor and applies the edited name
 * and description. JNDI entries are handed to the organizer's JNDI properties action instead. For
 * Folders and BookMarks, a confirmed dialog sends a RenameNodeCommand through the node's
 * Descriptor when it has one. The local node is then updated and a structure change is fired. The
 * tree editor is saved only when no Descriptor was used. The enabled state follows selection
 * changes through the property listener registered in the constructor.
 */
package dorvaza.olap.organizer;

import dorvaza.graph.Node;
import dorvaza.util.swing.ActionUtilities;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.naming.NameClassPair;
import javax.swing.JOptionPane;
import javax.swing.event.TreeModelEvent;

/**
 * This class extends the NodeAction class.
 * It lists the properties of a node from a tree.
 *
 */
 class PropertiesAction extends NodeAction implements PropertyChangeListener {
        
    /**
     * Construct the Properties Action.
     * @param organizer the owner Organizer.
     */
    public PropertiesAction(Organizer organizer) {
        super(organizer, "PropertiesAction");
        
        putValue(LONG_DESCRIPTION, Organizer.getBundle().getString("PropertiesAction.LONG_DESCRIPTION"));
        Character mnemonic = new Character(Organizer.getBundle().getString("mnemonics.properties").charAt(0));
        putValue(ActionUtilities.MNEMONIC, mnemonic);
        
        getTreeEditor().addPropertyChangeListener(this);
        // Runs the listener once with the current path, so the initial enabled state matches the
        // selection.
        propertyChange(new PropertyChangeEvent(this, "selectedPath", getSelectedPath(), getSelectedPath()));
                
    }
        
    /**
     * Performs the Action.
     * @param e the Event.
     */
    public void actionPerformed(ActionEvent e) {
        if(getSelectedObject() instanceof JNDINode ) {
            NameClassPair ncp = (JNDINode)getSelectedObject();
            // The JNDI action receives the entry's name and null; none of the Folder or BookMark
            // handling below runs.
            organizer.getJNDIPropertiesAction().modifyAttributes(ncp.getName(), null);
            return;
        }
        int exitStatus;
        
        Object selectedObject = getSelectedPath().getLastPathComponent();
        
        Folder folder = null;
        BookMark bookMark = null;
        FolderPropertiesDialog folderDlg = null;
        BookMarkPropertiesDialog bookMarkDlg = null;
        boolean needsToSave = false;
        String newName = null;
        String newDescription = null;
        
        if(selectedObject instanceof Folder ) {
            folder = (Folder)selectedObject;
            
            folderDlg = new FolderPropertiesDialog(organizer.jframe, folder);            
            folderDlg.setVisible(true);
            exitStatus = folderDlg.getResult();         
            if(exitStatus == Constants.OK) {
                newName = folderDlg.getLabelText();
                newDescription = folderDlg.getDescriptionText();
                // renameNode returns true when a command was sent, so needsToSave is true only for
                // a folder without a Descriptor.
                needsToSave = !renameNode(folder, newName, newDescription);
                
                // An empty name keeps the current label, but the description is always replaced,
                // even by an empty one. These local updates run whether or not the command
                // succeeded.
                if(newName.length() > 0) {
                    folder.setLabel(newName);
                }
                folder.setDescription(newDescription);
            }
        }
        else {
            // Any selection that is not a Folder is cast to BookMark.
            bookMark = (BookMark)selectedObject;
            bookMarkDlg = new BookMarkPropertiesDialog(organizer.jframe, bookMark);            
            bookMarkDlg.setVisible(true);
            exitStatus = bookMarkDlg.getExitStatus();           
            if(exitStatus == Constants.OK) {
                newName = bookMarkDlg.getNameText();
                newDescription = bookMarkDlg.getDescriptionText();  
                // Same rule as for folders: the tree is saved only when the bookmark has no
                // Descriptor.
                needsToSave = !renameNode(bookMark, newName, newDescription);
                
                if(newName.length() > 0) {
                    bookMark.setLabel(newName);
                }
                bookMark.setDescription(newDescription);
            }                    
        }                        
        
        // Cancelling either dialog leaves everything unchanged: no event is fired and nothing is
        // saved.
        if(exitStatus == Constants.OK) {
            TreeModelEvent tme = new TreeModelEvent(this, getSelectedPath().getPath());
            getTreeEditor().fireTreeStructureChanged(tme);
            
            if(needsToSave){
                getTreeEditor().save();
            }            
        }
    }
        
    /**
     * A property has changed.
     * @param pce the PropertyChangeEvent.
     */
    public void propertyChange(PropertyChangeEvent pce) {
        if("selectedPath".equals(pce.getPropertyName())) {
            Node node = getSelectedNode();
            if(node instanceof Folder) {
                // A Folder with a non-zero modify mode disables the action; any other selected
                // node enables it.
                if (((Folder)node).getModifyMode() != 0) {
                    setEnabled(false);
                    return;
                }
            }
            setEnabled(true);
        }      
    }
    
    /**
     * Returns true when the node has a Descriptor and the command was sent, even if execute threw
     * a CommandException; that failure is only shown in a dialog. Returns false, sending nothing,
     * for a node without a Descriptor.
     */
    private boolean renameNode(Node node, String newName, String newDescription) { 
        
        boolean isExecuted = false;
        Descriptor descriptor = null;
        
        if(node instanceof Folder) {
            descriptor = ((Folder)node).getDescriptor();
        }
        else {
            descriptor = ((BookMark)node).getDescriptor();            
        }
        
        if(descriptor != null) {
            isExecuted = true;
            RenameNodeCommand renameCmd = new RenameNodeCommand(descriptor.getHandlerId(), newName, newDescription);
            
            try{
                descriptor.execute(renameCmd);
            }
            catch(CommandException ce)   {
                JOptionPane.showMessageDialog(organizer.jframe, ce.getMessage());
            }
        }
        
        return isExecuted;
    }
    
}
