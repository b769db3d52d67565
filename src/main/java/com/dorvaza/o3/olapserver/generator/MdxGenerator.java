package com.dorvaza.o3.olapserver.generator;

import dorvaza.util.Constants;
import dorvaza.util.log.Log;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Builds MDX text from per-dimension and per-axis state; set names are only regenerated for states
 * marked modified.
 */
public class MdxGenerator {

	public static final int TOP = 0;
	public static final int BOTTOM = 1;
	public static final int COUNT = 0;
	public static final int SUM = 1;
	public static final int PERCENT = 2;
	protected int[][] axis;
	protected int[] axisSize;
	protected boolean keepDrilled;
	protected boolean keepBrothers;
	private static final int ZERO_INDEX = 0;
	private static final int ONE_INDEX = 1;
	// Status
	private static int valueCounter = 0;
	private static int aliasCounter = 0;
	private String cubeName;
	private String label;
	private boolean qualified;
	private AxisSetState[] axisStates;
	private boolean[] childrenFlags;
	/**
	 * Index of the measures dimension; it uses ".members" where other dimensions use ".children".
	 * It is -1 when not given.
	 */
	private int measuresIndex;
	private DimensionSetState[] dimensionStates;
	private DimensionFilter[] dimensionFilters;
	private java.util.ArrayList commands;
	private String[] rankNames = { 
		"topcount","topsum","toppercent",
		"bottomcount","bottomsum","bottompercent"	
	};

	private String[] orderNames = { 
		"ASC", "DESC", "BASC", "BDESC" 
	};

	private boolean useNamedSets = false;

	/**
	 * Creates a new MdxGenerator object.
	 * 
	 * @param cubeName Cube Name
	 */
	public MdxGenerator(String cubeName) {
		this(cubeName, -1, true);
	}

	/**
	 * Creates a new MdxGenerator object.
	 * 
	 * @param cubeName Cube Name
	 * @param cubeDimensionsCount Cube Measures Dimension
	 * @param qualified Indicates if must use qualified MDX 
	 */
	public MdxGenerator(
		String cubeName,
		int cubeDimensionsCount,
		boolean qualified) {
		this(cubeName, cubeDimensionsCount, qualified, true);
	}

	/**
	 * Creates a new MdxGenerator object.
	 * 
	 * @param cubeName Cube Name
	 * @param cubeDimensionsCount Cube Measures Dimension
	 * @param qualified Indicates if must use qualified MDX 
	 * @param useNamedSets Indicates if must use named sets
	 */
	public MdxGenerator(
		String cubeName,
		int cubeDimensionsCount,
		boolean qualified,
		boolean useNamedSets) {
		this.cubeName = cubeName;
		this.qualified = qualified;
		this.useNamedSets = useNamedSets;
		this.measuresIndex = cubeDimensionsCount;
		commands = new ArrayList(10);
	}

	/**
	 * Sets drills modes.
	 * 
	 * @param keepDrilled Deploy all modes
	 * @param keepBrothers Collapse all
	 */
	public void setDrillOptions(boolean keepDrilled, boolean keepBrothers) {
		this.keepDrilled = keepDrilled;
		this.keepBrothers = keepBrothers;
	}

	/**
	 * Add a custom command to the command list.
	 * 
	 * @param command A valid MDX command
	 */
	public void addCommand(String command) {
		commands.add(command);
	}

