/*
 * Builds a tree of axis nodes for the grid, one tree level per dimension of an MdxAxisModel. Each
 * constructor call initialises the node from the axis model and then runs build, which fixes the
 * node's dimension and leaf flag and totals item sizes into size and leaf counts. getLeafNumber
 * walks up the parent chain and getDispInAxis sums item sizes to place items on the axis. Labels,
 * hidden items and special items are not supported: getItemLabel returns null and the special-item
 * checks return false.
 */
package com.dorvaza.o3.olapserver.model;

import dorvaza.wt.grid.AxisNodeModel;
import dorvaza.wt.grid.BasicNode;

public class MdxNode extends BasicNode implements AxisNodeModel {
    boolean leaf;
    MdxNode[] children;
    MdxAxisModel axisModel;
    MdxAnalisisModel analisisModel;
    /**
     * # terminal hijos
     */
    int leafsCount;
    int itemsCount;
    int dimension;

    int[] itemIndexes;
    int[] itemSizes;
    /**
     * Sum of itemSizes, so a node's size covers its whole subtree.
     */
    int size;

    private static int defaultSize = 40;

    public MdxNode(MdxAxisModel axisModel) {
        this(axisModel, null);
    }

    public MdxNode(MdxAxisModel axisModel, MdxNode parent) {
        super(-1, parent);
        // initModel must run before build, because build reads axisModel.
        initModel(axisModel);
        build();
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

    /**
     * @return # terminal que serán visibles antes del nodo
     */
    public int getLeafNumber() {
        // The root has no leaves before it.
        if (parent == null) {
            return 0;
        }
        MdxNode mparent = (MdxNode) parent;
        // Leaves before this node are the leaves before its parent plus the leaves of every
        // earlier sibling. For example, if the parent starts at leaf 4 and siblings 0 and 1 hold 3
        // and 2 leaves, node 2 starts at leaf 9.
        int res = mparent.getLeafNumber();
        for (int i = 0; i < itemNumber; i++) {
            res += mparent.children[i].getLeafsCount();
        }
        return res;
    }

    public int getItemSize(int itemNumber) {
        return itemSizes[itemNumber];
    }

    public int getItemsCount() {
        return itemsCount;
    }

    public boolean hasHiddenItems() {
        return false;
    }

    public String getItemLabel(int itemNumber) {
        return null;
    }

    public boolean isSpecialItem(int pos) {
        return false;
    }

    public boolean isSpecialItemNumber(int itemNumber) {
        return false;
    }

    public AxisNodeModel getItemChild(int itemNumber) {
        return children[itemNumber];
    }

    public int getItemNumber(int pos) {
        return pos;
    }

    public int getDimension() {
        return dimension;
    }

    public String getFullLabel(int itemNumber) {
        // Level 0 has no ancestors, so the label is just this node's own.
        if (level == 0) {
            return getItemLabel(itemNumber);
        }
        int l = level;
        MdxNode node = this;
        StringBuffer sb = new StringBuffer();
        // Walks from this node up to the root, prepending each label so the result reads root
        // first. A comma is added while the remaining level count stays non-negative, so a level-2
        // node yields "L0,L1,L2".
        while (node != null) {
            l--;
            sb.insert(0, node.getItemLabel(itemNumber));
            if (l >= 0) {
                sb.insert(0, ",");
            }
            // Each step moves to the ancestor's item number, mapped through getVisibleIndex, which
            // is the identity here.
            itemNumber = node.itemNumber;
            node = (MdxNode) node.parent;
            if (node != null) {
                itemNumber = node.getVisibleIndex(itemNumber);
            }
        }

        return sb.toString();
    }

    public int getVisibleIndex(int itemPos) {
        return itemPos;
    }

    /**
     * The offset is the sum of the item sizes before pos; for example, sizes 20, 30, 25 with pos 2
     * give 50. A pos at or past itemsCount returns the total of all item sizes.
     */
    public int getDispInAxis(int pos) {
        int res = 0;
        if (pos < itemsCount) {
            for (int i = 0; i < pos; i++) {
                res += itemSizes[i];
            }
        } else {
            for (int i = 0; i < itemsCount; i++) {
                res += itemSizes[i];
            }
            if (leaf) {
                pos -= itemsCount;
            } else {
                pos -= leafsCount;
            }
        }
        return res;
    }

    private void initModel(MdxAxisModel axis) {
        this.axisModel = axis;
        this.analisisModel = axis.analysisModel;
        leafsCount = 0;
        leaf = true;
        itemIndexes = new int[0];
    }

    void build() {
        // Each tree level maps to one dimension of the axis, chosen by
        // axisModel.getDimension(level).
        dimension = axisModel.getDimension(level);
        // Only the node at the last dimension level is a leaf. With three dimensions, levels 0 and
        // 1 are inner nodes and level 2 is a leaf.
        leaf = (level + 1 == axisModel.getDimensionsCount());
        itemsCount = 0;
        itemIndexes = new int[itemsCount];
        itemSizes = new int[itemsCount];
        size = 0;
        for (int i = 0; i < itemsCount; i++) {
            itemIndexes[i] = i;
            if (leaf) {
                leafsCount++;
                itemSizes[i] = axisModel.getDefaultLeafSize();
            } else {
                MdxNode node = new MdxNode(axisModel, this);
                leafsCount += node.leafsCount;
                itemSizes[i] = node.getSize();
            }
            size += itemSizes[i];
        }
        if (leaf) {
            if (axisModel.getAxis() == 1) {
            }
        }
        // BasicNode holds its children as BasicNode, so they are cast back to MdxNode for
        // getItemChild and getLeafNumber.
        children = toMdxNodes(child);
    }

    /**
     * Returns null for a null array; each element is cast, so a child that is not an MdxNode
     * raises ClassCastException.
     */
    private final MdxNode[] toMdxNodes(BasicNode[] nodes) {
        if (nodes == null)
            return null;
        int l = nodes.length;
        MdxNode[] res = new MdxNode[l];
        for (int i = 0; i < l; i++) {
            res[i] = (MdxNode) nodes[i];
        }
        return res;
    }

}
