package dorvaza.remotetree;

/**
 * The copy of a node that travels to the importing side. Its handler id names the original
 * node at the export; its handler is the TreeImport that brings its children when they are
 * first asked for.
 */
public interface TradeableNode extends TreeNode, java.io.Serializable {

	int getHandlerId();

	void setHandlerId(int handlerId);

	TreeImport getHandler();

	/**
	 * TreeImport sets itself here before the node goes into a tree or under a parent.
	 */
	void setHandler(TreeImport handler);

	/** Adds a child brought by the handler */
	void addChild(TreeNode child);
}
