package dorvaza.olap.mdm;

import dorvaza.util.ArrayUtilities;
import dorvaza.util.Constants;
import dorvaza.util.DPT;
import dorvaza.util.storage.Utilities;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Redundancy level of a cube.
 * <p>
 * A level is described by a key holding one index per dimension and by the
 * measures stored at it. It keeps per-measure updated and empty flags, its
 * state, priority, level number and the indexes of the levels it depends on.
 * A group of levels comprises the <code>RedundancyCover</code> of the cube.
 */

public final class RedundancyLevel
{

	/** Initial state of a level. */
	public static final int STATE_INIT = 0;
	/** A state of the redundancy level - running. */
	public static final int STATE_RUNNING = 1;
	/** A state of the redundancy level - done. */
	public static final int STATE_DONE = 3;
	/** Index of the level in the cover. */
	int index;
	/** Dimension indexes of this level. */
	int[] key;
	/** Weight which is sum of keys. Used in sorting and dependency-finding. */
	int weight;

	// Measure related information.
	/** Per-measure flags: "The measure has been updated". */
	boolean[] updated;
	/** Per-measure flags: "The measure is empty". */
	boolean[] empty;
	/** Boolean flag indicating that this level is skipped. */
	boolean skipped;
	/** State of the level. */
	int state;
	/** Indexes of the levels this level depends on. */
	int[] dependOn;
	/** Level number assigned on start. */
	int level;
	/** The measures stored at this level. */
	boolean[] measures;
	/** The measures whose rule matches this level as its lowest. */
	boolean[] baseMeasures;
	/** The measures partially allowed at this level. */
	boolean[] extra;
	/** Priority assigned on start. */
	int priority;
	/** Link to the main RedundancyManager. */
	RedundancyManager owner;
	/** Runtime dirty flag. */
	transient boolean dirty = false;
	/** Runtime cache. */
	transient int[] cache = null;
	/** Space estimate set by the redundancy cover. */
	transient int space;

	/**
	 * Constructs a RedundancyLevel box.
	 *
	 * @param owner Main RedundancyManager for this level.
	 * @param index Index of the level on creation.
	 * @param key Multidimensional level key for aggregate being described by this level.
	 * @param measures All measures stored at this level.
	 * @param baseMeasures Measures whose rule matches this level as its lowest.
	 * @param extra Measures partially allowed at this level.
	 */
	RedundancyLevel(RedundancyManager owner, int index, int[] key, boolean[] measures, boolean[] baseMeasures, boolean[] extra)
	{
		this.owner = owner;
		this.index = index;
		this.key = key;
		this.measures = measures;
		this.baseMeasures = baseMeasures;
		this.extra = extra;
		// updated stays null until start; other calls that read updated assume start has run or
		// the level was read from a stream.
		empty = new boolean[this.owner.measureCount];
		state = STATE_INIT;
		skipped = false;
		level = -1;
		// The weight is the sum of the key indexes and is used for sorting and dependency search.
		computeWeight();
	}

	/**
	 * Creates a <code>RedundancyLevel</code> object by reading parameters from a stream.
	 *
	 * @param owner Main RedundancyManager for this level.
	 * @param is The <code>ObjectInputStream</code>.
	 * @exception IOException There is an error reading from the <code>InputStream</code>.
	 */
	RedundancyLevel(RedundancyManager owner, ObjectInputStream is)
		throws IOException
	{
		this.owner = owner;
		index = is.readInt();
		state = is.readInt();
		// The read order must match writeTo exactly; weight is not stored and is recomputed from
		// the key.
		updated = Utilities.readBooleanArray(is);
		skipped = is.readBoolean();
		priority = is.readInt();
		level = is.readInt();
		measures = Utilities.readBooleanArray(is);
		baseMeasures = Utilities.readBooleanArray(is);
		extra = Utilities.readBooleanArray(is);
		empty = Utilities.readBooleanArray(is);
		key = Utilities.readIntArray(is);
		dependOn = Utilities.readIntArray(is);
		computeWeight();
	}

