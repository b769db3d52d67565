/*
 * Command that relabels the node registered under handlerId in the tree export, and optionally
 * replaces its description. execute requires setEnvironment first. It throws CommandException when
 * the node no longer exists, or when a non-admin renames a bookmark owned by another user; folders
 * have no ownership check. A null description leaves the current one in place, which is how the
 * two-argument constructor changes only the label.
 */
package dorvaza.olap.organizer;

import dorvaza.graph.Node;

/**
 *
 * The RenameNodeCommand changes the label and description of a node
 * 
 */
public class RenameNodeCommand extends BasicNodeCommand {
    /**
	 * New Label and Description for node.
	 */
	private String newLabel;
	private String newDescription;
	
	/**
	 * Construct a command that only changes the label 
	 */
	public RenameNodeCommand(int handlerId, String newLabel){
	   this(handlerId, newLabel, null);
	}
	
	/**
	 * Construct a command for the RenameNodeCommand class 
	 */
	public RenameNodeCommand(int handlerId, String newLabel, String newDescription){
		super(handlerId);
		this.newLabel = newLabel;
		this.newDescription = newDescription;
	}
	
	public CommandResult execute() throws CommandException {
	    if (treeExport == null) {
    	  throw new IllegalStateException("Method setEnvironment(Object env) should be invoked first");
      }
      Node node = treeExport.getNode(handlerId);
      if (node == null) {
        throw new CommandException(i18n.getString("NodeCommand.error.nodeNotExist"));
      }
	  if (node instanceof BookMark) {
        String owner = ((BookMark)node).getOwner();
        // A bookmark with a null owner may be renamed by anyone.
        if (owner != null && !isAdmin && !owner.equals(userName)) {
          throw new CommandException(i18n.getString("NodeCommand.error.renameBookmark.noPermission"));
        }
	  }
      if (node instanceof BookMark) {
    	BookMark bookMark = (BookMark) node;
        bookMark.setLabel(newLabel);
        if (newDescription != null) {
          bookMark.setDescription(newDescription);
        }
      } else if (node instanceof Folder) {
        Folder folder = (Folder) node;
        folder.setLabel(newLabel);
        if (newDescription != null){
          folder.setDescription(newDescription);
        }
      }
      // A node that is neither bookmark nor folder passes the checks but is left unchanged.
      return null;
	}
	
}
