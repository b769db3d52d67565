package dorvaza.olap.organizer;

import dorvaza.graph.Node;
import dorvaza.remotetree.TradeableNode;
import dorvaza.remotetree.TreeNode;

/**
 * Permite agregar un nodo a un árbol remoto.
 * <br>
 * <p>
 */
public class AddNodeCommand extends BasicNodeCommand {

	private Descriptor descriptor;

	/**
	 * Contruye un objeto que permite agregar un nodo al nodo especificado por <i>id</i>.
	 * @param id identificador del nodo padre (destino)
	 * @param fd descriptor del nodo que se incorporará al árbol.
	 * @see BookMarkDescriptor
	 * @see FolderDescriptor
	 */
	public AddNodeCommand(int id, Descriptor fd) {
		super(id);
		this.descriptor = fd;
	}

	public CommandResult execute() throws CommandException {

		// setEnvironment must be called before execute, or treeExport stays null.
		if (treeExport==null) {
			throw new IllegalStateException("Method setEnvironment(Object env) should be invoked first");
		}

		Node node = treeExport.getNode(handlerId);

		if (node==null) {
			throw new CommandException(i18n.getString("NodeCommand.error.folderNotExist"));
		}

		// Creo un nodo de acuerdo al Descriptor
		Node created;
		// Any descriptor that is not a FolderDescriptor is cast to BookMarkDescriptor, and another
		// type throws ClassCastException.
		if (descriptor instanceof FolderDescriptor) {
			// Es una carpeta
			created = new Folder(node.getGraph().getSubGraph());
			((Folder)created).fillWith((FolderDescriptor) descriptor);
		} else {
			// Es un bookmark- Referenciamos al nodo
			created = new BookMark(node.getGraph().getSubGraph());
			// The requesting user overwrites the owner in the descriptor itself, so the caller's
			// object is changed too.
			if (userName!=null) {
				((BookMarkDescriptor)descriptor).owner = userName;
			}
			((BookMark)created).fillWith((BookMarkDescriptor)descriptor);
		}
		// The new node is attached before it is exported, so the exported copy reflects its place
		// in the tree.
		node.addSuccessor(created);

		// extraigo el nodo creado...
		TradeableNode tn = treeExport.createExportableNode((TreeNode) created);
		// devuelvo el resultado.
		return new AddNodeCommandResult(tn);

	}
}
