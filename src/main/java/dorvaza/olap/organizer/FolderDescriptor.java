package dorvaza.olap.organizer;

import dorvaza.graph.Node;
import dorvaza.graph.SubGraph;
import dorvaza.remotetree.TreeImport;
import dorvaza.remotetree.TreeNode;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

/**
 * Descriptor of a folder: its fields and, once expanded, the descriptors of its children.
 */
public class FolderDescriptor extends Descriptor implements Serializable {
	public String label;
	public String description;
	public boolean markedAsNew;
	public Date markedAsNewTimeStamp;
	public Date modificationDate;
	public Date lastVisit;
	public int modifyMode;

	protected transient Vector children;
	private transient Folder node;

	public FolderDescriptor() {
	}

	public FolderDescriptor(Folder folder) {
		label = folder.label;
		description = folder.description;
		markedAsNew = folder.markedAsNew;
		markedAsNewTimeStamp = folder.markedAsNewTimeStamp;
		modificationDate = folder.modificationDate;
		lastVisit = folder.lastVisit;
		modifyMode = folder.modifyMode;
	}

	/**
	 * The folder is built with the whole subtree under it, expanding each child from the server.
	 */
	public Node getNode(SubGraph graph) {
		if (node == null) {
			node = new Folder(graph, this);
			expand();
			for (int i = 0; i < getChildrenCount(); i++) {
				node.addSuccessor(((Descriptor) children.elementAt(i)).getNode(graph));
			}
		}
		return node;
	}

	public Node getNode() {
		return node;
	}

	public void expand() {
		if (children == null) {
			children = new Vector();
			if (handler != null) {
				handler.expandNode(this);
			}
		}
	}

	/** Takes the children again from the server and puts their nodes under the folder. */
	public void refresh() {
		children = null;
		expand();
		if (node != null) {
			while (node.numberOfSuccessors() > 0) {
				node.removeSuccessorAt(0);
			}
			for (int i = 0; i < getChildrenCount(); i++) {
				node.addSuccessor(((Descriptor) children.elementAt(i)).getNode(node.getSubGraph()));
			}
		}
	}

	public CommandResult execute(Command c) throws CommandException {
		return handler.execute(c);
	}

	public int getChildrenCount() {
		return children == null ? 0 : children.size();
	}

	public TreeNode getChildNode(int i) {
		return (TreeNode) children.elementAt(i);
	}

	public void addChild(TreeNode child) {
		if (children == null) {
			children = new Vector();
		}
		children.addElement(child);
	}

	public void setHandler(TreeImport ti) {
		handler = (CommandableTreeImport) ti;
	}

	public TreeImport getHandler() {
		return handler;
	}

	public void setHandlerId(int handlerId) {
		this.handlerId = handlerId;
	}

	public int getHandlerId() {
		return handlerId;
	}

	public String toString() {
		return "FolderDescriptor: " + label;
	}
}
