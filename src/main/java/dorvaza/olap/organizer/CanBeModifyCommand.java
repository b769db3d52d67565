/*
 * Permission-check command. Run against the tree export, it finds the target node by handler id
 * and returns null when the requesting user may modify that node. Otherwise it throws
 * CommandException.
 */
package dorvaza.olap.organizer;

import dorvaza.graph.Node;

public class CanBeModifyCommand extends BasicNodeCommand {

	public CanBeModifyCommand(int id) {
		super(id);
	}

	public CommandResult execute() throws CommandException {
		// setEnvironment must be called before execute, or this check fails.
		if (treeExport == null) {
			throw new IllegalStateException("Method setEnvironment(Object env) should be invoked first");
		}
		Node n = treeExport.getNode(handlerId);
		if (n == null) {
			throw new CommandException(i18n.getString("NodeCommand.error.nodeNotExist"));
		}
		if (!canBeModified(n, userName, isAdmin)) {
			throw new CommandException("No Modify");
		}
		return null;
	}

	/**
	 * Administrators may modify anything. A bookmark with an owner is modifiable only by that
	 * owner, and one without an owner is modifiable by anyone. Any other node is modifiable only
	 * if every successor is, checked recursively. For example, a folder holding a bookmark owned
	 * by "b" is refused to user "a", while a node with no successors is allowed.
	 */
	final static boolean canBeModified(Node n, String userName, boolean isAdmin) {
		if (isAdmin) {
			return true;
		}
		if (n instanceof BookMark) {
			String bMarkOwner = ((BookMark) n).getOwner();
			if (bMarkOwner != null) {
				return bMarkOwner.equals(userName);
			}
		} else {
			int count = n.numberOfSuccessors();
			for (int i = 0; i < count; i++) {
				if (!canBeModified(n.getSuccessor(i), userName, isAdmin)) {
					return false;
				}
			}
		}
		return true;
	}
}
