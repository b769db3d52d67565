/*
 * Dimension level that compares relative date periods. A compare level, a refinement level and
 * their offsets are kept in a RelativePeriod, beside a mode code from DateHierarchyBuilder.
 * setRefinementDef and getRefinementDef translate between an OffsetSpec and that offset/mode pair.
 * setParamSet can replace the reference date with a LightDate taken from a named parameter.
 * verifyWith checks the levels against the owning DateDimensionDef, then the from/to range and the
 * compare elements, logging through Monitor and stopping at the first problem.
 */
package dorvaza.olap.mdm;

import dorvaza.olap.config.ParamSet;
import dorvaza.util.I18N;
import dorvaza.util.date.LightDate;
import dorvaza.util.task.Monitor;

import java.io.Serializable;
import java.util.Vector;

public class RelativeDateLevelDef extends DimensionLevelDef implements Serializable {

	static final long serialVersionUID = 1L;

	private int [] compareElements;
	private String [] compareLabels;	
	private String referenceParam;
	private int referenceType;
	private String name;
	private LightDate from,to;
	private LightDate generationDate;
	private boolean removeIntermediateLevels;
	protected int mode;
	protected RelativePeriod period;
	/**
	 * Transient, so it is null after deserialization and must be set again through setDimensionDef
	 * before verifyWith reads its level count.
	 */
	protected transient DateDimensionDef dimensionDef;
	protected LightDate referenceDate;
	
	private static transient I18N i18n = CubeDef.i18n;	
		
	public RelativeDateLevelDef (DateDimensionDef dimensionDef, String name) {
		super (name);
		this.name = name;
		this.label = name;
		this.compareElements = null;
		this.from = this.to = null;
		this.referenceParam = null;
		this.referenceType = 0;
		this.dimensionDef = dimensionDef;
		// A fresh period starts with every level and offset at 0.
		this.period = new RelativePeriod ();		
	}
	
	public RelativeDateLevelDef (String name) {
		this (null, name);
	}
	
	public void setDimensionDef (DateDimensionDef def) {
		this.dimensionDef = def;
	}
	
	public String getName () {
		return this.name;
	}
	
	public void setName (String name) {
		this.name = name;
	}

	public LightDate getFrom () {
		return this.from;
	}
	
	public void setFrom (LightDate from) {
		this.from = from;
	}

	public LightDate getTo () {
		return this.to;
	}
	
	public void setTo (LightDate to) {
		this.to = to;
	}
	
	/**
	 * Sets all four period levels to the same value, including the refinement level, so call
	 * setRefinementLevel after this method, not before.
	 */
	public void setCompareLevel (int level) {
		this.period.setRespectToLevel (level);
		this.period.setPeriodsToDateLevel (level);
		this.period.setPeriodLevel (level);
		this.period.setMaxLevel (level);
	}
	
	public int getCompareLevel () {
		return this.period.getRespectToLevel ();
	}
	
	public void setRefinementLevel (int level) {
		this.period.setPeriodLevel (level);
	}
	
	public int getRefinementLevel () {
		return this.period.getPeriodLevel ();
	}	
	
	public void setCompareElements (int [] elems) {
		this.compareElements = elems;
	}
	
	public int [] getCompareElements () {
		return this.compareElements;
	}

	public void setCompareLabels (String [] labels) {
		this.compareLabels = labels;
	}
	
	public String [] getCompareLabels () {
		return this.compareLabels;
	}

	public void setRefinementDef (OffsetSpec def) {
		// FROM_BEGIN maps to PERIODS_TO_DATE, and LAST_N maps to LAST_PERIODS with its count. Any
		// other type updates the offset but keeps the current mode.
		if (def!=null) {
			this.period.setPeriodOffset (def.getOffset ());
			int type = def.getType ();
			if (type==OffsetSpec.FROM_BEGIN) {
				this.mode = DateHierarchyBuilder.PERIODS_TO_DATE;				
			} else if (type==OffsetSpec.LAST_N) {
				this.mode = DateHierarchyBuilder.LAST_PERIODS;
				this.period.setLastPeriods (def.getLastCount ());
			}
		} else {
			// A missing definition means offset 0 and a single period.
			this.period.setPeriodOffset (0);	
			this.mode = DateHierarchyBuilder.SINGLE_PERIOD;
		}
	}

