/*
 * Pastes the node held on the organizer clipboard, with its whole subtree, under the Folder
 * selected in the tree editor. The constructor registers the action as a property listener on the
 * tree editor. It then runs propertyChange once, so the enabled state matches the current
 * selection and clipboard. On action, the node from the clipboard is cloned. If the target has a
 * Descriptor, the clone is sent as a PasteNodeCommand built from a LinkedDescriptor tree;
 * otherwise the clone is used directly. The resulting node is attached, listeners are told the
 * structure changed, and the tree editor is saved only in the second case.
 */
package dorvaza.olap.organizer;

import dorvaza.graph.Node;
import dorvaza.graph.SubGraph;
import dorvaza.util.swing.ActionUtilities;
import dorvaza.util.swing.GUIUtilities;

import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.event.TreeModelEvent;

/**
 * Paste a Folder into the selected Folder from the tree.
 *
 */
class PasteFolderAction extends NodeAction implements PropertyChangeListener {
    
    /**
     * The image for the icon.
     */    
    protected static final ImageIcon PASTE_IMAGE = 
        GUIUtilities.getImageIcon((PasteFolderAction.searchActionClass == null)? 
                   (PasteFolderAction.searchActionClass = loadClass("dorvaza.olap.organizer.SearchAction")):PasteFolderAction.searchActionClass,
                    "images/paste.gif");
    
    /**
     * Construct the PasteFolder Action.
     * @param organizer the owner Organizer.
     */
    public PasteFolderAction(Organizer organizer) {
        super(organizer, "PasteAction");
        
        String ld = Organizer.getBundle().getString("PasteAction.LONG_DESCRIPTION");
        putValue(LONG_DESCRIPTION, ld);
        putValue(ActionUtilities.TOOLTIP_TEXT, ld);
        
        Character mnemonic = new Character(Organizer.getBundle().getString("mnemonics.paste").charAt(0));
        putValue(ActionUtilities.MNEMONIC, mnemonic);
        putValue(SMALL_ICON, PASTE_IMAGE);
        
        getTreeEditor().addPropertyChangeListener(this);
        // A synthetic selectedPath event, with the current path as both old and new value, sets
        // the enabled state before any real selection change arrives.
        propertyChange(new PropertyChangeEvent(this, "selectedPath", getSelectedPath(), getSelectedPath()));
    }
        
    /**
     * Performs the paste Action.
     * @param e the Event.
     */
    public void actionPerformed(ActionEvent e) {
        Transferable transfer = organizer.clipboard.getContents(null);
        
        Node nodeFromCB = null;
        Node selectedNode = null;
        Node modifiedNode = null;
        
        boolean needsToSave = false;
        boolean lastOperationIsExecuted = true;
        
        try {
            nodeFromCB = (Node)transfer.getTransferData(NodeSelection.NodeFlavor);                            
            // What gets pasted is the subtree returned by cloneSubTree(0), not the node held on
            // the clipboard.
            nodeFromCB = nodeFromCB.cloneSubTree(0);
            selectedNode = getSelectedNode();

            try {
                PasteResult result = pasteNode(selectedNode, nodeFromCB);
                modifiedNode = result.node;
                // executed is true when a Descriptor command ran. Inverting it means needsToSave
                // below is true only for targets without a Descriptor.
                lastOperationIsExecuted = !result.executed;
            }
            catch(CommandException ce) {
                // A failed command is reported in a dialog, and the method returns before the tree
                // is touched, so nothing is attached, fired or saved.
                JOptionPane.showMessageDialog(organizer.getJFrame(), ce.getMessage());
                return;
            }

            // For a command paste this is the node rebuilt from the command's result; otherwise it
            // is the clone itself.
            selectedNode.addSuccessor(modifiedNode);
        }
        catch(UnsupportedFlavorException ex) {
            //nothing
            return;
        }
        catch(IOException ex) {
            //nothing;
            return;
        }
        needsToSave = lastOperationIsExecuted;        
        
        // Listeners are told that the subtree under the selected path changed, which covers the
        // newly added child.
        TreeModelEvent tme = new TreeModelEvent(this, getSelectedPath());
        getTreeEditor().fireTreeStructureChanged(tme);
        
        if(needsToSave){
            getTreeEditor().save();
        }
    }
        
