/*
 * Wraps one graph node for data transfer under a single private flavor. It hands back the same
 * node object it was given.
 */
package dorvaza.olap.organizer;

import dorvaza.graph.Node;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * A node of the organizer tree on the clipboard.
 */
class NodeSelection implements Transferable {
	/**
	 * The flavor's representation class is Node, so it only matches flavors built for that class.
	 */
	public static final DataFlavor NodeFlavor = new DataFlavor(Node.class, "Organizer node");

	private Node node;

	public NodeSelection(Node node) {
		this.node = node;
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] {NodeFlavor};
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return NodeFlavor.equals(flavor);
	}

	/**
	 * Any flavor other than NodeFlavor is refused with an exception.
	 */
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (!isDataFlavorSupported(flavor)) {
			throw new UnsupportedFlavorException(flavor);
		}
		return node;
	}
}