	/**
	 * Sets the Initial view
	 * 
	 * @param filters Initial set expressions of the dimensions placed in an axis
	 * @param DimensionParentes Parent members of the dimensions; used for the Select Where clause of the dimensions in no axis
	 * @param targetDimensions Indicate the initial axis distribution 
	 * @param useMemberChildren Indicate the distribution of the members children
	 */
	public void setInitialView(
		String[] filters,
		String[] DimensionParentes,
		int[][] targetDimensions,
		boolean[] useMemberChildren) {
		// filters, DimensionParentes and useMemberChildren are all indexed by dimension and must
		// have the same length.
		int dimensionsCount = filters.length;
		int axisCount = targetDimensions.length;
		boolean[] assignedFlag = new boolean[dimensionsCount];

		axis = new int[axisCount][];
		axisSize = new int[axisCount];
		axisStates = new AxisSetState[axisCount];
		dimensionFilters = new DimensionFilter[dimensionsCount];
		dimensionStates = new DimensionSetState[dimensionsCount];
		this.childrenFlags = useMemberChildren;

		for (int a = 0; a < axisCount; a++) {
			// Each axis row is sized for every dimension so that inserts never need to grow it.
			axis[a] = new int[dimensionsCount];
			System.arraycopy(
				targetDimensions[a],
				0,
				axis[a],
				0,
				targetDimensions[a].length);
			axisSize[a] = targetDimensions[a].length;

			for (int i = axisSize[a] - 1; i >= 0; i--) {
				int d = targetDimensions[a][i];
				assignedFlag[d] = true;
				String suffix = d == measuresIndex ? ".members" : ".children";
				// An explicit filter expression wins over the parent member.
				if (filters[d] != null)
					dimensionStates[d] =
						new DimensionSetState(
							filters[d],
							false,
							suffix,
							useMemberChildren[d]);
				else
					dimensionStates[d] =
						new DimensionSetState(
							DimensionParentes[d],
							true,
							suffix,
							useMemberChildren[d]);
			}
			axisStates[a] = new AxisSetState();
		}
		// Dimensions not on any axis but with a parent member go into the Where clause.
		for (int i = dimensionsCount - 1; i >= 0; i--) {
			dimensionFilters[i] =
				!assignedFlag[i] && DimensionParentes[i] != null
					? new DimensionFilter(DimensionParentes[i])
					: null;
		}
	}

	/**
	 * Generate the MDX sentence from the last configuration
	 * 
	 * @return Holds the MDX Sentence
	 */
	public String getMdx() {
		java.io.StringWriter wr = new java.io.StringWriter();
		int dimensionsCount = dimensionStates.length;
		int axisCount = axisStates.length;

		// Custom commands are output once; the list is emptied afterwards.
		for (Iterator it = commands.iterator(); it.hasNext();) {
			wr.write(
				((String) it.next())
					+ Constants.LINE_SEPARATOR
					+ (qualified ? ";" : ""));
		}
		commands.clear();

		for (int i = 0; i < dimensionsCount; i++) {
			writeDimensionSet(i, wr);
		}

		for (int i = 0; i < axisCount; i++) {
			writeAxisSet(i, wr);
		}
		// With one axis, or with one of two axes empty, only columns are emitted; this assumes at
		// most two axes.
		if (axisStates.length == 1) {
			wr.write(
				"Select"
					+ "\t"
					+ axisStates[0].setName
					+ " on columns"
					+ Constants.LINE_SEPARATOR);
		}
		else {
			if (axisSize[0] == 0 || axisSize[1] == 0)
				wr.write(
					"Select"
						+ "\t"
						+ ((axisSize[0] == 0)
							? axisStates[1].setName
							: axisStates[0].setName)
						+ " on columns"
						+ Constants.LINE_SEPARATOR);
			else {
				wr.write(
					"Select"
						+ "\t"
						+ axisStates[0].setName
						+ " on columns,"
						+ Constants.LINE_SEPARATOR);
				wr.write(
					"\t"
						+ axisStates[1].setName
						+ " on rows"
						+ Constants.LINE_SEPARATOR);
			}
		}
		// Without qualified mode the From clause is left empty.
		wr.write("From " + (qualified ? cubeName : "") + Constants.LINE_SEPARATOR);

		boolean filtered = false;
		StringBuffer buff = new StringBuffer(200);
		for (int i = 0; i < dimensionFilters.length; i++) {
			if (dimensionFilters[i] != null) {
				if (filtered)
					buff.append(", ");
				else
					filtered = true;
				buff.append(bracket(dimensionFilters[i].getMember()));
			}
		}
		if (filtered) {
			wr.write("Where (");
			wr.write(buff.toString());
			wr.write(")");
			wr.write(Constants.LINE_SEPARATOR);
		}

		return wr.toString();
	}

	/**
	 * Configure the Select Where clause
	 * 
	 * @param dimension Indicate the dimension
	 * @param filter Indicate the filter for this dimension
	 * @param children Indicate if should show the children of this filter
	 */
	public void filter(int dimension, String filter, boolean children) {
		// Overwrites any filter; children is only remembered and has no effect on the Where
		// clause.
		dimensionFilters[dimension] = new DimensionFilter(bracket(filter));
		childrenFlags[dimension] = children;
	}