    /**
     * A property has changed.
     * @param pce the PropertyChangeEvent.
     */
    public void propertyChange(PropertyChangeEvent pce) {
        // JNDI entries never accept a paste, whatever the clipboard holds.
        if(getSelectedObject() instanceof JNDINode) {
            setEnabled(false);
            return;
        }
        Transferable transfer = organizer.clipboard.getContents(this);
        Node nodeFromCB = null;
                
        // An empty clipboard, or one whose contents are not in NodeFlavor, disables the action;
        // the node read below serves only as that check.
        if(transfer == null) {
            setEnabled(false);
            return;
        }
        
        try{
            nodeFromCB = (Node)transfer.getTransferData(NodeSelection.NodeFlavor);            
        }
        catch(UnsupportedFlavorException  ex) {
            setEnabled(false);
            return;
        }
        catch(IOException ex) {
            setEnabled(false);
            return;
        }
        
        // Only selection events set the final state; other property events that pass the clipboard
        // checks leave it as it was. Example: with a node on the clipboard, selecting a Folder
        // whose canChildBeAdded() is false disables the action.
        if("selectedPath".equals(pce.getPropertyName())) {
            Node o = getSelectedNode();
            if((!(o instanceof Folder)) || (!((Folder)o).canChildBeAdded())) {
                setEnabled(false);
            }
            else {
                setEnabled(true);
            }
        }
    }    
    
    /**
     * Mirrors a node tree as a LinkedDescriptor tree, depth first, keeping successor order. A
     * Folder gets a FolderDescriptor and any other node is cast to BookMark, so a node of another
     * type raises ClassCastException. Example: a Folder holding two BookMarks yields one root link
     * with two child links.
     */
    static LinkedDescriptor buildDescriptor(Node node) {
        LinkedDescriptor root = null;
        Descriptor descriptor = null;
        
        if(node instanceof Folder) {
            descriptor = new FolderDescriptor((Folder)node);
        }
        else {
            descriptor = new BookMarkDescriptor((BookMark)node);
        }
        root = new LinkedDescriptor(descriptor);
         
        LinkedDescriptor child = null;
        
        for(int i = 0, n = node.numberOfSuccessors(); i < n; i++) {
            child = buildDescriptor(node.getSuccessor(i));
            if(child != null) {
                root.addChild(child);
            }
        }
        
        return root;
    }
    
    /**
     * Returns the node to attach and whether a command ran. A target with no Descriptor gets the
     * clipboard clone back unchanged, with executed false. Otherwise the subtree is sent as a
     * PasteNodeCommand addressed by the target's handler id. The command's node result is then
     * used as a Descriptor to create the local node in the target graph's subgraph. A
     * CommandException from execute propagates to the caller.
     */
    private PasteResult pasteNode(Node node, Node nodeFromCB) throws CommandException {
        Descriptor descriptor = null;
        boolean isExecuted = false;
        
        if(node instanceof Folder) {
            descriptor = ((Folder)node).getDescriptor();
        }
        else {
            descriptor = ((BookMark)node).getDescriptor();
        }
        if(descriptor != null) {
            isExecuted = true;
            LinkedDescriptor linkedDescriptor = buildDescriptor(nodeFromCB);
            PasteNodeCommand pasteCmd = new PasteNodeCommand(descriptor.getHandlerId(), linkedDescriptor);
            PasteNodeCommandResult result = (PasteNodeCommandResult)descriptor.execute(pasteCmd);
            Descriptor rootDescriptor = (Descriptor)result.getNodeResult();
            SubGraph subGraph = node.getGraph().getSubGraph();
            nodeFromCB = rootDescriptor.getNode(subGraph);
        }
                
        final boolean executed = isExecuted;
        final Node modifiedNode = nodeFromCB;
        
        return new PasteResult(executed, modifiedNode);
    }

    //to split paste result
    private static class PasteResult {
        /**
         * True only when the paste went through a Descriptor command.
         */
        final boolean executed;
        final Node node;
        PasteResult(boolean executed, Node node) {
            this.executed = executed;
            this.node = node;
        }
    }

    //cached class used to locate the icon
    static Class searchActionClass;

    //loads a class by name for the icon lookup
    static Class loadClass(String className) {
        // A missing class becomes NoClassDefFoundError, an unchecked Error, so this can run inside
        // the static icon initializers.
        try{
            return Class.forName(className);
        }
        catch(ClassNotFoundException e){
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
