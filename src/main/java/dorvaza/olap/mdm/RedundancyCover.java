package dorvaza.olap.mdm;

import dorvaza.util.ArrayUtilities;
import dorvaza.util.Constants;
import dorvaza.util.DPT;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Stores information about redundancy.
 * <p>
 * Holds the <code>RedundancyLevel</code> objects of a cube. Each level is
 * described by a key of dimension indexes and the measures stored at it.
 * <p>
 * This class performs administration of <code>RedundancyLevel</code> objects:
 * creates the levels for a redundancy type or a cost threshold, sorts them,
 * computes the dependencies among them, finds the levels that can provide data
 * for a given key and reads and writes them.
 */
public final class RedundancyCover
{
	/** Debugging flag. */
	public static final boolean DEBUG = false;
	/** Initial capacity of the levels array and the step it grows by. */
	private static final int INITIAL_CAPACITY = 10;

	/** Redundancy manager this is installed on. */
	private transient RedundancyManager context;
	/** Number of dimensions. */
	private transient int dimensions;
	/** Shape of the dimension tree. */
	private transient DimensionMap shape;
	/** Maximum index in each dimension. */
	private transient int[] maxIndex;
	/** Sum of the maximum indexes over all dimensions. */
	private transient int totalCombos;
	/** Cost threshold given to the last <code>setRedundancy</code> call. */
	private transient int targetLevel;
	/** Format version for reading/writing. */
	private int format;
	/** Counter read and written together with the levels. */
	int fixedCount;
	/** The number of levels stored. */
	int count;
	/** List of RedundancyLevel boxes. */
	RedundancyLevel[] levels;

	/**
	 * Constructs <code>RedundancyCover</code> object.
	 *
	 * @param con Redundancy manager this handles for.
	 */
	public RedundancyCover(RedundancyManager con)
	{
		context = con;
		dimensions = con.cube.countDimensions();
		count = 0;
		levels = new RedundancyLevel[INITIAL_CAPACITY];
	}

	/**
	 * Creates and loads the object from <code>ObjectInputStream</code>.
	 *
	 * @param con Redundancy manager this handles for.
	 * @param is Input stream.
	 * @exception IOException Error reading the stream.
	 */
	public RedundancyCover(RedundancyManager con, ObjectInputStream is)
		throws IOException
	{
		context = con;
		dimensions = con.cube.countDimensions();
		format = is.readInt();
		fixedCount = is.readInt();
		count = is.readInt();
		// The stream order is format, fixedCount, count, then each level; it must match writeTo
		// exactly. The array is sized to count, so the first getOrCreateCover grows it.
		levels = new RedundancyLevel[count];
		for (int i = 0; i < count; ++i)
			levels[i] = new RedundancyLevel(context, is);
	}

	/**
	 * Sets the DimensionMap object describing the combinations of
	 * dimension indexes and computes the maximum index of each dimension.
	 *
	 * @param shape DimensionMap object generated for this cube.
	 */
	public void setShape(DimensionMap shape)
	{
		this.shape = shape;
		maxIndex = new int[dimensions];
		totalCombos = 0;
		for (int i = 0; i < dimensions; ++i)
		{
			// The highest index of a dimension is its map length minus one; a map of length 4
			// gives indexes 0 to 3.
			maxIndex[i] = shape.dimMap[i].length - 1;
			// totalCombos is the largest possible weight of a key, e.g. maxima 3 and 2 give 5.
			totalCombos += maxIndex[i];
		}
	}

	/**
	 * Returns the indexes of the levels open for evaluation from this cover.
	 * These are the running levels that are not skipped.
	 *
	 * @return Indexes of the open levels.
	 */
	int[] getOpenIndexes()
	{
		// Two passes over the levels, one to size the result exactly and one to fill it, so both
		// must use the same test.
		int count = 0;
		for (int i = 0; i < this.count; ++i)
			if (levels[i].isCandidate() && !levels[i].isSkipped())
				++count;
		int[] retVal = new int[count];
		int z = 0;
		for (int i = 0; i < this.count; ++i)
			if (levels[i].isCandidate() && !levels[i].isSkipped())
				retVal[z++] = i;
		return retVal;
	}