	/**
	 * Initializes the level for running or rerunning. Sets it to state STATE_RUNNING.
	 * The updated flags of the stored measures are taken from the manager and
	 * their empty flags are set.
	 *
	 * @param level The level number set for this level.
	 * @param priority Priority of running this level.
	 */
	public void start(int level, int priority)
	{
		// A level that is already running cannot be started again.
		DPT.assertion(state == STATE_INIT || state == STATE_DONE);
		this.level = level;
		this.priority = priority;
		state = STATE_RUNNING;
		int mCount = measures.length;
		updated = new boolean[mCount];
		// Only stored measures take the manager flag and start empty; other entries of empty keep
		// their previous values.
		for (int i = mCount - 1; i >= 0; --i)
			if (measures[i])
			{
				updated[i] = owner.flags[i];
				empty[i] = true;
			}
		skipped = false;
	}

	/**
	 * Marks the level as done.
	 */
	public void finish()
	{
		state = STATE_DONE;
	}

	/**
	 * Returns the index of this level.
	 *
	 * @return Index of the level in the cover.
	 */
	public int getIndex()
	{
		return index;
	}

	/**
	 * Returns the key defining this level.
	 *
	 * @return Key describing this level.
	 */
	public int[] getKey()
	{
		return key;
	}

	/**
	 * Returns the state of this level.
	 *
	 * @return <code>STATE_INIT</code>, <code>STATE_RUNNING</code> or <code>STATE_DONE</code>.
	 */
	public int getState()
	{
		return state;
	}

	/**
	 * Returns the priority of this level.
	 *
	 * @return Priority number of the level.
	 */
	public int getPriority()
	{
		return priority;
	}

	/**
	 * Returns the level number associated to this RedundancyLevel.
	 *
	 * @return Level number.
	 */
	public int getLevel()
	{
		return level;
	}

	/**
	 * Returns the number of levels this Redundancy level depends on.
	 *
	 * @return Number of levels this one depends on.
	 */
	public int getDependCount()
	{
		return dependOn.length;
	}

	/**
	 * Returns the indices of levels this one depends on.
	 *
	 * @return Levels indices.
	 */
	public int[] getDependOn()
	{
		return dependOn;
	}

	/**
	 * Returns <code>true</code> if the level is running and not skipped.
	 *
	 * @return <code>true</code> if level can be further executed.
	 */
	public boolean isCandidate()
	{
		return (state == STATE_RUNNING) && !skipped;
	}

	/**
	 * Returns whether the measure is updated.
	 *
	 * @param measure CubeMeasure to query for.
	 * @return <code>true</code> if the measure part has been filled.
	 */
	public boolean isUpdated(int measure)
	{
		// A level not running reports every measure as not updated, whatever its flags say.
		return state == STATE_RUNNING && updated[measure];
	}

	/**
	 * Returns <code>true</code> if all measures listed in the
	 * flags and stored at this level are updated.
	 *
	 * @param flags Flags setup to query for.
	 *
	 * @return <code>true</code> if all measures flagged in flags have been filled.
	 */
	public boolean allUpdated(boolean[] flags)
	{
		if (state != STATE_RUNNING)
			return false;
		// Returns true when nothing is flagged, but only for a running level.
		for (int i = flags.length - 1; i >= 0; --i)
			if (flags[i] && measures[i])
				if (!isUpdated(i))
					return false;
		return true;
	}

	/**
	 * Returns <code>true</code> if any measures listed in the
	 * flags are not updated.
	 *
	 * @param flags Flags setup to query for.
	 *
	 * @return <code>true</code> if any measures flagged in flags have not been filled yet.
	 */
	public boolean hasPending(boolean[] flags)
	{
		// Unlike allUpdated, this does not check the state, so any flagged stored measure on a
		// non-running level counts as pending.
		for (int i = owner.measureCount - 1; i >= 0; --i)
			if (flags[i] && measures[i])
				if (!isUpdated(i))
					return true;
		return false;
	}

	/**
	 * Returns <code>true</code> if the requested measure is satisfied
	 * at this redundancy level.
	 *
	 * @param measure CubeMeasure to query for.
	 *
	 * @return <code>true</code> if the measure is a base measure or has been updated at a level not skipped.
	 */
	public boolean isSatisfied(int measure)
	{
		// Updates of a skipped level do not satisfy.
		return state == STATE_RUNNING && (baseMeasures[measure] || (isUpdated(measure) && !skipped));
	}

