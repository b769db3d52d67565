package dorvaza.remotetree;

/**
 * Tree object of the importing side, given its root as a tradeable node.
 */
public interface ImportableTree {

	/**
	 * TreeImport calls this after the root has been given its handler.
	 */
	void setRoot(TradeableNode root);
}
