package dorvaza.remotetree;

import java.util.Hashtable;

/**
 * Exports an ExportableTree: every node sent gets a new handler id, under which the original
 * node is kept to be expanded later.
 */
public class TreeExportImpl implements TreeExport {

	private ExportableTree tree;
	/**
	 * Maps handler id to original node; this class never removes entries.
	 */
	private Hashtable nodes = new Hashtable();
	private int lastId;

	public TreeExportImpl(ExportableTree tree) {
		this.tree = tree;
	}

	public ImportableTree getTree() {
		return tree.getTree();
	}

	public TradeableNode getRoot() {
		return createExportableNode(tree.getTreeRoot());
	}

	/** null for a handler id this export did not give */
	public TradeableNode[] expandNode(int handlerId) {
		TreeNode node = (TreeNode) nodes.get(new Integer(handlerId));
		if (node == null)
			return null;
		TradeableNode[] children = new TradeableNode[node.getChildrenCount()];
		for (int i = 0; i < children.length; i++)
			children[i] = createExportableNode(node.getChildNode(i));
		return children;
	}

	/**
	 * The tradeable copy of node, with a new handler id (from 1) under which node is kept.
	 */
	protected synchronized TradeableNode createExportableNode(TreeNode node) {
		// Every node reached must be an ExportableNode, or this cast fails.
		TradeableNode tnode = ((ExportableNode) node).getTradeableNode();
		// Synchronized, so ids stay unique when calls overlap.
		Integer id = new Integer(++lastId);
		tnode.setHandlerId(id.intValue());
		nodes.put(id, node);
		return tnode;
	}
}