	/**
	 * Defines a possibly new level with the given key.
	 *
	 * @param key The dimension indexes to create the level at.
	 * @return New or corresponding level, <code>null</code> if no measure is selectable at the key.
	 */
	public RedundancyLevel getOrCreateCover(int[] key)
	{
		// Clamp and reject if there are no measures which match this level.
		key = clampIndices(key);
		if (!matchesAnyRule(key))
			return null;
		// Now create it or return existing level.
		RedundancyLevel rl;
		if ((rl = findCover(key)) != null)
			return rl;
		// Growing by a fixed step keeps levels[count] writable before the new level is stored.
		if (levels.length == count)
		{
			// Expand arrays by 10 ...
			RedundancyLevel[] oldLevels = levels;
			levels = new RedundancyLevel[count + INITIAL_CAPACITY];
			System.arraycopy(oldLevels, 0, this.levels, 0, count);
		}
		int numMeasures = context.measureCount;
		CubeMeasure[] rules = context.measures;
		boolean[] measures = new boolean[numMeasures];
		boolean[] baseMeasures = new boolean[numMeasures];
		boolean[] extra = new boolean[numMeasures];
		for (int i = 0; i < context.measureCount; ++i)
		{
			// A measure is stored at the level when its rule makes it selectable there or when it
			// is partially allowed.
			baseMeasures[i] = rules[i].matchesLowest(key);
			extra[i] = rules[i].isPartiallyAllowed(key);
			measures[i] = rules[i].isSelectable(key) || extra[i];
		}
		// The level index is its position at creation; sortCovers renumbers it later.
		rl = new RedundancyLevel(context, count, key, measures, baseMeasures, extra);
		levels[count++] = rl;
		return rl;
	}

	/**
	 * Creates the levels for the given redundancy type.
	 *
	 * @param dupFactor The redundancy type: 0, 1, 2 or 4.
	 * @return <code>true</code> if a level was created or found.
	 */
	public boolean applyRedundancyType(int dupFactor)
	{
		boolean retVal = false;
		switch (dupFactor)
		{
			case 0:
			{	// Levels at one below the maximum index and at index 1 in every dimension.
				int[][] key = new int[2][];
				key[0] = new int[dimensions];
				key[1] = new int[dimensions];
				for (int i = (dimensions - 1); i >= 0; --i)
				{
					// With a maximum index of 0 this gives -1, which getOrCreateCover clamps to 0.
					key[0][i] = maxIndex[i] - 1;
					key[1][i] = 1;
				}
				// The | evaluates every call, so each key is created even when an earlier one
				// succeeds.
				if (getOrCreateCover(key[0]) != null | getOrCreateCover(key[1]) != null)
					retVal = true;
			}
			break;
			case 1:
			{	// Levels at one below the maximum index and at indexes 1 and 2 in every dimension.
				int[][] key = new int[3][];
				key[0] = new int[dimensions];
				key[1] = new int[dimensions];
				key[2] = new int[dimensions];
				for (int i = (dimensions - 1); i >= 0; --i)
				{
					key[0][i] = maxIndex[i] - 1;
					key[1][i] = 1;
					key[2][i] = 2;
				}
				if (getOrCreateCover(key[0]) != null | getOrCreateCover(key[1]) != null | getOrCreateCover(key[2]) != null)
					retVal = true;
			}
			break;
			case 2:
			{	// Full redundancy - add all possible dimension combinations.
				addAllCombinations();
				retVal = true;
			}
			break;
			case 4:
			{	// A single level at one below the maximum index in every dimension.
				int[][] key = new int[1][];
				key[0] = new int[dimensions];
				for (int i = (dimensions - 1); i >= 0; --i)
					key[0][i] = maxIndex[i] - 1;
				if (getOrCreateCover(key[0]) != null)
					retVal = true;
			}
			break;
			default:
				// Any type other than 0, 1, 2 or 4 is reported and the method returns false.
				DPT.abnormal("Invalid redundancy type: " + dupFactor);
		}
		return retVal;
	}

