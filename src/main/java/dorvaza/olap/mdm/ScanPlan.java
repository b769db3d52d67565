package dorvaza.olap.mdm;

import dorvaza.olap.mdm.matrix.IntegerScale2;

/**
 * Contains pairs of scan ranges and row visitors.
 * <p>
 * When run, scans each range of the cube and passes every tuple found to the
 * visitor paired with that range.
 */
public final class ScanPlan
{
	/** Source cube. */
	private Cube2 owner;
	/** Dimension count passed to the cursor. */
	private int dimensionCount;
	/** Number of pairs contained in the plan. */
	private int size;

	/** Scan ranges; parallel to <code>visitors</code>. */
	private ScanRange[] ranges;
	/** Visitors; parallel to <code>ranges</code>. */
	private RowVisitor[] visitors;

	/** Initial size of the arrays and the step they grow by. */
	static private final int INITIAL_SIZE = 5;

	/**
	 * Constructs <code>ScanPlan</code> with room for <code>INITIAL_SIZE</code> pairs.
	 *
	 * @param owner Container we work with.
	 * @param dimensionCount Number of dimensions in query.
	 */
	public ScanPlan(Cube2 owner, int dimensionCount)
	{
		this(owner, dimensionCount, INITIAL_SIZE);
	}

	/**
	 * Constructs <code>ScanPlan</code> for a known size.
	 *
	 * @param owner Container we work with.
	 * @param dimensionCount Number of dimensions in query.
	 * @param initialPairs Initial size of the pairs collection.
	 */
	public ScanPlan(Cube2 owner, int dimensionCount, int initialPairs)
	{
		this.owner = owner;
		this.dimensionCount = dimensionCount;
		ranges = new ScanRange[initialPairs];
		visitors = new RowVisitor[initialPairs];
		size = 0;
	}

	/**
	 * Adds a <code>ScanRange</code> and a corresponding <code>RowVisitor</code>.
	 *
	 * @param range Range we add.
	 * @param visitor Visitor we add.
	 */
	public void add(ScanRange range, RowVisitor visitor)
	{
		// Check/Ensure size;
		int curSize = ranges.length;
		// Both arrays always have the same length and grow together by INITIAL_SIZE.
		if (size == curSize)
		{
			// Extend both arrays.
			ScanRange[] newRanges = new ScanRange[curSize + INITIAL_SIZE];
			System.arraycopy(ranges, 0, newRanges, 0, curSize);
			ranges = newRanges;
			RowVisitor[] newVisitors = new RowVisitor[curSize + INITIAL_SIZE];
			System.arraycopy(visitors, 0, newVisitors, 0, curSize);
			visitors = newVisitors;
		}
		ranges[size] = range;
		visitors[size++] = visitor;
	}

	/**
	 * Executes the scans and calls corresponding visitors.
	 *
	 * @param cs CellSet providing the query statistics and the axis count.
	 * @param gfs Matrices fed with the keys of every tuple, or <code>null</code>.
	 */
	public void run(CellSet cs, IntegerScale2[] gfs)
	{
		QueryStats stats = cs.queryOptions;
		// One cursor is reused for every range and closed once after all ranges.
		AbstractCursor cursor = QueryEngines.createCursor(owner.getMatrix(), null);
		for (int i = 0; i < size; ++i)
		{
			RowVisitor visitor = visitors[i];
			cursor.configure(ranges[i], dimensionCount, stats);
			while (cursor.next())
			{
				Tuple2 keyTuple = cursor.currentTuple();

				if (gfs != null)
				{
					int curIndex;
					// The tuple is cast to TupleKey to read one key per cell set axis; axes
					// without a matrix are skipped.
					int cellSetDim = cs.dimensionCount;
					for (curIndex = 0; curIndex < cellSetDim; curIndex++)
						if (gfs[curIndex] != null)
							gfs[curIndex].addFrame(keyTuple.keys[curIndex]);
				}
				// Matrices get the tuple keys before the visitor sees the tuple.
				visitor.visit(keyTuple);
			}
		}
		cursor.reset();
	}
}
