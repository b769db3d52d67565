package dorvaza.graph;

/**
 * A step of a depth-first walk: the node reached and its depth below the start (0).
 */
public class DfsVisit {

	public Node node;
	/**
	 * 0 for the start node, plus one for each edge followed from it.
	 */
	public int depth;

	public DfsVisit(Node node, int depth) {
		this.node = node;
		this.depth = depth;
	}
}
