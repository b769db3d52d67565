/*
 * Command that removes the node registered under handlerId in the tree export, once setEnvironment
 * has supplied that export. It checks permission, removes the node from the graph, then
 * unregisters it from the export. hasRemovePermission also backs canBeRemoved: an admin may remove
 * anything, a bookmark may be removed when its owner is null or equals the user, and a folder may
 * be removed only when every descendant passes the same check.
 */
package dorvaza.olap.organizer;

import dorvaza.graph.Node;

/**
 *
 * The RemoveNodeCommand remove node from Descriptor (folder or bookmark)
 * 
 */
public class RemoveNodeCommand extends BasicNodeCommand {
	
	public RemoveNodeCommand(int handlerId){
		super(handlerId);
	}
	
	public CommandResult execute() throws CommandException {
	    if (treeExport == null) {
    	  throw new IllegalStateException("Method setEnvironment(Object env) should be invoked first");
      }
      Node node = treeExport.getNode(handlerId);
      if (node == null) {
        throw new CommandException(i18n.getString("NodeCommand.error.nodeNotExist"));
      }
      if (!hasRemovePermission(node, userName, isAdmin)) {
        throw new CommandException(i18n.getString("NodeCommand.error.removeNode.noPermission"));
      }
      // The node leaves the graph before its handler id is dropped from the export. No result is
      // returned.
      node.remove();
      treeExport.removeNode(handlerId);
      return null;
	}
	
	public boolean canBeRemoved(){
	    if (treeExport == null) {
		  // Before an environment is set, removal is reported as allowed.
		  return true;
		}
		return hasRemovePermission(treeExport.getNode(handlerId), userName, isAdmin);
	}
	
	final static boolean hasRemovePermission(Node node, String userName, boolean isAdmin){
      if (isAdmin){
        return true;
      }
      if (node instanceof BookMark) {
  	   String owner = ((BookMark)node).getOwner();
  	   if (owner != null && !owner.equals(userName)) {
  		 return false;
  	   }else {
  		 return true;
  	   }
      } else {
      	// Recursion over successors; an empty folder passes. One foreign-owned bookmark anywhere
      	// below a folder refuses the whole folder for a non-admin.
      	for (int i=0,n=node.numberOfSuccessors();i<n;i++) {
      	  if (!hasRemovePermission(node.getSuccessor(i),userName, isAdmin)) {
      		return false;
      	  }
      	}
      }
      return true;
	}
	
}