	/**
	 * Expand the <members> under a <dimension>, if it is present in an <axis>
	 * 
	 * @param dimension Indicate the Dimension
	 * @param members Indicate the Dimension´s member.
	 */
	public void drillDownMembers(int dimension, String[] members, boolean[]  children) {
		// Skipped, with a warning, for dimensions that are not on an axis.
		DimensionSetState d = dimensionStates[dimension];
		if (d == null) {
			Log.warning("This dimension isn't in any axis. The command can't be executed");
			return;
		}
		// In drop mode, with neither keep option set, a single member replaces the whole set;
		// otherwise DrillDownMember wraps the existing expression.
		if (isDropMode() && members.length == 1) {
			d.setParentMember(members[0]);
			childrenFlags[dimension] = children[0];
			if (children[0]) {
				if (dimension == measuresIndex)
					d.setValue(bracket(members[0]) + ".members");
				else
					d.setValue(bracket(members[0]) + ".children");
			} else {
				d.setValue("{ " + bracket(members[0]) + " }");
			}
		} else {
			StringBuffer buff = new StringBuffer(200);
			buff.append("DrillDownMember(");
			buff.append(d.getValue());
			buff.append(", {");
			appendList(buff, members);
			buff.append("})");
			d.setValue(buff.toString());
		}
		d.setModified(true);
	}

	/**
	 * Reduce a <bunch> of <members> of the <dimension>, if it is present in an <axis>.
	 * 
	 * @param dimension Indicate the Dimension
	 * @param members Indicate the Dimensions members
	 */
	public void drillUpMembers(int dimension, String[] members) {
		DimensionSetState d = dimensionStates[dimension];
		if (d == null) {
			Log.warning("This dimension isn't in any axis. The command can't be executed");
			return;
		}
		if (isDropMode() && members.length == 1) {
			// The appended ".parent" makes the saved parent an MDX expression rather than a plain
			// member name.
			d.setParentMember(members[0] + ".parent");
			d.setValue(bracket(members[0]) + ".parent.children");
		} else {
			StringBuffer buff = new StringBuffer(200);
			buff.append("DrillUpMember(");
			buff.append(d.getValue());
			buff.append(", {");
			appendList(buff, members);
			buff.append("})");
			d.setValue(buff.toString());
		}
		d.setModified(true);
	}

	/**
	 * Insert a <dimension> into a <position> of the <axis>. If the <dimension> already belongs to an <axis>, it will be moved to the <position> in the <axis>.
	 * 
	 * @param dimension Indicate the Dimension
	 * @param axis Indicate the Axis
	 * @param position Indicate the Position into the axis to insert the dimension 
	 */
	public void insertAxisDimension(int dimension, int axis, int position) {
		// Positions here are 1-based, while the internal arrays are 0-based, hence position - 1.
		DimensionSetState existingDimension = dimensionStates[dimension];
		int[] aux = new int[2];
		findAxisPosition(dimension, aux);
		int currentAxis = aux[0];
		int currentPosition = aux[1];
		if (currentAxis != -1) {
			// Already in place, so nothing changes.
			if (currentAxis == axis && currentPosition == position - 1)
				return;
			// Moving within the same axis swaps two positions instead of shifting the others.
			if (currentAxis == axis)
				swapAxisPositions(currentPosition, position - 1, currentAxis);
			else {
				// Insert before removing: removing first could shift the target index when both
				// are on the same axis.
				insertIntoAxis(axis, position - 1, dimension);
				removeFromAxis(currentAxis, currentPosition);
				axisStates[currentAxis].setModified(true);
			}
		} else {
			insertIntoAxis(axis, position - 1, dimension);
			// A dimension newly placed on an axis is rebuilt from its Where filter if it had one,
			// or else from all of its children.
			dimensionStates[dimension] =
				new DimensionSetState(
					resolveDimension(
						dimensionStates[dimension],
						dimensionFilters[dimension],
						dimension),
					dimensionFilters[dimension] != null,
					dimension == measuresIndex ? ".members" : ".children",
					childrenFlags[dimension]);
			dimensionFilters[dimension] = null;
		}
		axisStates[axis].setModified(true);
	}

