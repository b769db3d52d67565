/*
 * Builds and holds one level of an axis tree. The constructor gathers the visible basic items for
 * its outer path, appends the special items, and creates one child per item unless this is the
 * last level, then sizes itself. Sizes and leaf counts are summed bottom-up by computeSizes, while
 * leaf numbers and full labels walk up through parent. removeItems drops entries and renumbers the
 * remaining children, but leaves sizes stale until computeSizes runs again.
 */
package dorvaza.wt.grid;

/**
 * Node of an axis tree of a DefaultGridModel. It shows the visible basic items of its dimension
 * (in display order) followed by the special items (total and calculated components); special
 * items carry item numbers from the dimension's items count up.
 */
public class InternalAxisNode extends BasicNode implements AxisNodeModel {
    DefaultGridModel.Axis axis;
    int dimension;
    /**
     * Item numbers in display order: basic items first, then the special numbers.
     */
    int[] items;
    /**
     * Count of leading basic entries in items; positions at or past it are special.
     */
    int basicCount;
    boolean leaf;
    /**
     * leafsCount, size and itemSizes are all filled by computeSizes.
     */
    int leafsCount;
    int size;
    int[] itemSizes;

    InternalAxisNode(DefaultGridModel.Axis axis, InternalAxisNode parent, int[] outerItems) {
        super(-1, parent);
        this.axis = axis;
        DefaultGridModel model = axis.model;
        int[] dims = axis.dims;
        // level is this node's depth and indexes the axis's dimensions; the last dimension makes a
        // leaf.
        dimension = dims[level];
        leaf = level + 1 == dims.length;
        int[] basics = model.visibleItems(axis.axis, level, outerItems);
        int specials = model.getSpecialItemsCount(axis.axis, level);
        basicCount = basics.length;
        items = new int[basicCount + specials];
        System.arraycopy(basics, 0, items, 0, basicCount);
        int n = model.getItemsCount(dimension);
        // Example: a dimension of 5 items with 2 special items gives the specials numbers 5 and 6.
        for (int k = 0; k < specials; k++) {
            items[basicCount + k] = n + k;
        }
        if (!leaf) {
            // Outer items plus this item at index level, cloned for each child so that every child
            // keeps its own path.
            int[] inner = new int[level + 1];
            System.arraycopy(outerItems, 0, inner, 0, level);
            for (int i = 0; i < items.length; i++) {
                inner[level] = items[i];
                new InternalAxisNode(axis, this, inner.clone());
            }
        }
        // Every node sizes itself when built; a parent's later computeSizes sizes its children
        // again.
        computeSizes();
    }

    /** Drops the basic items at the given positions (and their subtrees). */
    void removeItems(boolean[] remove) {
        // remove is read by position over all items, special ones included, so it must be at least
        // items.length long.
        int count = 0;
        for (int i = 0; i < items.length; i++) {
            if (!remove[i]) {
                count++;
            }
        }
        int[] newItems = new int[count];
        BasicNode[] newChild = leaf ? null : new BasicNode[count];
        int j = 0;
        int newBasic = 0;
        for (int i = 0; i < items.length; i++) {
            if (!remove[i]) {
                newItems[j] = items[i];
                if (!leaf) {
                    newChild[j] = child[i];
                    // Renumbers each child to its new position, since getLeafNumber and
                    // getFullLabel read itemNumber as the position in the parent.
                    child[i].itemNumber = j;
                }
                if (i < basicCount) {
                    newBasic++;
                }
                j++;
            }
        }
        items = newItems;
        child = newChild;
        // leafsCount, size and itemSizes are not updated here; computeSizes must run afterwards.
        basicCount = newBasic;
    }

    void computeSizes() {
        leafsCount = 0;
        size = 0;
        itemSizes = new int[items.length];
        // Example: a leaf with 3 items gets leafsCount 3 and size three times the default leaf
        // size; a non-leaf sums its children.
        for (int i = 0; i < items.length; i++) {
            if (leaf) {
                leafsCount++;
                itemSizes[i] = axis.getDefaultLeafSize();
            } else {
                InternalAxisNode c = (InternalAxisNode) child[i];
                c.computeSizes();
                leafsCount += c.leafsCount;
                itemSizes[i] = c.size;
            }
            size += itemSizes[i];
        }
    }

    public int getDimensionsCount() {
        return axis.getDimensionsCount();
    }

    public AxisNodeModel getRoot() {
        return axis.getRoot();
    }

    public int getVisibleBasicItemsCount() {
        return basicCount;
    }

    public AxisNodeModel getVisibleChild(int pos) {
        return getItemChild(pos);
    }

    public boolean isLeaf() {
        return leaf;
    }

    public int getSize() {
        return size;
    }

    public int getLeafsCount() {
        return leafsCount;
    }

    public int getLeafNumber() {
        if (parent == null) {
            return 0;
        }
        InternalAxisNode p = (InternalAxisNode) parent;
        // The parent's first leaf plus the leaves of the earlier siblings; starting at 4 after
        // siblings of 2 and 3 leaves gives 9.
        int res = p.getLeafNumber();
        for (int i = 0; i < itemNumber; i++) {
            res += ((InternalAxisNode) p.child[i]).leafsCount;
        }
        return res;
    }

    public int getItemSize(int pos) {
        return itemSizes[pos];
    }

    public int getItemsCount() {
        return items.length;
    }

    public String getItemLabel(int pos) {
        return axis.model.getItemLabelByNumber(axis.axis, level, items[pos]);
    }

    public String getFullLabel(int pos) {
        StringBuffer sb = new StringBuffer(getItemLabel(pos));
        InternalAxisNode node = this;
        while (node.parent != null) {
            InternalAxisNode p = (InternalAxisNode) node.parent;
            // Prepends each ancestor's label for the item leading here, giving labels from root
            // down, such as "A,B,C".
            sb.insert(0, p.getItemLabel(node.itemNumber) + ",");
            node = p;
        }
        return sb.toString();
    }

    public boolean isSpecialItem(int pos) {
        return pos >= basicCount;
    }

    public AxisNodeModel getItemChild(int pos) {
        return leaf ? null : (AxisNodeModel) child[pos];
    }

    public int getItemNumber(int pos) {
        return items[pos];
    }

    public int getVisibleIndex(int itemNumber) {
        for (int i = 0; i < items.length; i++) {
            if (items[i] == itemNumber) {
                return i;
            }
        }
        return -1;
    }

    public int getDimension() {
        return dimension;
    }

    /** Offset along the axis of the item at a position. */
    public int getDispInAxis(int pos) {
        int res = 0;
        // Example: sizes 80, 80 and 40 with pos 2 give 160; a pos past the end sums every size.
        for (int i = 0; i < pos && i < itemSizes.length; i++) {
            res += itemSizes[i];
        }
        return res;
    }
}
