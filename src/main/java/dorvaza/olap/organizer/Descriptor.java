package dorvaza.olap.organizer;

import dorvaza.graph.Node;
import dorvaza.graph.SubGraph;
import dorvaza.remotetree.TradeableNode;

import java.io.Serializable;

/**
 * Copy of an organizer node that travels between the server's tree and a client. The handler id
 * names the node in the server's export; the handler runs commands on it.
 */
public abstract class Descriptor implements Serializable, TradeableNode {

	/**
	 * Transient, so it is null after deserialization until set again.
	 */
	protected transient CommandableTreeImport handler;

	/**
	 * The node's id in the server's export, used when building commands such as RemoveNodeCommand.
	 */
	protected int handlerId;

	/** The node this descriptor stands for, created under graph the first time. */
	public abstract Node getNode(SubGraph graph);

	/** The node already created, or null. */
	public abstract Node getNode();

	/** Brings the children from the server. */
	public abstract void expand();

	/** Brings the children again from the server. */
	public abstract void refresh();

	public abstract CommandResult execute(Command c) throws CommandException;
}
