package dorvaza.remotetree;

/**
 * Importing side of a tree: gets the tree and its root from a TreeExport, and brings the
 * children of a node when the node asks for them.
 */
public class TreeImport {

	protected TreeExport source;

	public TreeImport(TreeExport source) {
		this.source = source;
	}

	/** The tree, with its root set and handled by this import */
	public ImportableTree getTree() {
		ImportableTree tree = source.getTree();
		TradeableNode root = source.getRoot();
		if (tree == null || root == null) {
			return null;
		}
		// The handler is set before setRoot, so the root already has its import when the tree
		// receives it.
		root.setHandler(this);
		tree.setRoot(root);
		return tree;
	}

	/** Adds to node its children, each handled by this import; nothing when they are not given */
	public void expandNode(TradeableNode node) {
		TradeableNode[] children = source.expandNode(node.getHandlerId());
		// A null array, such as one for an unknown id or a failed LocalTreeExport call, adds no
		// children.
		for (int i = 0; children != null && i < children.length; i++) {
			// Each child gets its handler before it is added, so it can be expanded in turn.
			children[i].setHandler(this);
			node.addChild(children[i]);
		}
	}
}