	/**
	 * Replace a <dimension> of the <targetDimension> in a specific <axis> at <position>. 
	 * 
	 * @param targetDimension Indicate the Dimension
	 * @param axis Indicate the Axis
	 * @param position Indicate the Position into the axis to replace the dimension 
	 */
	public void replaceAxisDimension(int targetDimension, int axis, int position) {
		// Delete then insert at the same 1-based position.
		deleteAxisDimension(axis, position);
		insertAxisDimension(targetDimension, axis, position);
	}

	/**
	 * Fill an <axis> with a list of <dimensions>.
	 * 
	 * @param axis Indicate the Axis 
	 * @param targetDimensions Holds all dimensions to fill the target axis
	 */
	public void setAxisDimensions(int axis, int[] targetDimensions) {
		//borrar los existentes previos
		for (int count = axisSize[axis]; count > 0; count--){
			// Deletes from the end so that the remaining positions stay valid.
			deleteAxisDimension(axis, count);
		}
		//colocar los nuevos 
		for (int count = 1; count <= targetDimensions.length; count++)
			insertAxisDimension(targetDimensions[count - 1], axis, count);
		
	}

	/**
	 * Remove the Dimension in <position> of the <axis>
	 * 
	 * @param axis Indicate the Axis
	 * @param position Indicate the position to delete. 
	 */
	public void deleteAxisDimension(int axis, int position) {
		// Throws if the position holds no dimension state, because d is dereferenced below.
		int dim = this.axis[axis][position - 1];

		DimensionSetState d = dimensionStates[dim];
		removeFromAxis(axis, position - 1);
		dimensionStates[dim] = null;
		// A dimension leaving the axes keeps its parent member as a Where filter when children
		// mode was on.
		if (d.isChildrenModeActive()) {
			dimensionFilters[dim] =
				new DimensionFilter(resolveParent(d, dimensionFilters[dim]));
		} else {
			dimensionFilters[dim] = null;
		}
		axisStates[axis].setModified(true);
	}

	/**
	 * Order the <dimension> with respect to the <expression> by the <order> in mode.
	 * 
	 * @param dim Indicate the Dimension 
	 * @param expression Indicate the Order expression
	 * @param order Indicate the order mode of the Dimension members (BASC,BDESC, DESC, ASC) 
	 */
	public void orderDimension(int dim, String expression, int order) {
		SetState dimSetState = dimensionStates[dim];
		if (dimSetState == null) {
			Log.warning("This dimension isn't in any axis. The command can't be executed");
			return;
		}
		StringBuffer buf = new StringBuffer(200);
		buf.append("Order(");
		buf.append(dimSetState.getValue());
		buf.append(", ");
		buf.append(expression);
		buf.append(", ");
		buf.append(orderName(order));
		buf.append(")");
		dimSetState.setValue(buf.toString());
		dimSetState.setModified(true);
	}

	/**
	 * Top/bottom-N filter for the <dimension> with respect to the <expression>.
	 * 
	 * @param dim Indicate the Dimension
	 * @param method Indicate the second sorting mode, PERCENT, SUM, COUNT 
	 * @param type Indicate the recording type, BOTTOM or TOP
	 * @param n Indicate the number of records
	 * @param expression  Indicate the method expression
	 */
	public void rankDimension(
		int dim,
		int method,
		int type,
		String n,
		String expression) {
		SetState dimSetState = dimensionStates[dim];
		if (dimSetState == null) {
			Log.warning("This dimension isn't in any axis. The command can't be executed");
			return;
		}
		StringBuffer buf = new StringBuffer(200);
		buf.append(rankName(method, type) + "(");
		buf.append(dimSetState.getValue());
		buf.append(", ");
		buf.append(n);
		buf.append(", ");
		buf.append(expression);
		buf.append(")");
		dimSetState.setValue(buf.toString());
		dimSetState.setModified(true);
	}

	/**
	 * Filters the Members of the <dimension> under expression  <condition>
	 * 
	 * @param dim Indicate the Dimension
	 * @param condition Indicate the Filter expression
	 */
	public void filterDimension(int dim, String condition) {
		SetState dimSetState = dimensionStates[dim];
		if (dimSetState == null) {
			Log.warning("This dimension isn't in any axis. The command can't be executed");
			return;
		}
		StringBuffer buf = new StringBuffer(200);
		buf.append("Filter(");
		buf.append(dimSetState.getValue());
		buf.append(", ");
		buf.append(condition);
		buf.append(")");
		dimSetState.setValue(buf.toString());
		dimSetState.setModified(true);
	}

