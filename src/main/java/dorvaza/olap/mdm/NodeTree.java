/*
 * Tree of per-level hash maps. Each node holds key-to-object entries for the level one below it,
 * plus a fixed-capacity array of children. lookup answers from its own map when the requested
 * level is that next level, and otherwise searches the children depth first in insertion order,
 * returning the first non-null hit.
 */
package dorvaza.olap.mdm;

import java.util.HashMap;

public class NodeTree {
    public static final int KIND_FIRST = 0;

    public static final int KIND_SECOND = 1;

    public static final int KIND_THIRD = 2;

    public static final int KIND_FOURTH = 3;

    protected NodeTree[] children;

    protected int maxChildren;

    protected int childCount;

    protected int level;

    protected HashMap map;

    public NodeTree(int level, int maxChildren) {
        this.level = level;
        this.maxChildren = maxChildren;
        // When maxChildren is 0 or less no array is made; lookup still works because childCount
        // stays 0.
        if (maxChildren > 0)
            children = new NodeTree[maxChildren];
        map = new HashMap();
        childCount = 0;
    }

    public Object lookup(int level, Object value) {
        if (level == this.level + 1)
            return map.get(value);
        else {
            Object obj = null;
            NodeTree node;
            // A key mapped to null cannot be told apart from a missing key, and the search moves
            // on to the next child.
            for (int i = 0; i < childCount && obj == null; i++) {
                if ((node = children[i]) != null)
                    obj = node.lookup(level, value);
            }
            return obj;
        }
    }

    public void put(Object key, Object value) {
        map.put(key, value);
    }

    public void addChild(NodeTree child) {
        // Callers must add at most maxChildren children; one more throws
        // ArrayIndexOutOfBoundsException.
        children[childCount++] = child;
    }
}
