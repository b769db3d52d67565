package dorvaza.olap.mdm;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A phase of the redundancy strategy: a base level and the levels computed from it.
 */
public class RedundancyPhase implements Serializable {
	int id;
	/** Index of the base level, the one whose data the dependent levels are computed from. */
	int baseLevel;
	/** Indexes of the levels computed from the base level. */
	int[] dependents;

	public RedundancyPhase(int id, int baseLevel, int[] dependents) {
		this.id = id;
		this.baseLevel = baseLevel;
		this.dependents = dependents;
	}

	/**
	 * Reads exactly what write produces: id, base level, count, then the entries; the two must
	 * change together.
	 */
	public RedundancyPhase(ObjectInputStream ois) throws IOException {
		id = ois.readInt();
		baseLevel = ois.readInt();
		// A negative count from the stream makes the allocation throw NegativeArraySizeException.
		dependents = new int[ois.readInt()];
		for (int i = 0; i < dependents.length; i++)
			dependents[i] = ois.readInt();
	}

	public void write(ObjectOutputStream oos) throws IOException {
		oos.writeInt(id);
		oos.writeInt(baseLevel);
		oos.writeInt(dependents.length);
		for (int i = 0; i < dependents.length; i++)
			oos.writeInt(dependents[i]);
	}

	/**
	 * The data cover is the base level's index.
	 */
	public int getDataCover() {
		return baseLevel;
	}

	public int getEntryCount() {
		return dependents.length;
	}

	public int getEntry(int index) {
		return dependents[index];
	}
}
