package dorvaza.olap.mdm;

import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Node of a dimension tree built from data values; its children can be kept sorted by value,
 * by label, or by the value of a sort field.
 */
public class DimensionTreeNode extends FieldReference {

	/** 0 unsorted, 1 by value, 2 by label, 3 by the sort field. */
	protected int sortType;
	/** 0 ascending, any other value descending. */
	protected int sortDirection;
	/** Value of the sort field for this node, used by sort type 3. */
	protected CellValue sortRef;

	public DimensionTreeNode(DefaultDimension owner) {
		super(owner);
	}

	DimensionTreeNode(DefaultDimension dim, ObjectInputStream in, int flags, int childCount)
			throws IOException {
		super(dim, in, flags, childCount);
	}

	/** Sets how this node is placed among its siblings. */
	void setSort(int sortType, int sortDirection) {
		this.sortType = sortType;
		this.sortDirection = sortDirection;
	}

	void setSortRef(CellValue ref) {
		this.sortRef = (CellValue) ref.clone();
	}

	/**
	 * Sets the period of a date node (see {@link DimensionLevelDate}), kept above the value kind.
	 */
	void reset(int periodType) {
		// The low 8 bits keep the value kind and the period goes above them, plus one, so 0 means
		// none: kind 3 with MONTH (3) gives 3 | 4 << 8 = 1027.
		kind = (kind & 0xFF) | ((periodType + 1) << 8);
	}

	/** A date node of a period longer than a day is named by its number in the period above. */
	protected String getStringValue() {
		// -1 when no period was set, so such nodes keep the normal text.
		int period = (kind >> 8) - 1;
		if (getKind() == 3 && period >= 0 && period != DimensionLevelDate.DAY)
			return String.valueOf(index);
		return super.getStringValue();
	}

	/** Adds the child at its sorted position, or at the end when it is not sorted. */
	void addSortedChild(DimensionTreeNode child) {
		// The child's own sort type decides, not this node's.
		if (child.sortType == DimensionLevelDef.SORT_NONE) {
			addChild(child);
			return;
		}
		int pos = childCount;
		// Scanning from the end stops at the first sibling not greater, so equal keys go after
		// existing ones.
		while (pos > 0 && compare(child, nodes[pos - 1]) < 0)
			pos--;
		insertChildAt(child, pos);
	}

	/** Sorts the children by their own sort settings, keeping equal ones in order. */
	void sortChildren() {
		if (childCount < 2)
			return;
		HierarchyNode[] sorted = new HierarchyNode[childCount];
		System.arraycopy(nodes, 0, sorted, 0, childCount);
		// Arrays.sort on objects is stable, so children with equal keys keep their order.
		java.util.Arrays.sort(sorted, new java.util.Comparator() {
			public int compare(Object a, Object b) {
				return DimensionTreeNode.compare((HierarchyNode) a, (HierarchyNode) b);
			}
		});
		int n = childCount;
		// Emptying the list lets addChild append the sorted children from position 0.
		childCount = 0;
		ordinals = null;
		for (int i = 0; i < n; i++)
			addChild(sorted[i]);
	}

	static int compare(HierarchyNode a, HierarchyNode b) {
		// Other node types compare equal, so a stable sort leaves them in place.
		if (!(a instanceof DimensionTreeNode) || !(b instanceof DimensionTreeNode))
			return 0;
		DimensionTreeNode x = (DimensionTreeNode) a;
		DimensionTreeNode y = (DimensionTreeNode) b;
		int result;
		// Only x's sort settings are used; y is assumed to share them.
		switch (x.sortType) {
			case DimensionLevelDef.SORT_BY_VALUE:
				// Kind 0 compares names as text; other kinds compare their index numerically.
				result = x.getKind() == 0 ? compareText(x.getName(), y.getName()) : compareInt(x.index, y.index);
				break;
			case DimensionLevelDef.SORT_BY_LABEL:
				result = compareText(x.getLabel(), y.getLabel());
				break;
			case DimensionLevelDef.SORT_BY_FIELD:
				result = compareRefs(x.sortRef, y.sortRef);
				break;
			default:
				return 0;
		}
		// Any direction other than 0 reverses the order.
		return x.sortDirection == 0 ? result : -result;
	}

	private static int compareRefs(CellValue x, CellValue y) {
		if (x == null || y == null)
			return x == y ? 0 : (x == null ? -1 : 1);
		// x's type picks the field compared in both.
		switch (x.type) {
			case 1: return compareInt(x.intValue, y.intValue);
			case 2: return Double.compare(x.doubleValue, y.doubleValue);
			case 3: return compareInt(x.dateValue, y.dateValue);
			default: return compareText(x.getStringValue(), y.getStringValue());
		}
	}

	private static int compareInt(int x, int y) {
		// Compares without subtracting, which could overflow for far-apart values.
		return x < y ? -1 : (x == y ? 0 : 1);
	}

	private static int compareText(String x, String y) {
		if (x == null || y == null)
			return x == y ? 0 : (x == null ? -1 : 1);
		// compareTo is case-sensitive by character code, so "B" sorts before "a".
		return x.compareTo(y);
	}
}
