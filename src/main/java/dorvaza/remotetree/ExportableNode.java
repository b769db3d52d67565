package dorvaza.remotetree;

/**
 * Node of an exported tree: it gives the tradeable copy of itself that is sent.
 */
public interface ExportableNode extends TreeNode {

	/**
	 * TreeExportImpl sets a new handler id on each object returned here.
	 */
	TradeableNode getTradeableNode();
}
