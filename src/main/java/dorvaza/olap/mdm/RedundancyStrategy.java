package dorvaza.olap.mdm;

import dorvaza.util.ArrayUtilities;
import dorvaza.util.Constants;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Groups the levels of a {@link RedundancyCover} into phases: each phase has a
 * base level and the levels that depend on it.
 */
public class RedundancyStrategy {

	int phaseCount;
	RedundancyPhase[] phases;

	protected transient RedundancyCover cube;

	public RedundancyStrategy(RedundancyCover cube) {
		this.cube = cube;
		phaseCount = 0;
		phases = null;
	}

	public RedundancyStrategy(RedundancyCover cube, ObjectInputStream ois)
			throws IOException {
		this(cube);
		phaseCount = ois.readInt();
		phases = new RedundancyPhase[phaseCount];
		for (int i = 0; i < phaseCount; i++) {
			phases[i] = new RedundancyPhase(ois);
		}
	}

	/**
	 * Builds the phases from the dependencies between the levels. Every level
	 * on which other levels depend becomes the base of a phase listing those
	 * dependent levels.
	 */
	public void build() {
		final int dc = cube.count;
		int phaseIx;
		// Example: levels 2 and 3 both depending on level 0 give dim[0] = 2.
		int[] dim = new int[dc]; // dependent levels per level
		int mask = 0;

		// 1. count, for each level, the levels that depend on it
		RedundancyLevel level;
		for (int i = dc - 1; i >= 0; i--) {
			level = cube.levels[i];
			for (int j = level.dependOn.length - 1; j >= 0; j--) {
				int ref = level.dependOn[j];
				if (ref == i) {
					// a level referring to itself is not counted
					continue;
				}
				dim[ref]++;
			}
		}

		iph: {
			// 2. number the levels that have dependent levels; the last
			// level is not considered

			phaseCount = 0;
			phaseIx = 0;
			phaseIx: {
				int[] phaseIds = new int[dc];
				// Stops at dc - 1, so the last level gets no phase id; if it had dependents,
				// phaseIds would then be 0 for it and they would go to phase 0.
				for (int lx = 0; lx < dc - 1; lx++) {
					if (dim[lx] > 0) {
						phaseIds[lx] = phaseCount++;
					}
				}
				// 3. Build the scheme
				this.phases = new RedundancyPhase[phaseCount];
				int[] depLevler = new int[phaseCount];
				// Phases are created in level order, matching the ids given in step 2, so phaseIx
				// and phaseIds agree.
				for (int lx = 0; lx < dc; lx++) {
					// init phase
					if (dim[lx] != 0) {
						phases[phaseIx] = new RedundancyPhase(phaseIx, lx, new int[dim[lx]]);
						depLevler[phaseIx] = 0;
						phaseIx++;
					}
					// add the level to the phase of each level it depends on
					RedundancyLevel rLevel = cube.levels[lx];
					for (int j = rLevel.dependOn.length - 1; j >= 0; j--) {
						int ref = rLevel.dependOn[j];
						if (ref == lx)
							continue;
						int phase = phaseIds[ref];
						// Each phase fills exactly dim[base] slots, since the same self-references
						// are skipped as in step 1.
						phases[phase].dependents[depLevler[phase]++] = lx;
					}
				}
			} // phaseIx
		} // iph
	}

	/** Resets the strategy to have no phases. */
	public void clear() {
		phaseCount = 0;
		phases = null;
	}

	/** Obtain the number of phases. */
	public int getPhaseCount() {
		return phaseCount;
	}

	/**
	 * Obtains a phase with its base level and dependent levels.
	 * @param index indicates the index to a phase, zero based.
	 * @return the phase at that index
	 */
	public RedundancyPhase getPhase(int index) {
		return phases[index];
	}

	/** Returns a representation ready to print and dump */
	public String toString() {
		StringBuffer sb = new StringBuffer(
				"RedundancyStrategy:" + Constants.LINE_SEPARATOR);
		for (int i = 0; i < phaseCount; i++) {
			RedundancyPhase dlevel = phases[i];
			int[] baseLevel = cube.levels[dlevel.baseLevel].key;
			sb.append("Phase: " + i + "  base: "
					+ ArrayUtilities.toString(baseLevel) + Constants.LINE_SEPARATOR);
			for (int j = 0; j < dlevel.dependents.length; j++) {
				int[] dfLevel = cube.levels[dlevel.dependents[j]].key;
				sb.append("    " + j + ": " + ArrayUtilities.toString(dfLevel) + Constants.LINE_SEPARATOR);
			}
			sb.append("    Total depending levels for phase " + i + ": " + dlevel.dependents.length + Constants.LINE_SEPARATOR);
		}
		return sb.toString();
	}

	public void write(ObjectOutputStream oos) throws IOException {
		oos.writeInt(phaseCount);
		for (int i = 0; i < phaseCount; i++) {
			phases[i].write(oos);
		}
	}

}
