/*
 * Models an OLAP dimension as a tree of HierarchyNode members under a synthetic MeasuresBaseNode
 * root. Child 0 of that root is not counted as an alternate root, children 1 onward are, and the
 * main root is assigned separately through setMainRoot. Name lookups build one name-to-member map
 * per root lazily, in breadth-first order: slot 0 for the main root and slot n for alternate root
 * n-1. Members can carry color strings that resolve to RGB ints, either through a table of
 * darkened AWT color names or by numeric decoding. Hierarchy, level and member lookups go through
 * a MemberLookup, so initHierarchies must run before them.
 */
package dorvaza.olap.mdm;

import com.dorvaza.o3.engine.mdx.context.Hierarchy;
import com.dorvaza.o3.engine.mdx.context.Level;

import dorvaza.chart.BasicColorGenerator;
import dorvaza.o3.schema.Dimension;
import dorvaza.o3.schema.Member;
import dorvaza.remotetree.ExportableNode;
import dorvaza.remotetree.ExportableTree;
import dorvaza.remotetree.ImportableTree;
import dorvaza.util.Queue;
import dorvaza.util.log.Log;

import java.awt.Color;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Set;

/**
 * Canonical implementation of the user interface for dimensions.
 *
 */
public class DefaultDimension
	implements Serializable, Dimension, ExportableTree, com.dorvaza.o3.engine.mdx.context.Dimension {
	protected int id;
	protected String name;
	/**
	 * Synthetic top node created in the constructor; every alternate root is one of its children
	 * from position 1 onward.
	 */
	protected HierarchyNode root;
	/**
	 * Stays null until setMainRoot runs, and both getLabel and getDefaultRootMember read it.
	 */
	protected HierarchyNode mainRoot;
	protected int rootOffset;
	protected int levelCount;
	protected int[] levelKeys;
	protected int[] levelIndexes;
	protected int[] keyIndexes;
	protected int[] keyCounts;

	protected String keyName = "";

	protected HashMap[] memberIndexes;// member name / member, one map per root
	protected HashMap colors; // member, color string
	protected MemberLookup hierarchies;
	/**
	 * -1 means no related dimension has been set.
	 */
	protected int relatedDimension = -1;
	/**
	 * Java serialization does not write these transient fields, so a deserialized dimension has
	 * isMeasure false and getTree then returns the MdmDimension form.
	 */
	protected transient boolean dirty;
	protected transient boolean isMeasure;
	protected transient String cachedName;
	/**
	 * -1 until setFirstFlatRoot assigns a position.
	 */
	protected int firstFlatRoot = -1;

	/**
	 * Maps an upper-case AWT color name to the RGB int of that color after BasicColorGenerator
	 * darkens it; filled once by the static block.
	 */
	private static HashMap colorNames;

	static {
		colorNames = new HashMap();
		String[] names =
			new String[] {
				"WHITE",
				"LIGHT_GRAY",
				"GRAY",
				"DARK_GRAY",
				"BLACK",
				"RED",
				"PINK",
				"ORANGE",
				"YELLOW",
				"GREEN",
				"MAGENTA",
				"CYAN",
				"BLUE" };
		Color[] colors =
			new Color[] {
				Color.WHITE,
				Color.LIGHT_GRAY,
				Color.GRAY,
				Color.DARK_GRAY,
				Color.BLACK,
				Color.RED,
				Color.PINK,
				Color.ORANGE,
				Color.YELLOW,
				Color.GREEN,
				Color.MAGENTA,
				Color.CYAN,
				Color.BLUE };
		// names and colors are parallel arrays, so entry i of one must stay matched with entry i
		// of the other.
		for (int i = 0; i < names.length; i++) {
			Color darkened = BasicColorGenerator.darkerFactor(colors[i]);
			// getRGB includes the alpha byte, so the stored values are packed ARGB ints.
			Integer cAsInt = new Integer(darkened.getRGB());
			colorNames.put(names[i], cAsInt);
		}
	}

	public DefaultDimension(int id, String name) {
	    this(id,name,false);
	}

	public DefaultDimension(int id, String name, boolean isMeasure) {
		this.name = name;
		this.id = id;
		rootOffset = 0;
		this.isMeasure = isMeasure;
		// The root is a MeasuresBaseNode whether or not this dimension is a measure.
		root = new MeasuresBaseNode(this);
	}
	
    /**
     * Returns the id of this dimension.
     *
     * @return the id.
     */
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        // Measure dimensions take their label from the main root once it is set; other dimensions,
        // and measures without a main root, use the name.
        if(isMeasure && mainRoot != null)
            return mainRoot.getLabel();
        return getName();
    }

    public Member getRoot() {
        return root;
    }

    public Member getMainRoot() {
        return mainRoot;
    }

    public Member getDefaultRootMember() {
        // With at least one alternate root this returns the synthetic root, otherwise the main
        // root, which may still be null.
        return getAlternateRootsCount() != 0 ? root : mainRoot;
    }

    public int getAlternateRootsCount() {
        // Child 0 is excluded, so a root with 3 children reports 2 alternate roots.
        return root.getChildsCount() - 1;
    }

    public Member getAlternateRoot(int alternateRootPos) {
        // Position 0 maps to child 1, position 1 to child 2, and so on.
        return root.getChild(alternateRootPos + 1);
    }

    /** Get the related dimension, -1 if none was set. */
    public int getRelatedDimension(){
        return relatedDimension;
    }

    /** Set the related dimension. */
    public void setRelatedDimension(int relatedDimension){
        this.relatedDimension = relatedDimension;
    }
    
    public int getFirstFlatRoot() {
        return firstFlatRoot;
    }
    
    public void setFirstFlatRoot( int firstFlatRoot) {
        this.firstFlatRoot = firstFlatRoot;
    }
    
    public int indexOfAlternateRoot( String name) {
        int count = getAlternateRootsCount();
        // Linear scan comparing exact, case-sensitive names; the first match wins and -1 means no
        // match.
        for ( int i = 0; i < count; ++i ) {
            if ( root.getChild( i+1).getName().equals( name) ) {
                return i;
            }
        }
        return - 1;
    }

    public MemberNode getMemberByPath(int[] path) {
        MemberNode h = root;
        for (int i = 0; i < path.length; i++) {
            // Each entry is a child position below the previous node, starting at the synthetic
            // root; an empty path returns the root itself.
            h = (MemberNode) h.getChild(path[i]);
        }
        return h;
    }

    public Member getMemberByName(String s) {
        // Unsynchronized quick check; buildIndex is synchronized and checks again before building
        // slot 0, the main root's index.
        if (memberIndexes == null || memberIndexes[0] == null) {
            buildIndex(0);
        }
        return (Member)memberIndexes[0].get(s);
    }

    public Member getMemberInRoot(String root, String name) {
        int rIndex = indexOfAlternateRoot(root);
        if ( rIndex == -1 ) {
            return null;
        }
        // Shifts from alternate-root position to index slot: alternate position 1, which is child
        // 2 of the root, uses slot 2.
        rIndex++;
        
        if (memberIndexes == null || memberIndexes[rIndex] == null) {
            buildIndex(rIndex);
        }
        return (Member)memberIndexes[rIndex].get(name);
    }

    public int getLevelCount() {
        return levelCount;
    }

    public int[] getLevelKeys() {
        return levelKeys;
    }

    public int getLevelKey(int index) {
        // Keys are read from the end: with levelCount 3, index 1 reads levelKeys[2] and index 3
        // reads levelKeys[0].
        return levelKeys[levelCount - index];
    }

    int[] getLevelIndexes() {
        return levelIndexes;
    }

    String getKeyName() {
        return keyName;
    }

    /**
     * Returns the root of the exported tree for this dimension.
     *
     * @return the root of the tree
     */
    public ExportableNode getTreeRoot() {

        return root;
    }

    /**
     * Returns an importable tree for this dimension.
     *
     * @return the import tree
     */
    public ImportableTree getTree() {
        // Each call wraps this dimension in a new object, and isMeasure decides which kind.
        return isMeasure ? new MeasureMember2(this) : new MdmDimension(this);
    }

    public String getUniqueName() {
        return getName();
    }

    public Set getCubes() {
        return null;
    }

    public Hierarchy getHierarchy(String name) {
        // hierarchies is null until initHierarchies runs, so this lookup and the two after it need
        // that call first.
        return hierarchies.getHierarchy( name);
    }

    public Level getLevel(String name) {
        return hierarchies.getLevel( name);
    }

    public com.dorvaza.o3.engine.mdx.context.Member getMember(String name) {
        return hierarchies.getMember( name);
    }

    public com.dorvaza.o3.engine.mdx.context.Member getDefaultMember() {
        // The cast requires the main root to also implement the MDX context Member type.
        return (com.dorvaza.o3.engine.mdx.context.Member) getMainRoot();
    }

    public void initHierarchies() {
        // Replaces any previous lookup with a new one built for this dimension.
        hierarchies = new MemberLookup(this);
    }

    public boolean isDateDimension() {
        return false;
    }

    public void setMainRoot(MeasuresBaseNode mainRoot) {

        this.mainRoot = mainRoot;
    }

    /**
     * Null or non-HierarchyNode members log a warning and give -1. So do members with no stored
     * string, or whose string is neither a known color name nor a decodable number.
     */
    public int getColor(Member member) {
        if (member != null && member instanceof HierarchyNode) {
            if (colors != null) {
                String colorAsString = null;
                Object key = member;
                colorAsString = (String) colors.get(key);
                if (colorAsString != null) {
                    // A known color name wins, matched case-insensitively; for example, "red"
                    // yields the RGB of darkened red.
                    int c = parseColor(colorAsString);
                    if (c != -1) {
                        return c;
                    }
                    else {
                        try {
                            // Integer.decode accepts decimal, 0x, # and leading-zero octal forms,
                            // so "#FF0000" gives 16711680.
                            return Integer.decode(colorAsString).intValue();
                        }
                        catch (NumberFormatException e) {}
                    }
                }
            }
            return -1;
        }
        else {
            Log.warning("The member is not instance of DimensionNodeInternal, can't get the member's color.");
            return -1;
        }
    }

    public void setColor(Member member, String color) {
        if (member != null && member instanceof HierarchyNode) {
            if (colors == null) {
                // The map is created on the first accepted color.
                colors = new HashMap();
            }
            else {
                Object key = member;
                // The first color set for a member is kept; later calls for the same member only
                // log a debug message.
                if (colors.get(key) != null) {
                    Log.debug("The member already has color.");
                    return;
                }
            }
            colors.put(member, color);
        }
        else {
            Log.warning("The member is not instance of DimensionNodeInternal, can't set the member's color.");
        }
    }
    // index of members by roots; 0 is the main root, the others are the alternate roots
    protected synchronized void buildIndex(int roots) {
        // The slot array is sized once, from the root's child count at the first build.
        if (memberIndexes == null) { //first time
            memberIndexes = new HashMap[root.getChildsCount()];
        }
        // Each slot is built at most once, and later calls return at once even if the tree has
        // changed since.
        if (memberIndexes[roots] != null) {
            return; //already build
        }
        HashMap index = new HashMap(1000);
        // Breadth-first walk: the base is indexed, then each dequeued node indexes all its
        // children, and only children that have children of their own are queued.
        Queue toDo = new Queue(1000, 100);
        com.dorvaza.o3.basic.Member base = roots == 0 ? mainRoot : getAlternateRoot(roots - 1);

        toDo.addElement(base);
        index.put(base.getName(), base);
        int childs;
        HierarchyNode node;
        Member tmpNode;
        while (!toDo.isEmpty()) {
            node = (HierarchyNode) toDo.removeFront();
            childs = node.childCount;
            for (int i = 0; i < childs; i++) {
                tmpNode = (HierarchyNode) node.getChild(i);
                // Names are the keys, so when two members share a name, the one reached later in
                // breadth-first order replaces the earlier one.
                index.put(tmpNode.getName(), tmpNode);
                if (((HierarchyNode) tmpNode).childCount > 0) {
                    toDo.addElement(tmpNode);
                }
            }
        }
        // The map is stored in its slot only after the walk finishes.
        memberIndexes[roots] = index;
    }

    private static int parseColor(String colorName) {
        if (colorName == null) {
            return -1;
        }

        // Upper-casing makes the lookup case-insensitive against the table keys.
        colorName = colorName.toUpperCase();
        Integer intColor = null;
        // Unknown names give -1, which makes getColor try numeric decoding instead.
        if ((intColor =(Integer) colorNames.get(colorName)) == null) {
            return -1;
        }
        else {
            return intColor.intValue();
        }
    }
}
