package dorvaza.olap.mdm;

import dorvaza.util.I18N;
import dorvaza.util.task.Monitor;

import java.io.Serializable;
import java.util.Vector;

public class DateDerivedMeasureDef extends MeasureDef implements Serializable {
	
	static final long serialVersionUID = 1L;
	
	private int period;
	private int dimensionNumber;
	private String dimensionName;
	private static transient I18N messages = CubeDef.i18n;
	
	/**
	 * Constructor of DateDerivedMeasureDef.
	 * 
	 * @param name Name of the DateDerivedMeasureDef object.
	 * @param pMeasure Name of the base measure.
	 * @param pDimension Name of the date dimension.
	 * @param pPeriod Period value.
	 */
	public DateDerivedMeasureDef(String name, String pMeasure, String pDimension, int pPeriod) {
		// Passing a null source field marks this as a measure computed from another measure, not
		// read from data.
		super(name, null, SMOOTH);
		derivated = true;
		period = pPeriod;
		dimensionName = pDimension;
		measureA = pMeasure;
		dimensionNumber = -1;
		measureNumberA = -1;
	}
	
	/* Saves the measure number and resolves the date dimension and the base measure in the cube.
	 */
	public boolean setNumber(CubeDef cube, int number) {
		this.number = number;
		findDimension(cube);
		if(dimensionNumber == -1) Monitor.warning("The dimension \"" + dimensionName + "\" was not found or it's not a Date dimension");
		int n = cube.measure.size();
		for(int i = 0; i < n && measureNumberA < 0; i++) {
			if(((MeasureDef)cube.measure.elementAt(i)).name.equals(measureA)) measureNumberA = i;
		}
		// Despite the wording, this warning is about the base measure not being found.
		if(measureNumberA == -1) Monitor.warning("The dimension \"" + measureA + "\" was not found or it's not a Date dimension");
		return dimensionNumber != -1 && measureNumberA >= 0;
	}
	
	
	 /*
	   * Creates and returns a CumulativeSumCalc.
	   */
	public CellCalc getCalculer(CubeDef cube, int[] dims, AbstractCellStore st) {
		return new CumulativeSumCalc(dims, number, st, this, cube);
	}
	
	/*
	 * Returns a Vector with the name of the base measure.
	 */
	public Vector getDependingMeasures() {
		args = new Vector(1);
		args.addElement(measureA);
		return args;
	}
	
	
	/*
	* Returns the dimension scopes of the base measure, calculating them if needed.
	*/
	protected Vector calcDerivedDimensionScopeDefs(DimensionDef[] pDim, MeasureDef[] pMea, CubeDef pCube) {
		MeasureDef mea = pMea[measureNumberA];
		Vector r = mea.dimensionScopeDefs;
		if(r == null) r = pMea[measureNumberA].calcScopeDefs(pDim, pMea, pCube);
		return r;
	}
	
	/* Verify the dimension name and measure name.
	 */
	public boolean verifyWith(CubeDef cube, String alias) {
		Monitor.phase(messages.getString("MeasureDef.verify.startVerifying",name));
		MeasureDef base = cube.getMeasure(measureA);
		if(base == null) {
			Monitor.error(messages.getString("MeasureSmoothDef.verify.BasicMeasureNull"));
			return false;
		}
		if(dimensionName == null) {
			Monitor.error(messages.getString("MeasureSmoothDef.verify.DateDimensionNull"));
		}
		if(base.derivated || base.getAgregation() != MeasureDef.SUM) return false;
		if(dimensionNumber == -1) findDimension(cube);
		return dimensionNumber != -1 && verifyCyclicDependency(cube);
	}
	
	/*
	* Returns the dimension number.
	*/
	int getDimensionNumber() {
		return dimensionNumber;
	}
	
	/*
	* Returns the period.
	*/
	public int getPeriod() {
		return period;
	}
	
	/*
	* Returns the date dimension name
	*/
	public String getDimensionName() {
		return dimensionName;
	}
	
	
	/* Returns the measure number.
	 */
	int getMeasureNumber() {
		return measureNumberA;
	}
	
	
	/* Searches for the date dimension in the cube and stores its index in dimensionNumber.
	 */
	private void findDimension(CubeDef cube) {
		int n = cube.dimension.size();
		for(int i = 0; i < n; i++) {
			 DimensionDef dim = (DimensionDef)cube.dimension.elementAt(i);
			 if(dim.name.equals(dimensionName) && dim instanceof DateDimensionDef) {
				 dimensionNumber = i; 
				 break;
			 }
		 }
	}
 }
