package dorvaza.graph;

/**
 * The root node of a graph: its successors are the top nodes, and the nodes made for the
 * graph belong to it.
 */
public class SubGraph extends Node {

	static final long serialVersionUID = 1L;

	private Graph graph;

	public SubGraph(Graph graph) {
		super(null, null);
		this.graph = graph;
		// A constructor cannot pass this to super, so the root is made its own subgraph here.
		this.subGraph = this;
	}

	public Graph getGraph() {
		return graph;
	}

	public boolean isSubGraph() {
		return true;
	}
}
