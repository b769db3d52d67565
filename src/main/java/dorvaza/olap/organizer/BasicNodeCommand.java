package dorvaza.olap.organizer;

import dorvaza.graph.Node;
import dorvaza.util.I18N;

import java.io.Serializable;

/**
 * Clase que realiza la operación básica sobre todos los
 * comandos que operan sobre un solo nodo.
 */
public abstract class BasicNodeCommand implements Command, Serializable, Cloneable {

	protected String userName;
	protected boolean isAdmin;
	protected int handlerId;
	/**
	 * Transient, so a deserialized command has no environment until setEnvironment runs again.
	 */
	protected transient CommandableTreeExportImpl treeExport;

	/**
	 * El objeto permite especificar un nodo del árbol.<br>
	 * <i>handlerId</i> es el identificador del nodo.
	 */
	BasicNodeCommand(int id) {
		handlerId = id;
	}

	public void setEnvironment(Object environment) {
		this.treeExport = (CommandableTreeExportImpl) environment;
	}

	public void setRequestorInfo(String user, boolean isAdmin) {
		this.userName = user;
		this.isAdmin = isAdmin;
	}

	/** @see dorvaza.olap.organizer.Command */
	public Tree[] getTargetTrees() {

		if (treeExport==null) {
			throw new IllegalStateException("Method setEnvironment(Object env) should be invoked first");
		}

		Node node = treeExport.getNode(handlerId);

		// The tree is looked up once and cached in targetTree; a later setHandlerId on the same
		// object clears the cache so the tree is looked up again.
		if (targetTree==null) {
			// Walks up through the first predecessor until it reaches a RootFolder; a node with no
			// RootFolder above it never ends the loop normally.
			while (!(node instanceof RootFolder)) {
				node = node.getPredeccessor(0);
			}
			targetTree = ((RootFolder)node).getTree();
		}

		Tree ret[] = new Tree[1];
		ret[0] = targetTree;

		return ret;
	}

	public int getHandlerId() {
		return handlerId;
	}

	public void setHandlerId(int id) {
		this.handlerId = id;
		this.targetTree = null;
	}

	/**
	 * Shallow copy: the clone shares treeExport and targetTree with the original.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	protected transient Tree targetTree;
	protected static final transient I18N i18n = new I18N("dorvaza.olap.organizer.msg.org");
}
