package dorvaza.graph;

import java.io.Serializable;
import java.util.Vector;

/**
 * Node of a directed graph: it belongs to a SubGraph, may carry an element, and keeps its
 * successors in order and its predecessors.
 */
public class Node implements Serializable, Cloneable {

	static final long serialVersionUID = 1L;

	protected SubGraph subGraph;
	protected Object element;
	protected Vector successors = new Vector();
	protected Vector predecessors = new Vector();

	public Node(SubGraph subGraph, Object element) {
		this.subGraph = subGraph;
		this.element = element;
	}

	public SubGraph getSubGraph() {
		return subGraph;
	}

	/** The graph of the subgraph this node belongs to */
	public Graph getGraph() {
		// null only for a node made without a subgraph.
		return (subGraph == null) ? null : subGraph.getGraph();
	}

	public Object getElement() {
		return element;
	}

	public void setElement(Object element) {
		this.element = element;
	}

	/** Only the root of a graph is a subgraph */
	public boolean isSubGraph() {
		return false;
	}

	public void addSuccessor(Node node) {
		insertSuccessorAt(node, successors.size());
	}

	public void insertSuccessorAt(Node node, int index) {
		successors.insertElementAt(node, index);
		// Both sides are kept: the successor lists this node as a predecessor. Adding the same
		// node twice gives two entries on each side.
		node.predecessors.addElement(this);
	}

	public void removeSuccessorAt(int index) {
		Node node = (Node) successors.elementAt(index);
		successors.removeElementAt(index);
		// Only one predecessor entry is removed, matching the single successor entry removed.
		removeIdentical(node.predecessors, this);
	}

	public int numberOfSuccessors() {
		return successors.size();
	}

	public Node getSuccessor(int index) {
		return (Node) successors.elementAt(index);
	}

	public int numberOfPredecessors() {
		return predecessors.size();
	}

	public Node getPredeccessor(int index) {
		return (Node) predecessors.elementAt(index);
	}

	/** Puts this node also under destination, as its last successor */
	public void copy(Node destination) {
		destination.addSuccessor(this);
	}

	/**
	 * Takes the node out of its predecessors; its own successors stay under it.
	 */
	public void remove() {
		// Each pass drops one predecessor entry and one matching successor entry, so a node added
		// twice under the same parent is taken out of both places.
		while (predecessors.size() > 0) {
			Node p = (Node) predecessors.elementAt(0);
			removeIdentical(p.successors, this);
			predecessors.removeElementAt(0);
		}
	}

	/** Removes the first element that is o itself (not only equal to it) */
	private static void removeIdentical(Vector v, Object o) {
		// Uses == rather than equals, which Vector.removeElement would use.
		for (int i = 0; i < v.size(); i++) {
			if (v.elementAt(i) == o) {
				v.removeElementAt(i);
				return;
			}
		}
	}

	/**
	 * A copy of the node, in no place of the graph: no predecessors and no successors.
	 */
	public Object clone() {
		try {
			Node copy = (Node) super.clone();
			// New lists, since super.clone would share the original's vectors; the element and the
			// subgraph stay shared.
			copy.successors = new Vector();
			copy.predecessors = new Vector();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}

	/**
	 * A copy of the node with copies of its successors down to depth levels below it (0 for
	 * all of them).
	 */
	public Node cloneSubTree(int depth) {
		Node copy = (Node) clone();
		// depth 1 copies only this node, and 0 goes all the way down. With depth 2 the copy gets
		// copies of the direct successors only.
		if (depth != 1) {
			for (int i = 0; i < successors.size(); i++)
				copy.addSuccessor(getSuccessor(i).cloneSubTree(depth == 0 ? 0 : depth - 1));
		}
		return copy;
	}
}