	/**
	 * Assigns an initial space to every level that has none yet.
	 *
	 * @param curLevel Space given to levels that are not running.
	 */
	private void assignLevels(int curLevel)
	{
		for (int i = 0; i < count; ++i)
		{
			RedundancyLevel rl = levels[i];
			// A space already set, for example by enumerateCovers, is kept; only zero spaces are
			// filled.
			if (rl.space == 0)
			{
				if (rl.getState() == RedundancyLevel.STATE_RUNNING)
					rl.space = Math.max(context.cube.getMatrix().getAddedCount(rl.getLevel()), curLevel);
				else
					rl.space = curLevel;
			}
		}
	}

	/**
	 * Calculates the redundancy based on the values given.
	 *
	 * @param level The initial space of the levels.
	 * @param key The cost threshold above which new levels are created.
	 */
	public void setRedundancy(int level, int key)
	{
		targetLevel = key;
		// Spaces must be assigned before enumeration, because enumerateCovers picks incumbents by
		// their space.
		assignLevels(level);
		enumerateCovers(key);
	}

	/**
	 * Generates all possible combinations of dimension indexes and creates
	 * new levels where the cost of reading from the best existing level
	 * exceeds the threshold.
	 *
	 * @param tl The cost threshold.
	 */
	private void enumerateCovers(int tl)
	{
		CubeMeasure[] rules = context.measures;
		// The first key is the empty combination and is skipped.
		int[] key = new int[dimensions];	// Key of matrix cell we have selected.
		// Keys are visited in order of increasing weight k, from 1 up to totalCombos minus 1; the
		// all-zero key and the all-maximum key are never visited.
		for (int k = 1; k < totalCombos; ++k)
		{
			// First key whose indexes sum up to k.
			fillIndices(key, 0, k);
			Candidate cand = new Candidate();
			while (true)
			{
				// Choose the dependee with the largest space among the selectable measures.
				RedundancyLevel incumbent = null;
				int maxArea = 0;
				// Only levels already present, count at this point, are searched, so levels
				// created in this pass can serve later keys.
				for (int m = context.measureCount - 1; m >= 0; --m)
					if (rules[m].isSelectable(key))
						if (findCoverDependency(count, key, m, cand))
						{
							RedundancyLevel cv = levels[cand.def.index];
							if (cv.space > maxArea)
							{
								maxArea = cv.space;
								incumbent = cv;
							}
						}
				if (incumbent != null)
				{
					int cost = shape.cost(key, incumbent.key, incumbent.space);
					int area = shape.space(key, incumbent.key, incumbent.space);
					// Above the threshold a level is created at the key; its clone is stored
					// because key is reused for the next combination.
					if (cost > tl)
						getOrCreateCover(key.clone()).space = area;
					else
					{
						RedundancyLevel curStartLevel = findCover(key);
						// Below the threshold an existing level at the key only has its space
						// raised, never lowered.
						if (curStartLevel != null && curStartLevel.space < area)
							curStartLevel.space = area;
					}
				}
				// Move on to the next key with the same sum of indexes.
				int level = dimensions - 1;
				// The next key of the same weight moves one unit from the last nonzero dimension
				// to an earlier dimension that is below its maximum, then refills the tail.
				while (level > 0 && key[level] == 0)
					--level;
				// When only dimension 0 is nonzero, every key of this weight has been visited.
				if (level == 0)
					break;
				int incr = key[level] - 1;
				// Dimensions already at their maximum are passed over and their amount is added to
				// what is refilled.
				for (--level; level >= 0 && key[level] == maxIndex[level]; incr += key[level], --level);
				if (level == -1)
					break;
				key[level]++;
				fillIndices(key, level + 1, incr);
			}
		}
	}

