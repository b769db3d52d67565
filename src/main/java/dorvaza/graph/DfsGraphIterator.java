package dorvaza.graph;

import java.util.IdentityHashMap;
import java.util.Stack;

/**
 * Depth-first walk from a node through its successors, in their order: the node, then each
 * successor's walk. A node reached by several paths is visited once.
 * <pre>
 * DfsGraphIterator it = new DfsGraphIterator(start);
 * while (it.next()) { Node n = ((DfsVisit) it.actual()).node; ... }
 * </pre>
 */
public class DfsGraphIterator {

	private Stack pending = new Stack();
	/**
	 * Keyed by identity, so distinct nodes that are equal are still visited separately.
	 */
	private IdentityHashMap visited = new IdentityHashMap();
	private DfsVisit actual;

	public DfsGraphIterator(Node start) {
		pending.push(new DfsVisit(start, 0));
	}

	/** Moves to the next node; false when the walk is over */
	public boolean next() {
		while (!pending.isEmpty()) {
			DfsVisit v = (DfsVisit) pending.pop();
			// The check is made on pop, so a node may be pushed more than once and its first pop
			// wins. With A→B, A→C and B→C the order is A(0), B(1), C(2): C is reached under B at
			// depth 2. Cycles end because a visited node is skipped.
			if (visited.put(v.node, v) != null)
				continue;
			// Pushed in reverse so the first successor is popped first.
			for (int i = v.node.numberOfSuccessors() - 1; i >= 0; i--)
				pending.push(new DfsVisit(v.node.getSuccessor(i), v.depth + 1));
			actual = v;
			return true;
		}
		actual = null;
		return false;
	}

	/** The DfsVisit of the node reached */
	public Object actual() {
		return actual;
	}
}
