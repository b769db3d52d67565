/*
 * Keeps a serializable snapshot of a query definition in which each query member is stored as the
 * root-first list of its names. The constructor builds those name paths from the source QueryDef's
 * members and copies its axis, measure, null-suppression and client-restriction settings. Static
 * helpers convert both ways: getPath, getSPath and getIPath climb parent links to build root-first
 * paths, and the getMember variants walk down from a dimension root by names, child positions or
 * child numbers.
 */
package dorvaza.o3.schema;

import java.io.Serializable;

public class QueryDefView implements QueryDef, Serializable {
	/**
	 * One array per axis; the constructor copies each one element by element, so later edits to
	 * the source's arrays do not reach this view.
	 */
	protected int[][] axisDimensions;
	/**
	 * The value -1 means there is no two-measures axis, which is what isTwoMeasures checks.
	 */
	protected int twoMeasuresAxis;
	/**
	 * Root-first member names, one array per query entry; getPath, getQueryMembersPath, setPath
	 * and setQueryMembers all share this one array.
	 */
	protected String[][] path;
	protected int[][] pathIndex;
	/**
	 * Transient, so it is not serialized and is null after deserialization.
	 */
	protected transient String[][] queryMembers;
	protected int axisCount;

	protected boolean[] suppressNulls;
	protected boolean[] queryMeasures;
	
	protected ClientRestrictions clientRestrictions;
	
	static final long serialVersionUID = 1L;

	public QueryDefView() {
	}

	public QueryDefView(QueryDef view, Metadata metadata) {
		// The loop reads the metadata's dimension count plus two entries of the source's member
		// array, and passes each one to getPath, so all of them must be present and non-null.
		int dimensionsCount = metadata.getDimensionsCount() + 2;

		path = new String[dimensionsCount][];

		Member[] members = view.getQueryMembers();

		for (int j = 0; j < dimensionsCount; j++) {
			Member[] m = getPath(metadata, j, members[j]);

			int size = m.length;

			path[j] = new String[size];

			for (int i = 0; i < size; i++)
				path[j][i] = m[i].getName();
		}

		axisCount = view.getAxisCount();

		axisDimensions = new int[axisCount][];

		for (int j = 0; j < axisCount; j++) {
			int[] dims = view.getAxisDimensions(j);

			int size = dims.length;

			axisDimensions[j] = new int[size];

			System.arraycopy(dims, 0, axisDimensions[j], 0, size);
		}

		twoMeasuresAxis = view.getTwoMeasuresAxis();

		// Both flag arrays are stored as the source returns them, while client restrictions are
		// cloned only when present and otherwise stay null.
		queryMeasures = view.getQueryMeasures();

		suppressNulls = view.getSuppressNulls();
		
		if (view.getClientRestrictions() != null)
			clientRestrictions = (ClientRestrictions)view.getClientRestrictions().clone();
	}

	public boolean isTwoMeasures() {
		return twoMeasuresAxis != -1;
	}

	public int getTwoMeasuresAxis() {
		return twoMeasuresAxis;
	}

	public void setTwoMeasuresAxis(int i) {
		twoMeasuresAxis = i;
	}

	public int getAxisCount() {
		return axisCount;
	}
	
	public void setAxisCount(int axisCount) {
		this.axisCount = axisCount;
	}

	public int[] getAxisDimensions(int j) {
		return axisDimensions[j];
	}
	
	public int[][] getAxisDimensions() {
		return axisDimensions;
	}
	
	public void setAxisDimensions(int[][] axisDimensions) {
		this.axisDimensions = axisDimensions;
		axisCount = axisDimensions.length;
	}

	public boolean[] getSuppressNulls() {
		return suppressNulls;
	}

	public void setSuppressNulls(boolean[] suppressNulls) {
		this.suppressNulls = suppressNulls;
	}

	public ClientRestrictions getClientRestrictions() {
		return clientRestrictions;
	}

	public void setClientRestrictions(ClientRestrictions clientRestrictions) {
		this.clientRestrictions = clientRestrictions;
	}

	public Member[] getQueryMembers() {
		return null;
	}

	public String[][] getQueryMembersPath() {
		return path;
	}

	public boolean[] getQueryMeasures() {
		return queryMeasures;
	}

	public void setQueryMeasures(boolean[] booleans) {
		queryMeasures = booleans;
	}

	public String[][] getPath() {
		return path;
	}

	public int[][] getPathIndex() {
		return pathIndex;
	}

	public void setPathIndex(int[][] is) {
		pathIndex = is;
	}

	public void setQueryMembers(String[][] strings) {
		path = strings;
	}

	public void setPath(String[][] strings) {
		path = strings;
	}

	/**
	 * Fills the array from its end, so a member at level 2 with parent B and grandparent A gives
	 * [A, B, member]; the loop takes exactly level + 1 steps.
	 */
	public static final Member[] getPath(Metadata metadata, int dimensionNumber, Member member) {
		Member[] m = new Member[member.getLevel() + 1];
		int i = m.length - 1;
		while (i >= 0) {
			m[i--] = member;
			member = member.getParent();
		}
		return m;
	}
	
	public static final String[] getSPath(Metadata metadata, Member member) {
		String[] path = new String[member.getLevel() + 1];
		int i = path.length - 1;
		while (i >= 0) {
			path[i--] = member.getName();
			member = member.getParent();
		}
		return path;
	}
	