	/**
	 * Order the <axis> with respect to the <expression> by the <order> in mode.
	 * 
	 * @param axis Indicate the Axis 
	 * @param expression Indicate the Order expression
	 * @param order Indicate the order mode of the Axis (BASC,BDESC, DESC, ASC)
	 */
	public void orderAxis(int axis, String expression, int order) {
		// Only the latest wrap is kept; each call replaces any earlier order, rank or filter on
		// the axis.
		this.axisStates[axis].wrap(
			"order(",
			"," + expression + "," + orderName(order) + ")");
	}

	/**
	 * Top/bottom-N filter for the <axis> with respect to the <expression>.
	 * 
	 * @param axis Indicate the Axis 
	 * @param method Indicate the second sorting mode, PERCENT, SUM, COUNT 
	 * @param type Indicate the recording type, BOTTOM or TOP
	 * @param n Indicate the number of records
	 * @param expression  Indicate the method expression
	 */
	public void rankAxis(
		int axis,
		int method,
		int type,
		String n,
		String expression) {
		this.axisStates[axis].wrap(
			rankName(method, type) + "(",
			"," + n + "," + expression + ")");
	}

	/**
	 * Filter the <axis> with respect to the <condition>.
	 * 
	 * @param axis Indicate the Axis 
	 * @param condition  Indicate the method expression
	 */
	public void filterAxis(int axis, String condition) {
		this.axisStates[axis].wrap("filter(", "," + condition + ")");
	}

	/**
	 * Removes all order-rank filter specification of an <axis>
	 * 
	 * @param axis Indicate the Axis 
	 */
	public void clearAxisOrder(int axis) {
		this.axisStates[axis].clear();
	}

	private final boolean isDropMode() {
		return !keepDrilled && !keepBrothers;
	}

	/**
	 * Type 0 gives "V0", "V1"… for dimension sets; type 1 gives "A0"… for axis sets; any other
	 * type falls back to V.
	 */
	private static String nextName(int type) {
		switch (type) {
			default :
			case 0 :
				return "V" + (valueCounter++);
			case 1 :
				return "A" + (aliasCounter++);
		}
	}

	/**
	 * Nests CrossJoin calls left to right, e.g. dims a,b,c gives "CrossJoin(a, CrossJoin(b, c))".
	 * It relies on writeDimensionSet having set setName first.
	 */
	private String buildAxisSet(int axis) {
		StringBuffer begAxis = new StringBuffer(15);
		StringBuffer endAxis = new StringBuffer(15);
		AxisSetState axisSetState = axisStates[axis];
		int[] dims = this.axis[axis];
		int size = this.axisSize[axis];

		for (int i = 0; i < size - 1; i++) {
			if (dimensionStates[this.axis[axis][i]] != null) {
				begAxis.append("CrossJoin(");
				begAxis.append(dimensionStates[dims[i]].setName);
				begAxis.append(", ");
				endAxis.append(")");
			}
		}
		if (size > 0) {
			if (dimensionStates[dims[size - 1]] != null)
				begAxis.append(dimensionStates[dims[size - 1]].setName);
		}
		begAxis.append(endAxis.toString());
		axisSetState.applyTo(begAxis);
		return begAxis.toString();
	}

	private boolean hasModifiedDimension(int axis) {
		int size = axisSize[axis];
		for (int i = 0; i < size; i++) {
			// Assumes every dimension on the axis has a state; a null entry here throws.
			if (dimensionStates[this.axis[axis][i]].isModified())
				return true;
		}
		return false;
	}

	private void appendList(StringBuffer buff, String[] members) {
		boolean first = true;
		int l = members.length;
		for (int i = 0; i < l; i++) {
			if (!first)
				buff.append(", ");
			else
				first = false;
			buff.append(members[i]);
		}
	}

	private String resolveParent(DimensionSetState dimSetState, DimensionFilter dimensionFilter) {
		return dimSetState.getParentMember();
	}

	private String resolveDimension(DimensionSetState dimSetState,DimensionFilter dimensionFilter,int dim) {
		return (dimensionFilter == null
				? "Dimensions(" + dim + ").children"
				: dimensionFilter.getMember());
	}

