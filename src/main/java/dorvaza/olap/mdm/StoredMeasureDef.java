/*
 * Defines a stored measure that keeps two internal slots per cell, filled by a DualCellUpdater at
 * base level and by a SumAndCountCellUpdater on aggregation, and read by ElapsedAvgStrategy.
 */
package dorvaza.olap.mdm;

import java.io.Serializable;

public class StoredMeasureDef extends MeasureDef implements Serializable {
	
	static final long serialVersionUID = 1L;
	
	public StoredMeasureDef(String pName, String pSourceField, int pAgregation) {
		super(pName, pSourceField, pAgregation);
	}

	public int getAggregationSize() {
		return getInternalMapSize();
	}

	public int getInternalMapSize() {
		return 2;
	}

	public int getAggregationMemorySize() {
		return getMemorySize();
	}

	public int[] getDefaultStorageType() {
		return new int[] {2, 0};
	}

	/**
	 * Only the first requested type is kept; the second slot is always type 0, and pTypes needs at
	 * least one element.
	 */
	public void setStorageType(int[] pTypes) {
		storageType = new int[2];
		storageType[0] = pTypes[0];
		storageType[1] = 0;
	}

	public CellCalc getCalculer(CubeDef cube, int[] dims, AbstractCellStore st) {
		return new ElapsedAvgStrategy(dims, number, st);
	}

	public CellUpdaterApi createBaseMaker() {
		return new DualCellUpdater();
	}

	public CellUpdaterBase getAggMaker() {
		 return new SumAndCountCellUpdater();
	}
}
