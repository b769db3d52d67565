/*
 * Base of the dimension member tree. Each node holds its id, its optional name, label and
 * descriptions, a growable child array, a parent link and its depth, and fills a missing label or
 * description lazily from the name. Query values pick this node, or the node reached along first
 * or last children or parents at a requested level, and map its id through the dimension's
 * levelIndexes, turning the edge keys into Integer.MIN_VALUE or MAX_VALUE. For serialization,
 * encodeFlags packs the class code, presence bits and child count into one int. writeTo and the
 * stream constructor then move the same fields in the same order under those bits.
 */
package dorvaza.olap.mdm;

import com.dorvaza.o3.engine.mdx.context.Level;
import com.dorvaza.o3.engine.mdx.context.Member;

import dorvaza.remotetree.ExportableNode;
import dorvaza.remotetree.TradeableNode;
import dorvaza.remotetree.TreeNode;

import java.awt.Color;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Defines protected members and methods to extend HierarchyNodes
 */

public abstract class HierarchyNode implements MemberNode, ExportableNode, Member {

    /**
     * -1 until setMemberId or a stream sets it; when the dimension has levelIndexes, this id
     * indexes that array.
     */
    protected int memberId;
    protected String name;
    protected String label;
    protected String description;
    protected String longDescription;
    protected DefaultDimension dimension;
    /**
     * Number of used slots in nodes; the array may be longer.
     */
    protected int childCount;
    protected HierarchyNode[] nodes;
    protected HierarchyNode parent;
    /**
     * Position in the parent's nodes array, -1 before attaching; the add, insert and remove
     * methods keep it equal to the array index.
     */
    protected int childNumber;
    /**
     * Depth below the root, which stays at 0; addChild and insertChildAt set a child to its
     * parent's depth plus one.
     */
    protected int level;
    /**
     * Forced-leaf marker set by setLeaf and carried through writeTo.
     */
    protected boolean flag;
    protected Level contextLevel;

    /**
     * First size of the child array and the step by which it grows when full.
     */
    protected static final int INITIAL_NODE_COUNT = 2;

    // input/output only
    protected static final int CODE_MASK = 0x00F;
    // 15
    protected static final int CHILD_COUNT_MASK = 0xFF0;
    // 4080
    protected static final int CHILD_COUNT_CLEAR_MASK = 0xFFFFF000;
    // -4096
    protected static final int HAS_NAME_FLAG = 0x010;
    // 16
    protected static final int HAS_LABEL_FLAG = 0x020;
    // 32
    protected static final int HAS_DESCRIPTION_FLAG = 0x040;
    // 64
    protected static final int HAS_LONG_DESCRIPTION_FLAG = 0x080;
    // 128
    protected static final int FLAG_256 = 0x0100;
    /**
     * encodeFlags uses bits 0 to 3 for the class code, bits 4 to 7 for the presence flags and bit
     * 12 upward for the child count.
     */
    protected static final int FLAG_512 = 0x0200;
    protected static final int FLAG_1024 = 0x0400;
    protected static final int FLAG_2048 = 0x0800;

    // Class codes
    protected static final int CLASS_CODE_ZERO = 0;
    /**
     * Class codes must fit the four low bits that CODE_MASK keeps in encodeFlags.
     */
    protected static final int CLASS_CODE_ONE = 1;
    protected static final int CLASS_CODE_TWO = 2;
    protected static final int CLASS_CODE_THREE = 3;
    protected static final int CLASS_CODE_FOUR = 4;
    protected static final int CLASS_CODE_FIVE = 5;
    protected static final int CLASS_CODE_SIX = 6;
    protected static final int CLASS_CODE_SEVEN = 7;
    protected static final int CLASS_CODE_EIGHT = 8;

    public int getId() {
        return memberId;
    }

    public String getName() {
        String result;

        // An unnamed node stores the dimension's key name on the first call, after which
        // isNameUnset returns false and isDefaultMember treats the node as named.
        if (name != null)
            result = name;
        else
            result = name = dimension.getKeyName();

        return result;
    }

    public String getLabel() {
        // Stores the name as the label on first read, so later name changes do not reach the
        // label.
        if (label == null)
            return label = getName();

        return label;
    }

    public Object getUserData(String id) {
        // Only the "_color_" key answers, with the dimension's colour for this node, or null when
        // the dimension reports -1.
        if (id.equals("_color_")) {
            int color = dimension.getColor(this);
            return color == -1 ? null : new Color(color);
        } else
            return null;
    }

    public Iterator getUserDataIterator() {
        // Lists the single key that getUserData answers.
        ArrayList v = new ArrayList();
        v.add("_color_");

        return v.iterator();
    }

