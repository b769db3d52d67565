/*
 * Builds graphs, either through a BuildSchema of models, cubes and checks or from plain nodes, and
 * walks them with DfsGraphIterator. Each walk records every node's element name and depth. The
 * recorded order shows successors taken in the order they were added, and a node reached twice
 * visited once.
 */
package dorvaza.graph;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import dorvaza.olap.builder.BuildSchema;
import dorvaza.olap.builder.BuilderNode;
import dorvaza.olap.builder.ModelNode;
import dorvaza.olap.mdm.SName;

/**
 * Depth-first walk of a graph, in successor order, a shared node once.
 */
public class DfsGraphIteratorTest {

	/**
	 * Turns a walk into text such as "a0 b1". A null element, as on the subgraph a schema starts
	 * from, prints as root; a builder node prints by its name; anything else prints as itself.
	 * Depth counts from the start node.
	 */
	private static String walk(Node start) {
		StringBuffer order = new StringBuffer();
		DfsGraphIterator it = new DfsGraphIterator(start);
		while (it.next()) {
			DfsVisit v = (DfsVisit) it.actual();
			Object e = v.node.getElement();
			order.append(e == null ? "root" : (e instanceof BuilderNode)
					? ((BuilderNode) e).getSName().getDName() : e).append(v.depth).append(' ');
		}
		return order.toString().trim();
	}

	@Test
	public void buildSchemaWalksModelsCubesAndChecksInOrder() {
		BuildSchema schema = new BuildSchema();
		Node sales = schema.addModel(new ModelNode(new SName("sales", "sales.mdl", false)));
		Node byMonth = schema.addSuccessor(sales,
				new BuilderNode(new SName("byMonth", "m.cub", false), BuildSchema.CUBE));
		schema.addSuccessor(byMonth,
				new BuilderNode(new SName("check", "c.chk", false), BuildSchema.CHECK));
		schema.addSuccessor(sales,
				new BuilderNode(new SName("byYear", "y.cub", false), BuildSchema.CUBE));
		schema.addModel(new ModelNode(new SName("stock", "stock.mdl", false)));

		// byMonth's check, at depth 3, comes before byYear because the walk goes deep first.
		assertEquals("root0 sales1 byMonth2 check3 byYear2 stock1", walk(schema.getSubGraph()));
		assertEquals(schema, byMonth.getGraph());
	}

	@Test
	public void sharedNodeOnceAndRemove() {
		Graph g = new Graph();
		SubGraph root = g.getSubGraph();
		Node a = new Node(root, "a"), b = new Node(root, "b"), c = new Node(root, "c"),
				d = new Node(root, "d");
		root.addSuccessor(a);
		a.addSuccessor(b);
		a.addSuccessor(c);
		b.addSuccessor(d);
		// d now has b and c as predecessors. The walk meets it under b and does not repeat it
		// under c.
		d.copy(c); // d is also under c
		assertEquals("a0 b1 d2 c1", walk(a));
		assertEquals(2, d.numberOfPredecessors());

		// Removing d takes it out of both parents.
		d.remove();
		assertEquals(0, b.numberOfSuccessors());
		assertEquals(0, c.numberOfSuccessors());
	}
}