	public static final int[] getIPath(Metadata metadata, Member member) {
		int[] path = new int[member.getLevel() + 1];
		int i = path.length - 1;
		while (i >= 0) {
			path[i--] = member.getChildNumber();
			member = member.getParent();
		}
		return path;
	}
	
	/**
	 * Uses the stored name path when there is one; otherwise it resolves the key, inside the
	 * alternate subtree when one is named, and throws RuntimeException if no member comes back.
	 */
	public static String[] getSPath(Metadata metadata, int dimensionNumber, XMember xMember) {
		String[] path = xMember.getSPath();
		if (path == null) {
			String key = xMember.getKey();
			String altRoot = xMember.getAlternateRoot();
			Member member = altRoot == null ? 
					metadata.getMember(dimensionNumber, xMember.getKey()) :
					metadata.getAlternateMember(dimensionNumber, altRoot, key); 
			if (member == null)
				throw new RuntimeException("Member \"" + key + "\" not found in " + (altRoot != null ?
						"alternate subtree \"" + altRoot + "\" in " : "") + "dimension " + dimensionNumber);
			path = getSPath(metadata, member);
		}
		return path;
	}
	
	/**
	 * Lookup order is the key when there is no name path, then the name path, then the index path;
	 * a key that finds nothing throws instead of returning null.
	 */
	public static Member getMember(Metadata metadata, int dimensionNumber, XMember xMember) {
		String[] path = xMember.getSPath();
		String key;
		if (path == null && (key = xMember.getKey()) != null) {
			String altRoot = xMember.getAlternateRoot();
			Member member = altRoot == null ? 
					metadata.getMember(dimensionNumber, key) :
					metadata.getAlternateMember(dimensionNumber, altRoot, key); 
			if (member == null)
				throw new RuntimeException("Member \"" + key + "\" not found in " + (altRoot != null ?
						"alternate subtree \"" + altRoot + "\" in " : "") + "dimension " + dimensionNumber);
			return member;
		}
		if (path != null)
			return getMember(metadata, dimensionNumber, path);
		return getMember(metadata, dimensionNumber, xMember.getIPath());
	}

	public static final Member getMember(Metadata metadata, int dimensionNumber,
			String[] path) {
		return getMember(metadata, dimensionNumber, path, false);
	}
	
	/**
	 * Walks down from the dimension root one name per level, testing each child by name and, at
	 * the first level only, also by label. A null path gives the root's first child and an empty
	 * path gives the root itself. At the first unmatched name the walk stops and returns the
	 * deepest member reached, so ["A", "X"] with no X under A returns A; with level1LabelMap on a
	 * measure dimension it returns the main root's first child instead.
	 */
	public static final Member getMember(Metadata metadata, int dimensionNumber,
			String[] path, boolean level1LabelMap) {
		Member parent = metadata.getDimension(dimensionNumber)
				.getRoot();
		if (path == null)
			return parent.getChild(0);
		for (int i = 0, iSize = path.length; i < iSize; i++) {
			Member child = null;
			for (int j = 0, jSize = parent.getChildsCount(); j < jSize; j++) {
				Member m = parent.getChild(j);
				if (path[i].equals(m.getName())) {
					child = m;
					break;
				} else if (i == 0 && path[i].equals(m.getLabel())) {
					child = m;
					break;
				}
			}
			if (child == null) {
				if (metadata.isMeasureDimension(dimensionNumber) && level1LabelMap) {
					parent = metadata.getDimension(dimensionNumber)
							.getMainRoot().getChild(0);
				}
				break;
			}
			parent = child;
		}
		return parent;
	}
	
	public static final Member getMember(Metadata metadata, int dimensionNumber,
			int[] path) {
		Member parent = metadata.getDimension(dimensionNumber)
				.getRoot();
		if (path == null)
			return parent.getChild(0);
		// Each entry is a position in the child list; an index past the end stops the walk and
		// returns the deepest member reached.
		for (int i = 0, iSize = path.length; i < iSize; i++) {
			Member child = null;
			if (path[i] < parent.getChildsCount())
				child = parent.getChild(path[i]);
			if (child == null)
				break;
			parent = child;
		}
		return parent;
	}
	
	public static Member getMemberByChildNumber(Metadata metadata, int dimensionNumber, int[] path) {
		Member parent = metadata.getDimension(dimensionNumber)
				.getRoot();
		if (path == null)
			return parent.getChild(0);
		// Compares entries with getChildNumber, the value getIPath records; unlike the
		// position-based walk, a single unmatched step makes the result null.
		for (int i = 0, iSize = path.length; i < iSize && parent != null; i++) {
			parent = getChildByNumber(parent, path[i]);
		}
		return parent;
	}
	
	public static Measure getMeasureByName(Dimension measures, String name) {
		Member r = measures.getMainRoot();
		for (int i = 0, iSize = r.getChildsCount(); i < iSize; i++) {
			// Every child of the main root is cast to Measure; returns null when no name matches.
			Measure m = (Measure)r.getChild(i);
			if (m.getName().equals(name))
				return m;
		}
		return null;
	}

	public static Member getChildByNumber(Member parent, int number) {
		for (int i = 0, iSize = parent.getChildsCount(); i < iSize; i++) {
			Member m = parent.getChild(i);
			if (m.getChildNumber() == number)
				return m;
		}
		return null;
	}
}