    public String getDescription() {
        // Falls back to the label, which in turn falls back to the name.
        return description == null ? getLabel() : description;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public String getUniqueName() {
        return getName();
    }

    public DefaultDimension getDimension() {
        return dimension;
    }

    public int getDimensionNumber() {
        return dimension.getId();
    }

    void setMemberId(int id) {
        memberId = id;
    }

    void setName(String name) {
        this.name = name;
    }

    void setLabel(String label) {
        this.label = label;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public void renameNode(String name) {
        // Hands the new name to the dimension's setColor with this node; the node's own name field
        // stays as it was.
        dimension.setColor(this, name);
    }

    public boolean isNameUnset() {
        return name == null;
    }

    /**
     * @return true if this node and its first-child descendants down to a
     * node without children have no name
     */
    public boolean isDefaultMember() {
        // Walks down first children until it reaches a childless node; any named node on the way
        // gives false. Example: unnamed A, then unnamed B, then childless unnamed C gives true,
        // but a named B gives false.
        if (isNameUnset()) {
            if (childCount == 0)
                return true;

            HierarchyNode node = this;

            do {
                if (node.childCount > 0) {
                    node = node.getFirstChild();

                    if (!node.isNameUnset())
                        return false;
                } else
                    return true;
            } while (true);
        } else
            return false;
    }

    public String toString() {
        return getLabel();
    }

    public void setLeaf(boolean isLeaf) {
        flag = isLeaf;
    }

    public boolean isLeaf() {
        // A node also counts as a leaf when its only child is a default member, such as a single
        // chain of unnamed nodes below it.
        return flag || childCount == 0 || childCount == 1 && getFirstChild().isDefaultMember();
    }

    public int getLevel() {
        return level;
    }

    public int getChildsCount() {
        return childCount;
    }

    public int getChildrenCount() {
        return childCount;
    }

    public dorvaza.o3.schema.Member getChild(int index) {
        // Indexes the raw array, so an index at or past childCount yields null or an
        // ArrayIndexOutOfBoundsException.
        return nodes[index];
    }

    public Member getMember(String name) {
        if (name == null)
            return null;
        else {
            // Linear scan over the used children by name; a null name or no match returns null.
            for (int i = 0; i < childCount; i++)
                if (name.equals(nodes[i].getName()))
                    return nodes[i];

            return null;
        }
    }

    public int getChildNumber() {
        return childNumber;
    }

    public dorvaza.o3.schema.Member getParent() {
        return parent;
    }

    HierarchyNode getFirstChild() {
        return nodes[0];
    }

    HierarchyNode getLastChild() {
        // Requires at least one child.
        return nodes[childCount - 1];
    }

    public int getQueriesCount() {
        return 1;
    }

    public int getQueryLevel() {
        // Counts levels from the bottom: with 4 levels, a node at depth 1 gives 3.
        return dimension.getLevelCount() - level;
    }

    public int getChildsQueryLevel() {
        int queryLevel = getQueryLevel();

        // One level lower than this node, never below 0.
        return queryLevel > 0 ? queryLevel - 1 : 0;
    }

    public int getFromQueryValue(int number) {
        return getFromQueryValue(0, number);
    }

    public int getFromQueryValue(int level1, int level2) {
        // Takes the node on the first-child or parent path at the requested level and maps its id
        // through levelIndexes when present. When the result equals that level's key index, it
        // returns Integer.MIN_VALUE instead.
        HierarchyNode node = findAncestor(level1, level2);
        int result = dimension.levelIndexes == null ? node.memberId
                : dimension.levelIndexes[node.memberId];

        return result == dimension.keyIndexes[node.level] ? Integer.MIN_VALUE
                : result;
    }

    public int getQueryValue(int level1, int level2) {
        // Same lookup as getFromQueryValue without the MIN_VALUE substitution.
        HierarchyNode node = findAncestor(level1, level2);

        return dimension.levelIndexes == null ? node.memberId
                : dimension.levelIndexes[node.memberId];
    }

    public int getToQueryValue(int number) {
        return getToQueryValue(0, number);
    }

    public int getToQueryValue(int level1, int level2) {
        // Mirrors getFromQueryValue along last children; a result equal to the level's key count
        // becomes Integer.MAX_VALUE.
        HierarchyNode node = findDescendant(level1, level2);
        int result = dimension.levelIndexes == null ? node.memberId
                : dimension.levelIndexes[node.memberId];

        return result == dimension.keyCounts[node.level] ? Integer.MAX_VALUE
                : result;
    }

    public int getDescendantQueryValue(int level1, int level2) {
        HierarchyNode node = findDescendant(level1, level2);

        return dimension.levelIndexes == null ? node.memberId
                : dimension.levelIndexes[node.memberId];
    }

    public int getNodeValue() {
        // This node's own value, mapped through levelIndexes when the dimension has them, with no
        // edge substitution.
        return dimension.levelIndexes == null ? memberId
                : dimension.levelIndexes[memberId];
    }

    public boolean isSecurityLeaf() {
        return false;
    }

    /**
     * Return a tradeable node.
     *
     * @return a new copy of this node.
     */
    public TradeableNode getTradeableNode() {
        // Date dimensions get a DateDimensionNode, whose label comes from DateLabels.format; every
        // other dimension gets a plain TreeMember.
        return dimension.isDateDimension() ? new DateDimensionNode(this) : new TreeMember(this);
    }

    /**
     * Gets a child as a tree node.
     */
    public TreeNode getChildNode(int index) {
        return (TreeNode) getChild(index);
    }

    /**
     * @return cube context's Level
     */
    public Level getContextLevel() {
        return contextLevel;
    }

    /**
     * Sets cube context's Level
     */
    public void setContextLevel(Level contextLevel) {
        this.contextLevel = contextLevel;
    }

    /**
     * Constructs an empty node
     */
    public HierarchyNode(DefaultDimension dim) {
        // Leaves nodes null; addChild allocates the array on first use.
        initialize(dim);
    }

    /**
     * Constructs an empty node
     */
    HierarchyNode(DefaultDimension dim, int nodes) {
        // Preallocates the child array while childCount still starts at 0.
        this.nodes = new HierarchyNode[nodes];
        initialize(dim);
    }

    /**
     * Reads node state from input stream
     */
    HierarchyNode(DefaultDimension dim, ObjectInputStream in, int flags,
                  int nodeCount) throws IOException {

        // Reads fields in the order writeTo writes them, with each optional string present only
        // when its bit is set. The flags must therefore be the writer's encodeFlags value, or the
        // stream falls out of step.
        this(dim, nodeCount);

        memberId = in.readInt();
        level = in.readInt();
        flag = in.readBoolean();

        if ((flags & HAS_NAME_FLAG) == HAS_NAME_FLAG)
            name = in.readUTF();

        if ((flags & HAS_LABEL_FLAG) == HAS_LABEL_FLAG)
            label = in.readUTF();

        if ((flags & HAS_DESCRIPTION_FLAG) == HAS_DESCRIPTION_FLAG)
            description = in.readUTF();

        if ((flags & HAS_LONG_DESCRIPTION_FLAG) == HAS_LONG_DESCRIPTION_FLAG)
            longDescription = in.readUTF();
    }

    /**
     * Adds a child node to this node
     *
     * @param node new child
     */
    public void addChild(HierarchyNode node) {
        // The array grows by INITIAL_NODE_COUNT slots when full: two slots holding two children
        // become four.
        if (nodes == null)
            nodes = new HierarchyNode[INITIAL_NODE_COUNT];
        else if (childCount == nodes.length) {
            HierarchyNode a[] = new HierarchyNode[childCount + INITIAL_NODE_COUNT];
            System.arraycopy(nodes, 0, a, 0, childCount);
            nodes = a;
        }

        nodes[childCount] = node;
        // Only the added node gets a new parent and depth; the depths of nodes already below it
        // are left unchanged.
        node.parent = this;
        node.level = level + 1;
        // The child takes the old count as its position, and then the count grows.
        node.childNumber = childCount++;
    }

    /**
     * Adds a child node to this node
     *
     * @param node new child
     */
    void insertChildAt(HierarchyNode node, int index) {
        // An append, or a first child, goes through addChild. Otherwise the array grows if full,
        // and the children from index onward shift right one slot.
        if (nodes == null || index == childCount)
            addChild(node);
        else {
            if (childCount == nodes.length) {
                HierarchyNode a[] = new HierarchyNode[childCount + INITIAL_NODE_COUNT];
                System.arraycopy(nodes, 0, a, 0, childCount);
                nodes = a;
            }

            System.arraycopy(nodes, index, nodes, index + 1, childCount - index);
            nodes[index] = node;
            node.parent = this;
            node.level = level + 1;
            node.childNumber = index;
            childCount++;

            // Renumbers the shifted children. Example: inserting X at 1 into A, B, C gives A, X,
            // B, C with B at 2 and C at 3.
            for (int i = index + 1; i < childCount; i++)
                nodes[i].childNumber = i;
        }
    }

    /**
     * Removes a child node
     *
     * @param index child position
     */
    void removeChildAt(int index) {
        // Detaches the child and closes the gap, then nulls the freed last slot and renumbers the
        // following children. The removed node keeps its old level and childNumber.
        nodes[index].parent = null;

        if (index != childCount - 1)
            System.arraycopy(nodes, index + 1, nodes, index, childCount - index - 1);

        nodes[--childCount] = null;

        for (int i = index; i < childCount; i++)
            nodes[i].childNumber = i;
    }

    /**
     * Removes first child
     */
    void removeFirstChild() {
        removeChildAt(0);
    }

    /**
     * Removes Last child
     */
    void removeLastChild() {
        // Requires at least one child.
        removeChildAt(childCount - 1);
    }

    /**
     * Each subclass has a different code. This code identifies the class
     * to build the member Node
     */
    public abstract int getClassCode();

    /**
     * @return flags relative to base node (class code)
     */
    int encodeFlags() {
        // Example: class code 2, with name and label set and 3 children, gives 2 | 16 | 32 | (3 <<
        // 12) = 12338.
        return getClassCode() & CODE_MASK |
                (name != null ? HAS_NAME_FLAG : 0) |
                (label != null ? HAS_LABEL_FLAG : 0) |
                (description != null ? HAS_DESCRIPTION_FLAG : 0) |
                (longDescription != null ? HAS_LONG_DESCRIPTION_FLAG : 0) |
                (childCount << 12);
    }

    static int decodeChildCount(int flags) {
        // Undoes the shift from encodeFlags: 12338 >> 12 gives 3.
        return flags >> 12;
    }

    void writeTo(ObjectOutputStream out, int flags) throws IOException {

        out.writeInt(memberId);
        out.writeInt(level);
        out.writeBoolean(flag);

        // The flags must be this node's encodeFlags value, so that the stream constructor reads
        // exactly the strings written here.
        if ((flags & HAS_NAME_FLAG) == HAS_NAME_FLAG)
            out.writeUTF(name);

        if ((flags & HAS_LABEL_FLAG) == HAS_LABEL_FLAG)
            out.writeUTF(label);

        if ((flags & HAS_DESCRIPTION_FLAG) == HAS_DESCRIPTION_FLAG)
            out.writeUTF(description);

        if ((flags & HAS_LONG_DESCRIPTION_FLAG) == HAS_LONG_DESCRIPTION_FLAG)
            out.writeUTF(longDescription);
    }

    public void onAttach(Object extensible) {
        // nothing to do in this class
    }

    /**
     * Gets level o ancestor
     */
    HierarchyNode findAncestorAt(int targetLevel) {
        return findAncestor(0, targetLevel);
    }

    /**
     * gets level o ancestor
     */
    public HierarchyNode findAncestor(int u, int targetLevel) {
        // Turns targetLevel, counted from the bottom, into a depth (levelCount - targetLevel). It
        // then walks down first children or up parents until it reaches that depth, so the result
        // can lie below this node. Example: with 4 levels, a depth-1 node and targetLevel 1 aim at
        // depth 3 and take the first child twice. Going down requires each node on the way to have
        // children.
        HierarchyNode node = this;
        int offset = dimension.getLevelCount() - targetLevel;

        if (offset == level)
            return node;
        else if (offset > level) {
            // Desplaza hacia abajo
            int delta = offset - level;
            while (delta > 0) {
                node = node.getFirstChild();
                delta--;
            }
        } else {
            // Desplaza hacia arriba
            int delta = level - offset;
            while (delta > 0) {
                node = (HierarchyNode) node.getParent();
                delta--;
            }
        }

        return node;
    }

    /**
     * gets level o descendant
     */
    public HierarchyNode findDescendant(int u, int targetLevel) {
        HierarchyNode node = this;
        // Uses the same depth conversion as findAncestor, but descends through last children,
        // giving the far end of a member's range.
        int offset = dimension.getLevelCount() - targetLevel;

        if (offset == level)
            return node;
        else if (offset > level) {

            // Desplaza hacia abajo
            int delta = offset - level;
            while (delta > 0) {
                node = node.getLastChild();
                delta--;
            }
        } else {

            // Desplaza hacia arriba
            int delta = level - offset;
            while (delta > 0) {
                node = (HierarchyNode) node.getParent();
                delta--;
            }
        }

        return node;
    }

    /**
     * Gets level o descendant
     */
    HierarchyNode findDescendantAt(int targetLevel) {
        return findDescendant(0, targetLevel);
    }

    /**
     * @return level offset for a node
     */
    public static int getLevelOffset(MemberNode node) {

        // Uses the target level of a ReferenceNode and the second level of a LevelAlias, then
        // counts from the bottom as getQueryLevel does; the cast below requires the node to be a
        // HierarchyNode.
        int value;

        if (node instanceof ReferenceNode)
            value = ((ReferenceNode) node).getTargetLevel();
        else if (node instanceof LevelAlias)
            value = ((LevelAlias) node).getLevel2();
        else
            value = node.getLevel();

        DefaultDimension dim = ((HierarchyNode) node).getDimension();

        return dim.getLevelCount() - value;
    }

    /**
     * Initializes node
     */
    private void initialize(DefaultDimension dim) {
        dimension = dim;
        childCount = 0;
        level = 0;
        flag = false;
        // -1 in memberId and childNumber marks a node that is not yet numbered or attached.
        memberId = -1;
        childNumber = -1;
    }
}
