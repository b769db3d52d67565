package dorvaza.olap.mdm;

import dorvaza.util.DPT;
import dorvaza.util.I18N;
import dorvaza.util.date.LightCalendar;
import dorvaza.util.date.LightDate;
import dorvaza.util.task.Monitor;

import java.io.Serializable;

/**
 *
 * A virtual field value.
 *
 */
public class VirtualDate extends VirtualField implements Serializable {
	
	
	static final long serialVersionUID = 1L;

	/**
	 * The possible types of date part that can be extracted
	 */
	public static final int DAY = 0;

	public static final int MONTH = 1;

	public static final int YEAR = 2;

	public static final int QUARTER = 3;

	public static final int WEEK = 4;

	public static final int MONTH_NAME = 5;

	public static final int QUARTER_NAME = 6;

	public static final int YEAR_WEEK = 7;

	/**
	 * The type of date part that this object extracts
	 */
	private int type;

	/**
	 * The source field.
	 */
	private String sourceField;

	private static transient I18N messages = CubeDef.i18n;

	/**
	 * Array that contains the names of the months of the year.
	 */
	private static final String[] MONTH_NAMES = { "January", "February",
			"March", "April", "May", "June", "July", "August", "September",
			"October", "November", "December" };

	/**
	 * Constructor for VirtualDate
	 *
	 * @param name
	 *            The name of the VirtualDate
	 * @param sourceField
	 *            The source field to apply the formula to.
	 * @param type
	 *            The date part to extract.
	 */
	public VirtualDate(String name, String sourceField, int type) {
		super(name, ExternalFormat.TYPE_STRING);
		this.sourceField = sourceField;
		this.type = type;
	}

	/**
	 * This method assign a value to the timestamp record. This value was
	 * transformed as the type. The value is a LightDate.
	 *
	 * @param rec
	 *            A CellValue2 with a timestamp record. This value is transformed.
	 * @return A boolean with true.
	 */
	public boolean evaluate(CellValue2 rec) {
		// Every branch that reaches the end sets rec.key from rec.stringValue, so text must be set before
		// the switch ends.
		LightDate d = new LightDate(rec.source.dateValue);
		switch (type) {
		case DAY:
			rec.type = 0;
			rec.intValue = d.getDay();
			rec.stringValue = new Integer(d.getDay()).toString();
			break;
		case MONTH:
			rec.type = 0;
			rec.intValue = d.getMonth();
			rec.stringValue = new Integer(d.getMonth()).toString();
			break;
		case YEAR:
			rec.type = 0;
			rec.intValue = d.getYear();
			rec.stringValue = new Integer(d.getYear()).toString();
			break;
		case QUARTER:
			rec.type = 0;
			rec.intValue = d.getQuarter();
			rec.stringValue = new Integer(d.getQuarter()).toString();
			break;
		// The week of the year as LightCalendar counts it, weeks starting on Monday.
		case WEEK:
			rec.type = 0;
			rec.intValue = LightCalendar.get(d, LightCalendar.WEEK_OF_YEAR);
			rec.stringValue = new Integer(rec.intValue).toString();
			break;
		case MONTH_NAME:
			rec.type = 0;
			rec.stringValue = monthName(d.getMonth());
			break;
		// Names the quarter of the date, e.g. "Q1".
		case QUARTER_NAME:
			rec.type = 0;
			rec.intValue = d.getQuarter();
			rec.stringValue = "Q" + d.getQuarter();
			break;
		default:
			DPT.abnormal("Date: Unknown type");
			break;
		}
		rec.key = DataReader.hashString(rec.stringValue);
		return true;
	}

	public int getType2() {
		return type;
	}

	public void setType2(int type2) {
		type = type2;
	}

	public String getFirstSourceName() {
		return sourceField;
	}

	public void setFormula(String f) {
		sourceField = f;
	}

	public String[] getSourceNames() {
		String[] arr = new String[1];
		arr[0] = sourceField;
		return arr;
	}

	/**
	 * Verifies the source field and the type. Writes the phase
	 * VirtualDate.verify.startVerifying to the monitor; if there is no source
	 * field it writes VirtualDate.error.valueNull, if the type is unknown it
	 * writes VirtualDate.error.unknownType, otherwise the source is checked.
	 *
	 * @param cube
	 *            A CubeDef that contain the source.
	 * @param n
	 *            A String that contain any thing. (not used).
	 * @return A boolean with the result of the verification.
	 */
	public boolean verify(CubeDef cube, String n) {
		Monitor.phase(messages.getString("VirtualDate.verify.startVerifying",name));
		if (sourceField != null) {
			// Accepts DAY through QUARTER_NAME; YEAR_WEEK and higher are reported as unknown.
			if ((type < DAY) || (type >= YEAR_WEEK)) {
				Monitor.error(messages.getString("VirtualDate.error.unknownType",name));
				return false;
			}
			return checkSource(cube, sourceField);
		}
		Monitor.error(messages.getString("VirtualDate.error.valueNull",name));
		return false;
	}

	/**
	 * This method verify that the source is correctly define and of the appropriate type.
	 *
	 * @param cube
	 *            A CubeDef that contain the source.
	 * @param sourceName
	 *            A String that contain the source name to verify.
	 * @return A boolean with the result of the verification.
	 */
	public boolean checkSource(CubeDef cube, String sourceName) {
		CubeDef.SourceInfo sourceInfo = null;
		sourceInfo = (CubeDef.SourceInfo) cube.getSourcesInfo().get(sourceName);
		if (sourceInfo != null) {
			// The source must be a known field of type TYPE_DATE.
			if (sourceInfo.getType().intValue() == ExternalFormat.TYPE_DATE) {
				return true;
			} else {
				Monitor.error(messages.getString("VirtualDate.error.mustDefinedField",sourceName));
				return false;
			}
		} else {
			Monitor.error(messages.getString("VirtualDate.error.notExistSource",sourceName));
			return false;
		}
	}

	/**
	 * This method return a string with the month name of the month periodo
	 * value. If the month value is out of the range, then an empty string is
	 * returned.
	 *
	 * @param month
	 *            A int with the month number.
	 * @return String with the month name or an empty string if the month value
	 *         is out of the range.
	 */
	private String monthName(int month) {
		// Takes a 1-based month, e.g. 3 gives "March"; values outside 1 to 12 give an empty name.
		if (month > 0 && month <= 12) {
			return MONTH_NAMES[month - 1];
		}
		return "";
	}
}
