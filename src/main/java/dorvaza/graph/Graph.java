package dorvaza.graph;

import java.io.Serializable;

/**
 * A directed graph, reached from its root subgraph.
 */
public class Graph implements Serializable {

	static final long serialVersionUID = 1L;

	private SubGraph subGraph;

	public Graph() {
		// The root keeps a reference back to this graph, which getGraph reads.
		subGraph = new SubGraph(this);
	}

	public SubGraph getSubGraph() {
		return subGraph;
	}
}