	/**
	 * Finds a redundancy level specified by the key.
	 *
	 * @param key The multidimensional key to search with.
	 * @return Level with this key or <code>null</code>.
	 */
	public RedundancyLevel findCover(int[] key)
	{
		// Linear search from the end; keys are compared by content, so a level is found for any
		// equal array.
		for (int i = count - 1; i >= 0; --i)
			if (ArrayUtilities.cmpArrays(key, levels[i].key))
				return levels[i];
		return null;
	}

	/**
	 * Finds a redundancy level specified by the level number.
	 *
	 * @param level The desired level.
	 * @return The corresponding level or <code>null</code>.
	 */
	public RedundancyLevel findCoverByLevel(int level)
	{
		for (int i = count - 1; i >= 0; --i)
			if (levels[i].level == level)
				return levels[i];
		return null;
	}

	/**
	 * Returns the number of redundancy levels of this object.
	 *
	 * @return Number of the levels defined.
	 */
	public int getCount()
	{
		return count;
	}

	/**
	 * Returns a redundancy level specified by its index.
	 *
	 * @param index Index of the redundancy level solicited.
	 * @return <code>RedundancyLevel</code> box for this level.
	 */
	public RedundancyLevel getCover(int index)
	{
		return levels[index];
	}

	/**
	 * Sets given updated or not updated (dirty) on all measures in the flags array.
	 *
	 * @param flags Flags array parallel to the measures array.
	 * @param value	Updated as if the measure parts have been updated.
	 */
	public void setUpdated(boolean[] flags, boolean value)
	{
		for (int i = count - 1; i >= 0; --i)
			levels[i].setUpdatedFlags(flags, value);
	}

	/**
	 * Sorts redundancy levels in non-decreasing order of their weight
	 * and then computes the dependencies among them.
	 */
	public void sortCovers()
	{
		// With count 0 this calls quickSort(0, -1), which leaves the array unchanged.
		quickSort(0, count - 1);
		computeDependencies();
	}

	/**
	 * Finds a redundancy level from the levels listed in <code>plist</code>
	 * that can provide data for <code>key</code>. A level qualifies if the
	 * aggregate is satisfied and updated at it and its key does not exceed
	 * <code>key</code> in any dimension.
	 *
	 * @param plist List of level indexes that can fulfill the request.
	 * @param key Key to provide data for.
	 * @param aggr Aggregate kind being looked up.
	 * @param cand Candidate structure returned with data.
	 * @return <code>true</code> if a valid cover exists, <code>false</code> otherwise.
	 */
	public boolean findBestCover(int[] plist, int[] key, int aggr, Candidate cand)
	{
		int bestLevel = -1;
		int bestCost = Integer.MAX_VALUE;
		int num = plist.length;
		int emptyAreaCount = Integer.MAX_VALUE;
		SplitMatrix sm = context.cube.getMatrix();
		for (int i = 0; i < num; ++i)
		{
			RedundancyLevel rl = levels[plist[i]];
			if (!rl.isSatisfied(aggr) || !rl.isUpdated(aggr))
				continue;
			int cost = 0;
			// A level can serve key only if its index is not above key in any dimension; cost sums
			// the key's indexes.
			int j = dimensions - 1;
			for (; j >= 0; --j)
				if (key[j] < rl.key[j])
					break;
				else
					cost += key[j];
			if (j >= 0)
				continue;
			int curEmptyCount = sm.getAddedCount(rl.getLevel());
			int curCost = cost - rl.weight;
			// The test compares curCost to the cost of the current best.
			if ((bestLevel == -1) || curCost < bestCost)
			{
				bestCost = curCost;
				bestLevel = plist[i];
				emptyAreaCount = curEmptyCount;
			}
		}
		if (bestLevel != -1)
		{
			cand.bind(levels[bestLevel], bestCost);
			return true;
		}
		// No appropriate cover is found.
		return false;
	}

