package dorvaza.remotetree;

/**
 * Exporting side of a tree: the tree, its root, and the children of a node by its handler id.
 */
public interface TreeExport {

	/**
	 * TreeImport calls this together with getRoot; null from either one gives no tree.
	 */
	ImportableTree getTree();

	TradeableNode getRoot();

	/** The children of the node with handlerId, or null when they are not given */
	TradeableNode[] expandNode(int handlerId);
}