	/**
	 * Returns <code>true</code> if all measures of this redundancy level are satisfied.
	 *
	 * @return <code>true</code> if all relevant measures maintained by this object are marked satisfied.
	 */
	public boolean isComplete()
	{
		if (state != STATE_RUNNING)
			return false;
		for (int i = measures.length - 1; i >= 0; --i)
			if (measures[i] && !isSatisfied(i))
				return false;
		return true;
	}

	/**
	 * Returns <code>true</code> if level should be skipped.
	 *
	 * @return <code>true</code> if this level is flagged as skipped.
	 */
	public boolean isSkipped()
	{
		return skipped;
	}

	/**
	 * Sets a value for skipping a level. Only applies to running levels.
	 *
	 * @param value Boolean (skipped unless false)
	 */
	public void setSkipped(boolean value)
	{
		// On a level that is not running the call has no effect.
		if (state != STATE_RUNNING)
			return;
		skipped = value;
	}

	/**
	 * Sets the updated flags of the stored measures flagged in the given array
	 * and recomputes the flags of the derived measures.
	 *
	 * @param flags Measures to set.
	 * @param value True means mark updated.
	 */
	public void setUpdatedFlags(boolean[] flags, boolean value)
	{
		if (state != STATE_RUNNING)
			return;
		int mCount = measures.length;
		for (int i = mCount - 1; i >= 0; --i)
			if (measures[i])
				if (flags[i])
					updated[i] = value;
		// Derived base measures are recomputed from their dependencies after the direct flags
		// change.
		updateUpdated();
	}

	/**
	 * Sets the empty flags of the stored measures flagged in the given array
	 * and recomputes the flags of the derived measures.
	 *
	 * @param flags Measures to set.
	 * @param value Value to be applied.
	 */
	public void setEmptyFlags(boolean[] flags, boolean value)
	{
		if (state != STATE_RUNNING)
			return;
		for (int i = measures.length - 1; i >= 0; --i)
			if (measures[i])
				if (flags[i])
					empty[i] = value;
		// updateUpdated runs first so derived updated flags reflect the new empty state before
		// derived empty flags are recomputed.
		updateUpdated();
		updateEmpty();
	}

	/**
	 * Sets the empty flags of the given list of measures
	 * and recomputes the flags of the derived measures.
	 *
	 * @param flags Indexes of the measures to set.
	 * @param value Value to be applied.
	 */
	public void markEmpty(int[] flags, boolean value)
	{
		if (state != STATE_RUNNING)
			return;
		for (int i = flags.length - 1; i >= 0; --i)
		{
			int j = flags[i];
			// Indexes in flags are not bounds-checked against the measure count.
			if (measures[j])
				empty[j] = value;
		}
		updateUpdated();
		updateEmpty();
	}

	/**
	 * Returns stored measures that are neither updated nor empty.
	 *
	 * @return List of measures, <code>null</code> if there are none.
	 */
	public int[] getUnfilled()
	{
		int count = 0;
		for (int i = owner.measureCount - 1; i >= 0; --i)
			if (measures[i] && !isUpdated(i))
				if (!empty[i])
					++count;
		// Two passes with the same test, first to size and then to fill; the result lists measure
		// indexes in descending order.
		if (count > 0)
		{
			int[] flags = new int[count];
			int pos = 0;
			for (int i = owner.measureCount - 1; i >= 0; --i)
				if (measures[i] && !isUpdated(i))
					if (!empty[i])
						flags[pos++] = i;
			return flags;
		}
		else
			return null;
	}

	/**
	 * Returns the derived measures stored at this level whose every
	 * dependency is either flagged or updated.
	 *
	 * @param flags Currently updated flags setup.
	 * @return Array of measures, <code>null</code> if there are none.
	 */
	public int[] collectAffected(boolean[] flags)
	{
		int counter = 0;
		int[] retPos = new int[owner.measureCount];
		boolean[] isDerived = owner.isDerived;
		for (int j = owner.measureCount - 1; j >= 0; --j)
			if (isDerived[j] && measures[j])
			{
				int[] path = owner.dependencies[j];
				int k = path.length - 1;
				for (; k >= 0; --k)
					if (!flags[path[k]] && !isUpdated(path[k]))
						break;
				if (k < 0)
					retPos[counter++] = j;
			}
		if (counter > 0)
		{
			int[] result = new int[counter];
			System.arraycopy(retPos, 0, result, 0, counter);
			return result;
		}
		else
			return null;
	}