	public OffsetSpec getRefinementDef () {
		OffsetSpec def;
		// Inverse of setRefinementDef; SINGLE_PERIOD and any other mode return null.
		if (this.mode==DateHierarchyBuilder.PERIODS_TO_DATE) {
			def = new OffsetSpec (this.period.getPeriodOffset ());
		} else if (this.mode==DateHierarchyBuilder.LAST_PERIODS) {
			def = new OffsetSpec (
					this.period.getPeriodOffset (), 				
					this.period.getLastPeriods ());
		} else {
			def = null;
		}
		return def;
	}
	
	public void setReferenceType (int type) {
		this.referenceType = type;
	}
	
	public int getReferenceType () {
		return this.referenceType;
	}
	
	public void setReferenceParameter (String param) {
		this.referenceParam = param;
	}
	
	public String getReferenceParameter () {
		return this.referenceParam;
	}

	public void setGenerationDate (LightDate date) {
		this.generationDate = date;
	}

	public LightDate getGenerationDate () {
		return this.generationDate;
	}
	
	public void setReferenceDate (LightDate date) {
		this.referenceDate = date;
	}
	
	public LightDate getReferenceDate () {
		return this.referenceDate;
	}

	
	public void setParamSet (ParamSet ps) {
		// Acts only when a reference parameter is named. A missing ParamSet or value is logged and
		// leaves referenceDate as it was, and a value that is not a LightDate is ignored without a
		// message.
		if (this.referenceParam!=null) {
			Object value = (ps==null ? null : ps.getValue (this.referenceParam));
			if (value==null) {
					Monitor.error ("The parameter \"" + this.referenceParam + 
						"\" was not found. The mode \"Last Value\" will be used");
			} else if (value instanceof LightDate) {
				this.referenceDate = (LightDate) value;
			}
		}
	}
		
	public boolean verifyWith (int flags, CubeDef cube, Vector lockedTables, String varName) {

		cube.getSourcesInfo ();
		Monitor.phase (i18n.getString ("DimensionLevelDef.verify.startVerifying", getLabel ()));
		int compLevel = getCompareLevel ();
		int refLevel = getRefinementLevel ();
		// The compare level must index a level of the dimension: with 3 levels, only 0, 1 or 2
		// pass.
		if (compLevel>=this.dimensionDef.numberOfLevels () || compLevel<0) {
			Monitor.error (getLabel () + ": Invalid compare level definition");
			return false;
		}
		// The refinement level may not be smaller than the compare level. With compare level 1,
		// refinement 2 passes and refinement 0 fails.
		if (refLevel<compLevel || refLevel<0 ) {
			Monitor.error (getLabel () + ": Invalid refinement level definition");
			return false;
		}
		LightDate fromDate, toDate;
		fromDate = this.from;
		toDate = this.to;
		// Both bounds are required, and from may equal to.
		if (fromDate==null || toDate==null || fromDate.isGreaterThan (toDate)) {
			Monitor.error (getLabel () + ": Invalid values for 'from' and 'to'");
			return false;
		}
		int [] compares = getCompareElements ();
		if (compares==null || compares.length==0) {
			Monitor.error (i18n.getString ("RelativeDateLevelDef.verify.compareError", getLabel ()));
			return false;
		}
		return true;
	}
	
	public RelativeDateLevelDef (String name, RelativePeriod period, int mode) {
		// This form leaves label, dimensionDef and the compare elements unset.
		super (name, name);
		this.name = name;
		this.period = period;
		this.mode = mode;
	}
	
	public boolean getRemoveIntermediateLevels () {
		return this.removeIntermediateLevels;
	}
	
	public void setRemoveIntermediateLevels (boolean remove) {
		this.removeIntermediateLevels = remove;
	}
	
	public void setPeriod (RelativePeriod period) {
		this.period = period;
	}
	
	public RelativePeriod getPeriod () {
		return this.period;
	}
	
	public void setPeriodType (int type) {
		this.mode = type;
	}
	
	public int getPeriodType () {
		return this.mode;
	}	
	
	public static String [] getModeAllowedValues () {
		return DateHierarchyBuilder.getModeNames ();
	}
	
	public static String [] getReferenceTypeAllowedValues () {
		return RelativeDateDesigner.getReferenceTypeNames ();
	}
	
}