	/**
	 * Writes the redundancy object to a stream. The caller is responsible
	 * for opening and closing the stream.
	 *
	 * @param os Output stream being written to.
	 * @exception IOException Error writing to the stream.
	 */
	public void writeTo(ObjectOutputStream os)
		throws IOException
	{
		// The write order must match the reading constructor field by field.
		os.writeInt(format);
		os.writeInt(fixedCount);
		os.writeInt(count);
		for (int i = 0; i < count; ++i)
			levels[i].writeTo(os);
	}

	/**
	 * Returns a <code>String</code> describing the current state of the object.
	 *
	 * @return A readable representation of the object
	 */
	public String toString()
	{
		StringBuffer res = new StringBuffer("Redundancy Cover:" + Constants.LINE_SEPARATOR);
		if (count == 0)
			res.append("    Empty");
		else
			for (int i = 0; i < count; ++i)
				res.append(levels[i].describeWithIndent("    ", "Redundancy Level"));
		return res.toString();
	}

	/**
	 * Clamps the indices in the key array to the range from 0 to the maximum index.
	 * Changes the content of the given key array.
	 *
	 * @return Clamped key - same as the input key.
	 */
	private int[] clampIndices(int[] key)
	{
		for (int i = dimensions - 1; i >= 0; --i)
		{
			if (key[i] > maxIndex[i])
				key[i] = maxIndex[i];
			else if (key[i] < 0)
				key[i] = 0;
		}
		return key;
	}

	/**
	 * Rejects keys that are not matching any measure.
	 *
	 * @param key Key for levels to be used.
	 * @return <code>true</code> if the level is valid.
	 */
	private boolean matchesAnyRule(int[] key)
	{
		for (int i = 0; i < context.measureCount; ++i)
			if (context.measures[i].isSelectable(key))
				return true;
		return false;
	}

	/**
	 * Adds levels for all combinations of dimension indexes except the all-zero key.
	 */
	private void addAllCombinations()
	{
		int[] key = new int[dimensions];
		// Starting from all zeros, the first increment gives the first nonzero key, so the
		// all-zero key is never added.
		for (int i = dimensions - 1; i >= 0; --i)
			key[i] = 0;
		for(;;)
		{
			// Enumerate all combinations.
			int k = dimensions - 1;
			// Counts like an odometer with the last dimension changing fastest; each digit wraps
			// back to 0 after its maximum.
			for (; k >= 0; --k)
				if (key[k] < maxIndex[k])
				{
					++key[k];
					break;
				}
				else
					key[k] = 0;
			// All digits wrapped, so every combination has been produced.
			if (k < 0)
				break;
			// A clone is passed because getOrCreateCover keeps the array as the level key.
			getOrCreateCover(key.clone());
		}
	}

	/**
	 * Sorts redundancy levels in non-decreasing order of their weight.
	 *
	 * @param p Index in levels of the first element to be sorted.
	 * @param r Index in levels of the last element to be sorted.
	 */
	private void quickSort(int p, int r)
	{
		int i = p;
		int j = r;
		int cen = (i + j) / 2;	// Use center as split element.
		while (i < j)
		{
			// The scans stop at cen, so the pivot position is tracked through swaps.
			while (levels[i].weight <= levels[cen].weight && i < cen)
				++i;
			while (levels[j].weight >= levels[cen].weight && cen < j)
				--j;
			if (i < j)
			{
				RedundancyLevel tmp = levels[i];
				levels[i] = levels[j];
				levels[j] = tmp;
				// When the pivot element is swapped, cen follows it to its new position.
				if (i == cen)
					cen = j;
				else if (j == cen)
					cen = i;
			}
		}
		if (p < r)
		{
			quickSort(cen + 1, r);
			quickSort(p, cen - 1);
		}
	}