	/**
	 * Writes out this RedundancyLevel to an output stream.
	 *
	 * @param os The output stream to write to.
	 * @exception IOException Error writing.
	 */
	public void writeTo(ObjectOutputStream os)
		throws IOException
	{
		// Must stay in the same order as the reading constructor.
		os.writeInt(index);
		os.writeInt(state);
		Utilities.saveBooleanArray(os, updated);
		os.writeBoolean(skipped);
		os.writeInt(priority);
		os.writeInt(level);
		Utilities.saveBooleanArray(os, measures);
		Utilities.saveBooleanArray(os, baseMeasures);
		Utilities.saveBooleanArray(os, extra);
		Utilities.saveBooleanArray(os, empty);
		Utilities.saveIntArray(os, key);
		Utilities.saveIntArray(os, dependOn);
	}

	/**
	 * Returns a human-readable string describing the level.
	 *
	 * @return A readable representation of the object
	 */
	public String toString()
	{
		return describeWithIndent("", "Redundancy Level");
	}

	/**
	 * Returns a human-readable string describing the level
	 * with the given title.
	 *
	 * @param indent Title of the first line.
	 * @return What the method name says.
	 */
	public String describe(String indent)
	{
		return describeWithIndent("", indent);
	}

	/**
	 * Returns a human-readable string describing the current state of
	 * this level with lines indented. Intended to be called by
	 * structures that contain lists of levels such as the
	 * <code>RedundancyCover</code> class.
	 *
	 * @param indent  All lines in the characterization will be prefixed with this string.
	 * @param prefix Title of the first line.
	 *
	 * @return Multi-line String describing properties of the level.
	 */
	public String describeWithIndent(String indent, String prefix)
	{
		StringBuffer res = new StringBuffer();
		res.append(indent + prefix + ": " + index + " - " + ArrayUtilities.toString(key) + Constants.LINE_SEPARATOR);
		res.append(indent + "    Generation: " + weight + "  dependOn: " + ArrayUtilities.toString(dependOn) + Constants.LINE_SEPARATOR);
		res.append(indent + "    Measures: " + ArrayUtilities.toString(measures) + "  Base Measures: " + ArrayUtilities.toString(baseMeasures) + Constants.LINE_SEPARATOR);
		res.append(indent + "    Updated : " + ArrayUtilities.toString(updated) + "  Empty: " + ArrayUtilities.toString(empty) + "");
		// space is transient and not written; it is only shown when nonzero.
		if (this.space != 0)
			res.append(indent + "    " + "Space: " + this.space + Constants.LINE_SEPARATOR);
		return res.toString();
	}

	/**
	 * Computes the weight of the level as the sum of all indexes of its key.
	 */
	private void computeWeight()
	{
		weight = 0;
		for (int j = key.length - 1; j >= 0; --j)
			weight += key[j];
	}

	/**
	 * Recomputes the updated flags of the derived base measures stored at this
	 * level: such a measure is updated when all its dependencies are.
	 */
	private void updateUpdated()
	{
		boolean[] isDerived = owner.isDerived;
		for (int i = owner.measureCount - 1; i >= 0; --i)
			if (isDerived[i] && measures[i])
			{
				int[] path = owner.dependencies[i];
				// Only derived measures that are also base measures here are recomputed; other
				// derived measures keep their flags.
				if (baseMeasures[i])
				{
					boolean nDirty = true;	// And accumulator.
					// Check all dependee arguments.
					for (int j = path.length - 1; j >= 0; --j)
						nDirty &= isUpdated(path[j]);
					updated[i] = nDirty;
				}
			}
	}

	/**
	 * Recomputes the empty flags of the derived base measures stored at this
	 * level: such a measure is empty when all its dependencies are.
	 */
	private void updateEmpty()
	{
		boolean[] isDerived = owner.isDerived;
		for (int i = owner.measureCount - 1; i >= 0; --i)
			if (isDerived[i] && measures[i])
			{
				int[] path = owner.dependencies[i];
				if (baseMeasures[i])
				{
					boolean nDirty = true;	// And accumulator.
					// Check all dependee arguments.
					for (int j = path.length - 1; j >= 0; --j)
						nDirty &= empty[path[j]];
					empty[i] = nDirty;
				}
			}
	}
}
