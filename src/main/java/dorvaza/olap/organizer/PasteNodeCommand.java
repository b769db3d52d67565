/*
 * Runs the receiving side of a paste. It rebuilds a Folder and BookMark tree from a
 * LinkedDescriptor and attaches it under the folder addressed by handlerId. execute needs the
 * inherited treeExport to be set first. It returns the new subtree, wrapped as a TradeableNode, in
 * a PasteNodeCommandResult.
 */
package dorvaza.olap.organizer;

import dorvaza.graph.Node;
import dorvaza.graph.SubGraph;
import dorvaza.remotetree.TradeableNode;
import dorvaza.remotetree.TreeNode;

public class PasteNodeCommand extends BasicNodeCommand {
    
    private LinkedDescriptor descriptor;           
    
    public PasteNodeCommand(int handlerId, LinkedDescriptor descriptor) {
        super(handlerId);             
        this.descriptor = descriptor; 
    }    
            
    //we need the userName to set the owner for BookMarks imported.    
    public CommandResult execute()  throws CommandException{
        
        // With no environment there is no tree to resolve handlerId against, so an early call is
        // an IllegalStateException rather than a CommandException.
        if(treeExport == null) {
            throw new IllegalStateException("Method setEnvironment(Object env) should be invoked first");
        }
        
        Node folder = treeExport.getNode(handlerId);
        
        // A handler id that no longer resolves is reported as a CommandException whose message
        // asks for a tree refresh.
        if(folder == null){
            throw new CommandException("Folder doesn't exist. Refresh the tree");
        }
        
        Node root = buildNode(descriptor, folder.getGraph().getSubGraph(), userName);                
        
        folder.addSuccessor(root);
        
        TradeableNode node = treeExport.createExportableNode((TreeNode)root);
        
        return new PasteNodeCommandResult(node);
    }
    
    /**
     * Returns null for a null link. Otherwise it builds the node, recurses over the children in
     * order and attaches each non-null result. Every BookMark in the subtree gets userName as its
     * owner; folders do not.
     */
    private static Node buildNode(LinkedDescriptor linkedDesc, SubGraph subGraph, String userName) {
        Node child = null;
        Node parent = null;
        
        if(linkedDesc != null) {
            Descriptor descriptor = linkedDesc.getDescriptorNode();
            
            if(descriptor instanceof FolderDescriptor) {
                parent = new Folder(subGraph);
                ((Folder)parent).fillWith((FolderDescriptor)descriptor);
            }
            else {
                parent = new BookMark(subGraph);
                ((BookMark)parent).fillWith((BookMarkDescriptor)descriptor);			
                ((BookMark)parent).setOwner(userName);
            }
            
            for(int i = 0, n = linkedDesc.getChildrenCount(); i < n; i++ ){
                
                child = buildNode(linkedDesc.getChild(i), subGraph, userName);//build the subtree of this child.
                if(child != null) {
                    parent.addSuccessor(child);
                }
            }            
            return parent;
        }
        else {
            return parent;
        }
    }        
}
