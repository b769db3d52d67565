/*
 * Serializable transfer form of a BookMark that crosses the remote tree layer as a leaf
 * TradeableNode. The copy constructor snapshots a bookmark's fields. On the receiving side,
 * getNode(SubGraph) lazily rebuilds a BookMark from those fields. Command execution is forwarded
 * to the handler kept in the Descriptor superclass, so setHandler must run before execute.
 */
package dorvaza.olap.organizer;

import dorvaza.graph.Node;
import dorvaza.graph.SubGraph;
import dorvaza.olap.mdm.ObjectInfo;
import dorvaza.remotetree.TradeableNode;
import dorvaza.remotetree.TreeImport;
import dorvaza.remotetree.TreeNode;

import java.io.Serializable;
import java.util.Date;

public class BookMarkDescriptor extends Descriptor implements Serializable, TradeableNode {
	public String label;
	public String description;
	public String owner;
	public Reminder reminder;
	public ObjectInfo info;
	public Date lastVisitDate;
	public boolean changeFresh;
	public Date changeFreshTimeStamp;
	/**
	 * Transient, so the rebuilt bookmark is not serialized; it is null after deserialization until
	 * getNode(SubGraph) creates it.
	 */
	private transient BookMark node;

	public BookMarkDescriptor() {
	}

	public BookMarkDescriptor(BookMark book) {
		changeFresh = book.changeFresh;
		changeFreshTimeStamp = book.changeFreshTimeStamp;
		description = book.description;
		owner = book.owner;
		info = book.info;
		label = book.label;
		lastVisitDate = book.lastVisit;
		reminder = book.reminder;
	}

	/**
	 * The BookMark is created only on the first call and then cached, so later calls return that
	 * same instance even when a different graph is passed.
	 */
	public Node getNode(SubGraph graph) {
		if (node == null) {
			node = new BookMark(graph, this);
		}
		return node;
	}

	/**
	 * Returns null until getNode(SubGraph) has run at least once.
	 */
	public Node getNode() {
		return node;
	}

	public void expand() {
	}

	public void refresh() {
	}

	public CommandResult execute(Command c) throws CommandException {
		return super.handler.execute(c);
	}

	/**
	 * Bookmarks are leaves: zero children, getChildNode always returns null and addChild always
	 * throws.
	 */
	public int getChildrenCount() {
		return 0;
	}

	public TreeNode getChildNode(int i) {
		return null;
	}

	public void addChild(TreeNode node) {
		throw new RuntimeException("Children can not be added to a BookMark");
	}

	public void setHandler(TreeImport ti) {
		// The cast accepts only a CommandableTreeImport; any other TreeImport fails here with
		// ClassCastException.
		super.handler = (CommandableTreeImport) ti;
	}

	public void setHandlerId(int handlerId) {
		super.handlerId = handlerId;
	}

	public TreeImport getHandler() {
		return super.handler;
	}

	public int getHandlerId() {
		return super.handlerId;
	}

	public String toString() {
		return new StringBuffer("BookMarkDescriptor: ").append(label).toString();
	}

}