	/**
	 * Shifts the tail right by one; there is room because each row holds dimensionsCount entries.
	 */
	private void insertIntoAxis(int axis, int position, int dim) {
		int[] dims = this.axis[axis];
		for (int i = axisSize[axis] - 1; i >= position; i--) {
			dims[i + 1] = dims[i];
		}
		dims[position] = dim;
		axisSize[axis]++;
	}

	private void removeFromAxis(int axis, int position) {
		int[] dims = this.axis[axis];
		int size = axisSize[axis];
		for (int i = position; i < size - 1; i++) {
			dims[i] = dims[i + 1];
		}
		axisSize[axis]--;
	}

	private void swapAxisPositions(int pos1, int pos2, int axis) {
		int[] dims = this.axis[axis];
		int tmp = dims[pos2];
		dims[pos2] = dims[pos1];
		dims[pos1] = tmp;
	}

	/**
	 * Result is [axis, 0-based position], or [-1, unchanged] when the dimension is on no axis.
	 */
	private void findAxisPosition(int dim, int[] resultContainer) {
		int l = axis.length;
		for (int i = l - 1; i >= 0; i--) {
			int[] dims = this.axis[i];
			int s = this.axisSize[i];
			for (int j = s - 1; j >= 0; j--) {
				if (dims[j] == dim) {
					resultContainer[0] = i;
					resultContainer[1] = j;
					return;
				}
			}
		}
		resultContainer[0] = -1;
	}

	private void writeDimensionSet(int dim, java.io.StringWriter wr) {
		SetState s = dimensionStates[dim];
		if (s == null || !s.isModified()) {
			return;
		}
		else {
			if (useNamedSets) {
				s.setName = nextName(ZERO_INDEX);
				wr.write("create set ");
				wr.write(qualified ? cubeName : "");
				wr.write(qualified ? "." : "");
				wr.write(s.setName);
				wr.write(qualified ? " as '" : " as ");
				wr.write(s.value);
				wr.write(qualified ? "'" : ";");
				wr.write(Constants.LINE_SEPARATOR);
				// After the set is created, later edits build on the set name rather than
				// repeating the full expression.
				s.value = s.setName;
			}
			else {
				s.setName = s.value;
			}
		}
	}

	private void writeAxisSet(int axis, java.io.StringWriter wr) {
		AxisSetState axisset = axisStates[axis];
		// Rebuilds only when the axis itself or one of its dimensions has changed.
		if (axisset == null || !axisset.modified && !hasModifiedDimension(axis)) {
			return;
		}
		else {
			// An empty axis sets value to "" but leaves setName unchanged.
			if (axisSize[axis] == 0) {
				axisset.value = "";
			}
			else
				if (axisSize[axis] == 1 && !axisset.wrapped) {
					axisset.setName =
						dimensionStates[this.axis[axis][0]].setName;
				}
				else
					if (useNamedSets) {
						axisset.value = buildAxisSet(axis);
						axisset.setName = nextName(ONE_INDEX);
						wr.write("create set ");
						wr.write(qualified ? cubeName : "");
						wr.write(qualified ? "." : "");
						wr.write(axisset.setName);
						wr.write(qualified ? " as '" : " as ");
						wr.write(axisset.value);
						wr.write(qualified ? "'" : ";");
						wr.write(Constants.LINE_SEPARATOR);
					}
					else {
						axisset.value = buildAxisSet(axis);
						axisset.setName = axisset.value;
					}

			// Clears the flags only after the axis is built, so that hasModifiedDimension sees
			// them.
			int[] dims = this.axis[axis];
			for (int i = 0; i < axisSize[axis]; i++)
				if (dimensionStates[dims[i]] != null)
					dimensionStates[dims[i]].modified = false;
			axisset.modified = false;
		}
	}

	private String rankName(int method, int type) {
		// Index = method + 3·type, e.g. SUM(1) with BOTTOM(1) gives 4, "bottomsum".
		return rankNames[method + type * 3];
	}

	private String orderName(int order) {
		return orderNames[order];
	}

	private String bracket(String value) {
		if (value == null)
			return null;
		if (value.startsWith("["))
			return value;
		return "[" + value + "]";
	}
}
