package dorvaza.o3.browser.impl;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** ModelState keeps a list of changed dimensions, each one linked to a
	new path. The arrays are written and read manually during serialization.
 */
public class ModelState implements Serializable {

	/** How many elements the arrays grow by when no more space is available */
	private static final int GROW_STEP = 3;
	
	/**
	 * Only size is written by default serialization; the arrays are transient and written by hand
	 * for the first size entries.
	 */
	private int size;
	private transient int changedDimensions[];
	private transient int newPaths[][];


	/** Gets the new path stored for each changed dimension.
	@return The new paths, in the same order as getChangedDimensions
	*/
	public int[][] getNewPaths() { 
		return newPaths; 
	}
	/** Gets the dimensions changed in this update of the model.
	@return The dimensions changed, this values has only validity in getNewPaths
	*/
	public int[] getChangedDimensions() { 
		return changedDimensions; 
	}	
	/** Adds a dimension linked to a set of new valid children's.
	@param dimension The dimension been changed
	@param newChilds New children's adapted to cube structure changes
	*/
	public void addDimensionChanged(int dimension, int newChilds[]) {
		int oldLen = (newPaths==null)? 0: newPaths.length;
		// Both arrays grow together by GROW_STEP when full, e.g. from 3 to 6 slots on the fourth
		// add.
		if (size==oldLen) {
			int tempPaths[][] = new int[oldLen+GROW_STEP][];
			int tempDims[] = new int[oldLen+GROW_STEP];
			if (oldLen>0) {
				System.arraycopy(newPaths,0,tempPaths,0,oldLen);
				System.arraycopy(changedDimensions,0,tempDims,0,oldLen);
			}
			newPaths = tempPaths;
			changedDimensions = tempDims;
		}
		changedDimensions[size] = dimension;
		newPaths[size++] = newChilds;
	}
	/** Cleans the state information */
	public void reset() {
		// The arrays are kept and later entries overwrite them; getters still return the old
		// contents beyond size.
		size = 0;
	}
	
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		for (int i=0; i<size; i++) {
			out.writeInt(changedDimensions[i]);
			int nps[] = newPaths[i], len = nps.length;
			out.writeInt(len);
			for (int j=0; j<len; j++) out.writeInt(nps[j]);
		}
	}
	 
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// On read the arrays are sized exactly to size, with no spare capacity.
		changedDimensions = new int[size];
		newPaths = new int[size][];
		for (int i=0; i<size; i++) {
			changedDimensions[i] = in.readInt();
			int len = in.readInt();
			int nps[] = new int[len];
			for (int j=0; j<len; j++) nps[j] = in.readInt();
			newPaths[i] = nps;
		}
	 }

}
