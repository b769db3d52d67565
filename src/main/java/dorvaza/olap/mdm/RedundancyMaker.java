package dorvaza.olap.mdm;

/**
 * Merges the tuples of a split into the tuples of a redundancy level: each loaded tuple becomes
 * the current one, and loading the measures of a stored tuple folds the current values into
 * them (sum, minimum or maximum, by the aggregation of each measure).
 */
public class RedundancyMaker {
	private Cube2 cube;
	private RedundancyLevel level;
	private MeasureLayout layout;
	/** Aggregation of each value slot of the layout. */
	private int[] slotTypes;
	private TupleMeasures current;
	private boolean loaded;

	public RedundancyMaker(Cube2 cube) {
		this.cube = cube;
	}

	/** Binds the level whose tuples are merged. */
	public void prepare(RedundancyLevel level, int priority, boolean[] measures, boolean reset) {
		this.level = level;
		this.layout = cube.schema.getLayout(level.priority);
		// Slots not assigned below keep type 0; in load, any type other than MAX and MIN adds.
		slotTypes = new int[layout.totalSlots];
		CubeDef def = cube.getCubeDef();
		// Bounded by both arrays, so extra entries in either are ignored.
		for (int m = 0; m < measures.length && m < layout.measureUsed.length; m++) {
			int[] slots = layout.getCellIndexes(m);
			if (slots == null)
				continue;
			for (int k = 0; k < slots.length; k++)
				slotTypes[slots[k]] = def.getMeasureDef(m).getType();
		}
		if (reset)
			current = null;
		loaded = false;
	}

	public boolean isReady(RedundancyLevel level) {
		return this.level == level && layout != null;
	}

	/** Number of key values of the dimension: the nodes of its tree. */
	public int sizeOf(int dimension) {
		// At least 1, so a dimension with rootOffset 0 still has one key value.
		return Math.max(1, cube.getDimension(dimension).rootOffset);
	}

	/** Keys of every dimension start at zero. */
	public int offsetOf(int dimension) {
		return 0;
	}

	/** Makes the tuple's measures the current values. */
	public void load(Tuple2 tuple) {
		// Replaces any previous current values; advance then reports true once.
		current = new TupleMeasures(tuple.getMeasures());
		loaded = true;
	}

	/** Folds the current values into the given measures. */
	public void load(TupleMeasures target) {
		double[] v = target.values;
		// Only the slots both arrays have are folded. Example: a MAX slot with 3 and 7 keeps 7, a
		// summed slot gives 10.
		for (int i = Math.min(v.length, current.values.length); --i >= 0;) {
			double c = current.values[i];
			switch (slotTypes[i]) {
				case MeasureDef.MAX: v[i] = Math.max(v[i], c); break;
				case MeasureDef.MIN: v[i] = Math.min(v[i], c); break;
				default: v[i] += c;
			}
		}
		// The merged target becomes current, so the next fold accumulates onto it.
		current = target;
	}

	/** True when a tuple was loaded and can be stored. */
	public boolean advance() {
		// Each load is reported once: a second call with no new load returns false.
		boolean ans = loaded;
		loaded = false;
		return ans;
	}

	public TupleMeasures currentMeasures() {
		return current;
	}
}
