package dorvaza.olap.organizer;

import dorvaza.graph.Node;

/**
 * Puts a node of the server's tree also under a folder of it, as CopyAction does in the client.
 */
public class CopyNodeCommand extends BasicNodeCommand {
	private int destHandlerId;

	public CopyNodeCommand(int handlerId, int destHandlerId) {
		super(handlerId);
		this.destHandlerId = destHandlerId;
	}

	public CommandResult execute() throws CommandException {
		// treeExport is set by setEnvironment; running before that is a usage error, not a
		// CommandException.
		if (treeExport == null) {
			throw new IllegalStateException("Method setEnvironment(Object env) should be invoked first");
		}
		Node node = treeExport.getNode(handlerId);
		Node dest = treeExport.getNode(destHandlerId);
		if (node == null || dest == null) {
			throw new CommandException(i18n.getString("NodeCommand.error.nodeNotExist"));
		}
		// The node stays where it is; copy also puts it under dest. The result is always null.
		node.copy(dest);
		return null;
	}
}
