package dorvaza.remotetree;

/**
 * Node of a tree that can be handed over node by node.
 */
public interface TreeNode {

	int getChildrenCount();

	/**
	 * index runs from 0 to getChildrenCount() - 1.
	 */
	TreeNode getChildNode(int index);
}
