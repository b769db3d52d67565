/*
 * Defines a time dimension whose hierarchy levels all read the same date source field, plus a
 * separate list of relative date levels. addLevel sends relative levels to that list. Every other
 * level gets the field name, initial month and year label mode, and is counted in uniqueLevel.
 * verifyWith checks the field against the cube's sources, then applies the base checks, then
 * checks each relative level. The builder and serializer it creates are date-specific.
 */
package dorvaza.olap.mdm;

import dorvaza.util.I18N;
import dorvaza.util.task.Monitor;

import java.util.Hashtable;
import java.util.Vector;

public class DateDimensionDef extends DimensionDef {
    /**
     * Year label modes; getYearLabelModeAllowedValues lists their names in the same order as these
     * values.
     */
    public static final int LAST_MONTH_IN_PERIOD = 0;
    public static final int FIRST_MONTH_IN_PERIOD = 1;
    
    /**
     * Week modes; getWeekModeAllowedValues names them in the same order.
     */
    public static final int MON_FRI = 0;
    public static final int MON_SUN = 1;
    
    protected String fieldName;
    protected int initialMonth = 1;
    protected int yearLabelMode = LAST_MONTH_IN_PERIOD;
    protected int weekMode;
    
    protected Vector relative;
    static final long serialVersionUID = 1L;
    
    private  static transient I18N i18n = CubeDef.i18n;

/**
 * uniqueLevel starts at -1 and addLevel raises it once per date level, so after three date levels
 * it is 2, the index of the last one.
 */
public DateDimensionDef(String name, int initialMonth, String fieldName, int weekMode, int yearLabelMode) {
    super(name);
    this.initialMonth = initialMonth;
    this.fieldName = fieldName;
    this.weekMode = weekMode;
    this.yearLabelMode = yearLabelMode;
    this.relative = new Vector();
    uniqueLevel = -1;
}

public DateDimensionDef(String name, int initialMonth, String fieldName, int yearLabelMode) {
	// Defaults the week mode to MON_SUN.
	this(name, initialMonth, fieldName, MON_SUN, yearLabelMode);
}

public DateDimensionDef(String name, int initialMonth, String fieldName) {
    // Defaults the year label mode to LAST_MONTH_IN_PERIOD.
    this(name, initialMonth, fieldName, LAST_MONTH_IN_PERIOD);
}



public int getInitialMonth() {
	return initialMonth;
}

public String getFieldName() {
	return fieldName;
}

public int getYearLabelMode() {
	return yearLabelMode;
}

public int getWeekMode() {
	return weekMode;
}

public Vector getRelativeLevels() {
    return relative;
}



/**
 * Returns a new vector with the hierarchy levels first and the relative levels after them; the
 * level objects themselves are shared.
 */
public Vector getAllLevels() {
	Vector result = (Vector)getLevels().clone();
	int size = relative.size();
	for (int i = 0; i < size; i++) {
		result.addElement(relative.elementAt(i));
	}
	return result;
}


public void addLevel(DimensionLevelDef ddimlvl) {
    if (ddimlvl instanceof RelativeDateLevelDef) {
        relative.add(ddimlvl);
        ((RelativeDateLevelDef)ddimlvl).setDimensionDef(this);
    } else{
	    // Non-relative levels are cast to DimensionLevelDate, so any other level type fails with
	    // ClassCastException.
	    super.addLevel(ddimlvl);
	    ((DimensionLevelDate)ddimlvl).setKey(fieldName);
	    ((DimensionLevelDate)ddimlvl).setLabelField(fieldName);
	    ((DimensionLevelDate)ddimlvl).setInitialMonth(initialMonth);
	    ((DimensionLevelDate)ddimlvl).setYearLabelMode(yearLabelMode);
	    ++uniqueLevel;
    }
}

/**
 * Ignores the argument, so uniqueLevel changes only through addLevel.
 */
public void setUniqueLevel(int u) { }


public boolean verifyWith(CubeDef cube, String prefix) {
    Hashtable h = cube.getSourcesInfo();
    String fld = getFieldName();
    if (fld!=null) {
        CubeDef.SourceInfo si = (CubeDef.SourceInfo)h.get(fld);
        if (si!=null) {
            // The source field must have type TYPE_DATE; any other type is reported as not a date.
            if (si.getType().intValue()==ExternalFormat.TYPE_DATE) {
                boolean hasLevels = false;
                Vector values = si.getValues();
                int size = values.size();
                for (int i=0; i<size; i++) {
                    String value = (String)values.elementAt(i);
                    ExternalFormat ef = cube.getExternalFormat(value);
                    // At least one of the field's values must map to an external format marked for
                    // qualification; otherwise the dimension cannot be built.
                    if (ef.isForQualify()) {
                        hasLevels = true;
                        break;
                    }
                }

                if (!hasLevels) {
                    Monitor.error(i18n.getString("DimensionDef.error.dimensionCantbeConstructed", name));
                    return false;
                }
               if (initialMonth<1 || initialMonth>12) {
                    Monitor.error(i18n.getString("DateDimensionDef.error.wrongInitialMonth", name));
                    return false;
                }
                else if (!super.verifyWith(cube,prefix)) {
                    return false;
                } else {
	                int sizeRelative = relative.size();
	                for (int i = 0; i < sizeRelative; i++) {
	                    RelativeDateLevelDef rLevel = (RelativeDateLevelDef)relative.elementAt(i);
	                    // Each relative level is checked with its position and the hierarchy
	                    // levels; the first failure stops verification.
	                    if (!rLevel.verifyWith(i, cube, levelDef, name))
	                        return false;
	                }
                    return true;
                }
            } else {
                Monitor.error(i18n.getString("DateDimensionDef.error.mustBeDate", name));
                return false;
            }
        } else {
            Monitor.error(i18n.getString("DateDimensionDef.error.fieldNotFound", name, fld));
            return false;
        }
    } else {
        Monitor.error(i18n.getString("DateDimensionDef.error.notNull", name));
        return false;
    }
}


/**
 * Always reports that the dimension can be constructed, whatever the field values.
 */
protected boolean canBeConstructed(Vector fieldsValues, int initialField) {
	return true;
}

public static String[] getWeekModeAllowedValues() {
	return new String[]{"MON_FRI", "MON_SUN"};
}

public static String[] getYearLabelModeAllowedValues() {
	return new String[]{"LAST_MONTH_IN_PERIOD", "FIRST_MONTH_IN_PERIOD"};
}

boolean verifyLevelsOrder() throws LevelOrderException {
	DimensionLevelDate previous = null;
	String message;
	// Each level from the second one on checks its own position against the whole level list; the
	// first message returned is thrown as a LevelOrderException.
	for (int i = 1, size = levelDef.size(); i < size; i++) {
		if ((message = ((DimensionLevelDate) levelDef.elementAt(i)).verifyPosition(levelDef, i)) != null) {
			 throw new LevelOrderException(message);
		}
	}
	return true;
}

public DimensionTreeBuilder createBuilder() {
	return new DateHierarchyBuilder(this);
}



DimensionSerializer createLoader() {
	return new DateDimensionSerializer(this);
}

}
