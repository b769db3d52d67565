/*
 * Plain serializable holder of the level indexes and offsets that describe a relative date period,
 * read and written by RelativeDateLevelDef. Every field is a public int that starts at 0. Each
 * field has a getter and setter that store it with no checks and no coupling between fields.
 * lastNOffset is reached through setLastPeriods/getLastPeriods, and toDateLevel through the
 * PeriodsToDate accessors. toString prints all eight values over five lines for logging.
 */
package dorvaza.olap.mdm;

import java.io.Serializable;

public class RelativePeriod implements Serializable {

	static final long serialVersionUID = 1L;

	/**
	 * The dimension level that defines the periods
	 */
	public int periodLevel;
	
	/**
	 * An offset applied to the generation of the periods
	 */
	public int periodOffset;
	
	public int respectToLevel;
	public int respectToOffset;
	public int maxLevel;
	public int toDateLevel;
	public int toDateOffset;
	public int lastNOffset;
	
	public void setPeriodLevel (int level) {
		this.periodLevel = level;
	}
	
	public int getPeriodLevel () {
		return this.periodLevel;
	}
	
	public void setRespectToLevel (int level) {
		this.respectToLevel = level;
	}
	
	public int getRespectToLevel () {
		return this.respectToLevel;
	}
	
	public void setPeriodOffset (int offset) {
		this.periodOffset = offset;
	}
	
	public int getPeriodOffset () {
		return this.periodOffset;
	}

	public void setRespectToOffset (int offset) {
		this.respectToOffset = offset;
	}
	
	public int getRespectToOffset () {
		return this.respectToOffset;
	}

	public void setLastPeriods (int offset) {
		this.lastNOffset = offset;
	}
	
	public int getLastPeriods () {
		return this.lastNOffset;
	}
	
	public void setPeriodsToDateLevel (int level) {
		this.toDateLevel = level;
	}
	
	public int getPeriodsToDateLevel () {
		return this.toDateLevel;
	}

	public void setPeriodsToDateOffset (int offset) {
		this.toDateOffset = offset;
	}
	
	public int getPeriodsToDateOffset () {
		return this.toDateOffset;
	}

	public void setMaxLevel (int level) {
		this.maxLevel = level;
	}
	
	public int getMaxLevel () {
		return this.maxLevel;
	}

	
	/**
	 * @see Object#toString
	 */	
	
	public String toString () {
		// Each level is printed on the same line as its offset; maxLevel and lastNOffset each get
		// their own line.
		StringBuffer b = new StringBuffer ();
		b.append ("periodLevel: " + this.periodLevel + ", periodOffset: " + this.periodOffset + "\n");
		b.append ("respectToLevel: " + this.respectToLevel + ", respectToOffset: " + this.respectToOffset + "\n");
		b.append ("maxLevel: " + this.maxLevel + "\n");
		b.append ("toDateLevel: " + this.toDateLevel + ", toDateOffset: " + this.toDateOffset + "\n");
		b.append ("lastNOffset: " + this.lastNOffset + "\n");
		return b.toString ();
	}
	
}
