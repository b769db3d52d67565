package dorvaza.olap.mdm;

import dorvaza.o3.schema.Member;
import dorvaza.olap.mdcalc.CellSetLayout;
import dorvaza.olap.mdcalc.CompositeMatrixVisitor;
import dorvaza.olap.mdm.matrix.IntegerScale2;
import dorvaza.util.DPT;

/**
 * Represents a slice of data from a cube.
 * <p>
 * Object owns slice key and redundancy level, holds the queries installed
 * per dimension and evaluates them by running its scan plan.
 */
public final class GridSlice implements SliceView
{
	/** CellSet this slice is a part of. */
	private CellSet owner;
	/** Level number of the redundancy level this slice reads. */
	int level;
	/** Key copied from the redundancy level. */
	int[] key;
	/** Which measures are installed into <code>queries</code> and <code>order</code>. */
	boolean[] installed;
	/** Number of members placed in <code>queries</code> and <code>order</code> arrays. */
	int installedCount;
	/** Measure-parallel array of queries. */
	CellCalc[] queries;
	/** Measures in the order of installation. */
	int[] order;
	/** Combined loops run by the slice. */
	ScanPlan scan;
	/** Count visitors present in the slice. */
	int visitorCount;
	/** The visitors that should be informed about the starting and ending each run. */
	CompositeMatrixVisitor[] visitors;
	/** The contained expressions were evaluated. */
	boolean evaluated;
	/** Tag given on construction. */
	int tag;
	/** CellCursor this slice communicates with. */
	CellCursor schema;
	/** Matrices fed during the scan. */
	IntegerScale2[] matrices;
	/** Associated cell index for cells specified by a single integer. */
	private MeasureLayout cellIndex;

	/**
	 * Creates the slice for a redundancy level.
	 *
	 * @param ico CellSet this is created for.
	 * @param rl Redundancy level providing the level number, key and priority.
	 * @param tag Tag of the slice.
	 * @param schema CellCursor this slice communicates with.
	 */
	GridSlice(CellSet ico, RedundancyLevel rl, int tag, CellCursor schema)
	{
		this.owner = ico;
		this.level = rl.level;
		// The key array is shared with the redundancy level, not copied.
		this.key = rl.key;
		this.tag = tag;
		this.schema = schema;
		// The cell layout is chosen by the level's priority, so the level must have been started
		// before a slice is built.
		cellIndex = ico.source.schema.getLayout(rl.priority);
		int dSize = ico.memberCount;
		installedCount = 0;
		queries = new CellCalc[dSize];
		order = new int[dSize];
		installed = new boolean[dSize];
		for (int i = 0; i < dSize; ++i)
			installed[i] = false;
		// Init Query things.
		scan = null;
		visitorCount = 0;
		visitors = null;
		evaluated = false;
	}

	/**
	 * Inserts a query into this slice at a given measure and lets it
	 * resolve its dependencies.
	 *
	 * @param level Measure (0 based) to install query at.
	 * @param valueCalc Calc object to insert into the given measure.
	 */
	void installQuery(int level, CellCalc valueCalc)
	{
		// Each measure can hold only one query; order records installation order and
		// installedCount never exceeds the measure count.
		DPT.assertion(!installed[level], "Installing a gridQuery twice.");
		installed[level] = true;
		queries[level] = valueCalc;
		order[installedCount++] = level;
		// Dependencies are resolved after the query is stored, so they can see it through this
		// slice.
		valueCalc.resolveDependencies(this);
	}

	/**
	 * Adds this slice to the owner's list of slices.
	 */
	void register()
	{
		owner.populate(this);
	}

	/**
	 * Performs all queries in the slice, once. The visitors are informed
	 * before and after the scan.
	 */
	void evaluate()
	{
		// Evaluation runs once; later calls do nothing even if queries were installed since.
		if (evaluated)
			return;
		for (int i = visitorCount - 1; i >= 0; --i)
			visitors[i].begin();
		// scan must be set before evaluate is called; the constructor leaves it null.
		scan.run(owner, matrices);	// Actual evaluation here
		for (int i = visitorCount - 1; i >= 0; --i)
			visitors[i].compute();
		evaluated = true;
	}

	/**
	 * Does this slice match the level and tag passed in?
	 *
	 * @param level Level for this slice.
	 * @param key Tag of this slice.
	 */
	boolean matches(int level, int key)
	{
		// The second argument is compared with the tag, not with the key array.
		return this.level == level && this.tag == key;
	}

	/**
	 * Returns the coordinates for a cell in dimension order.
	 *
	 * @param ref Cell index.
	 * @return Coordinates of the cell.
	 */
	public int[] getCellIndices(int ref)
	{
		return cellIndex.getCellIndexes(ref);
	}

	/**
	 * Returns redundancy level for this slice.
	 *
	 * @return Level of the slice's data to obtain rows from.
	 */
	public int getLevel()
	{
		return level;
	}

	/**
	 * Returns key used to produce data for this slice.
	 *
	 * @return Key used to produce data for this slice.
	 */
	public int[] getKey()
	{
		return key;
	}

	/**
	 * Returns the layout of the cellset which maintains us.
	 *
	 * @return Layout of the owning cellset.
	 */
	public CellSetLayout getCalc()
	{
		return owner.query;
	}

	/**
	 * Returns the size of a dimension.
	 *
	 * @param index index which we select.
	 * @return Size for dimension index.
	 */
	public int getDimSize(int index)
	{
		return owner.dimensionSizes[index];
	}

	/**
	 * Returns members in the given dimension.
	 *
	 * @param index Dimension to get members from.
	 * @return Members array.
	 */
	public Member[] getMembers(int index)
	{
		return owner.entryMembers[index];
	}

	public int[] getQueryLevels()
	{
		return owner.dimensionLevels;
	}

	public boolean isDirty()
	{
		return !evaluated;
	}
}