	/**
	 * Computes dependencies between redundancy levels. A level may depend on
	 * multiple lower-indexed levels; the indexes are stored in ascending order.
	 * Called after the sorting of the levels array; each level gets its index here.
	 */
	private void computeDependencies()
	{
		CubeMeasure[] rules = context.measures;
		int measureCount = context.getMeasureCount();
		Candidate cand = new Candidate();
		// mask marks levels already counted for the current level, so one dependee shared by
		// several measures is stored once.
		boolean[] mask = new boolean[count];
		int i;
		for (i = count - 1; i >= 0; --i)
			mask[i] = false;
		for (int j = 0; j < count; ++j)
		{
			// Indexes are reassigned here after sorting; findCoverDependency is limited to the
			// first j levels, so a level depends only on levels before it.
			levels[j].index = j;
			int counter = 0;
			RedundancyLevel rl = levels[j];
			int[] curKey = rl.key;
			boolean[] measures = rl.measures;
			for (int k = measureCount - 1; k >= 0; --k)
				if (measures[k])
					if (findCoverDependency(j, curKey, k, cand))
					{
						counter += (mask[cand.def.index] ? 0 : 1);
						mask[cand.def.index] = true;
					}
			levels[j].dependOn = new int[counter];
			if (counter > 0)
			{
				int ll = 0;
				// Scanning mask in ascending order stores dependOn sorted and clears mask for the
				// next level.
				for (i = 0; i < j; ++i)
					if (mask[i])
					{
						levels[j].dependOn[ll++] = i;
						mask[i] = false;
					}
			}
		}
	}

	/**
	 * Finds, among the first <code>count</code> levels storing the given measure,
	 * the one whose key does not exceed <code>plist</code> in any dimension and
	 * whose positive difference in weight is the smallest.
	 *
	 * @param count		Number of levels to look in.
	 * @param plist		Key to find a dependee for.
	 * @param measure 	Measure the level has to store.
	 * @param cand 		Candidate receiving the chosen level and its weight difference.
	 * @return			<code>true</code> if we could find any candidate.
	 */
	private boolean findCoverDependency(int count, int[] plist, int measure, Candidate cand)
	{
		int min = -1;
		int minCost = Integer.MAX_VALUE;
		for (int k = 0; k < count; ++k)
		{
			RedundancyLevel rl = levels[k];
			if (rl.measures[measure])
			{
				int diff = 0;
				int l = dimensions - 1;
				for (; l >= 0; --l)
					if (plist[l] >= rl.key[l])
						diff += plist[l];
					else
						break;
				if (l == -1)
				{
					diff -= rl.weight;
					// diff > 0 excludes a level with the same weight as the key, such as the level
					// at the key itself.
					if (diff > 0 && (min == -1 || diff < minCost))
					{
						min = k;
						minCost = diff;
					}
				}
			}
		}
		if (min != -1)
		{
			cand.bind(levels[min], minCost);
			return true;
		}
		return false;
	}

	/**
	 * Fills the key from its last dimension backwards, giving each dimension
	 * as much of <code>k</code> as its maximum index allows, until <code>k</code>
	 * is used up. The remaining dimensions down to <code>stop</code> are set to 0.
	 *
	 * @param key Field to store level information in.
	 * @param stop Index into key where zeroing stops.
	 * @param k Sum of the indexes to distribute.
	 */
	private final void fillIndices(int[] key, int stop, int k)
	{
		int i = dimensions - 1;
		// The loop assumes k does not exceed the sum of the remaining maxima; otherwise i runs
		// below zero.
		for (; k > 0; --i)
		{
			// Each dimension takes as much as its maximum allows; maxima 2 and 2 with k 3 give 1
			// in dimension 0 and 2 in dimension 1.
			int ps = k < maxIndex[i] ? k : maxIndex[i];
			key[i] = ps;
			k -= ps;
		}
		// Positions from stop up to the last filled dimension are cleared; positions below stop
		// keep their values.
		for (; i >= stop; --i)
			key[i] = 0;
	}
}
