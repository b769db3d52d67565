package dorvaza.graph;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Depth-first walk of a graph, in successor order, a shared node once.
 */
public class DfsGraphIteratorTest {

	@Test
	public void walksInOrderVisitingSharedNodesOnce() {
		Graph g = new Graph();
		SubGraph root = g.getSubGraph();
		Node a = new Node(root, "a"), b = new Node(root, "b"), c = new Node(root, "c"),
				d = new Node(root, "d");
		root.addSuccessor(a);
		a.addSuccessor(b);
		a.addSuccessor(c);
		b.addSuccessor(d);
		d.copy(c); // d is also under c
		StringBuffer order = new StringBuffer();
		DfsGraphIterator it = new DfsGraphIterator(a);
		while (it.next()) {
			DfsVisit v = (DfsVisit) it.actual();
			order.append(v.node.getElement()).append(v.depth);
		}
		assertEquals("a0b1d2c1", order.toString());
		assertEquals(2, d.numberOfPredecessors());

		d.remove();
		assertEquals(0, b.numberOfSuccessors());
		assertEquals(0, c.numberOfSuccessors());
		assertEquals(g, a.getGraph());
	}
}
