package dorvaza.olap.mdm;

import dorvaza.util.date.LightCalendar;
import dorvaza.util.date.LightDate;

/**
 * Dimension of dates. Its levels are periods (year, semester, quarter, month, week, day) of a
 * fiscal year that starts in the month fiscalStartMonth. The calendar fields are those of
 * {@link LightCalendar}: 0 day, 1 week, 2 month, 3 quarter, 4 semester, 5 year, 6 day of week,
 * 7 week of year, 8 week of semester, 9 week of quarter.
 */
public class DateDimension extends DefaultDimension {
	static final long serialVersionUID = 1L;

	/** Label prefixes of the periods and the patterns that stand for them in saved views. */
	public static final String semesterLabel = "Semester";
	public static final String quarterLabel = "Quarter";
	public static final String weekLabel = "Week";
	public static final String semesterPattern = "'SS'";
	public static final String quarterPattern = "'QQ'";
	public static final String monthPattern = "'MMM'";
	public static final String weekPattern = "'WW'";
	public static final String dayPattern = "'EEE dd'";
	public static final String dayMonthPattern = "'EEE dd / MMM'";

	/** First and last date nodes of the dimension. */
	DimensionTreeNode startMember;
	DimensionTreeNode endMember;
	/** First month (1 to 12) of the fiscal year. */
	int fiscalStartMonth = 1;
	protected int yearLabelMode;
	/** Period type of each level (see {@link DimensionLevelDate}). */
	protected int[] periodIndexes;
	/** Label pattern of each level. */
	protected String[] labels;

	public DateDimension(int id, String name, int fiscalStartMonth, int yearLabelMode) {
		super(id, name);
		this.fiscalStartMonth = fiscalStartMonth;
		this.yearLabelMode = yearLabelMode;
	}

	public boolean isDateDimension() {
		return true;
	}

	public int getFiscalStartMonth() {
		return fiscalStartMonth;
	}

	public int[] getPeriodIndexes() {
		return periodIndexes;
	}

	public void setPeriodIndexes(int[] periodIndexes) {
		this.periodIndexes = periodIndexes;
	}

	public String[] getLabels() {
		return labels;
	}

	public void setLabels(String[] labels) {
		this.labels = labels;
	}

	/**
	 * The number of the period of the given field that holds the date, counted within the next
	 * larger period of the fiscal year; for the year, the fiscal year (the calendar year in which
	 * it starts).
	 */
	public static int periodValueOf(LightDate date, int field, int initialMonth) {
		int month = date.getMonth();
		// Month within the fiscal year, 1 to 12. With a start in April (4), February gives
		// (2-4+12)%12+1 = 11 and belongs to the fiscal year of the previous calendar year.
		int fiscalMonth = (month - initialMonth + 12) % 12 + 1;
		int fiscalYear = month >= initialMonth ? date.getYear() : date.getYear() - 1;
		switch (field) {
			case LightCalendar.YEAR:
				return fiscalYear;
			case LightCalendar.SEMESTER:
				return (fiscalMonth - 1) / 6 + 1;
			case LightCalendar.QUARTER:
				return (fiscalMonth - 1) / 3 + 1;
			case LightCalendar.WEEK_OF_YEAR:
			case LightCalendar.WEEK_OF_SEMESTER:
			case LightCalendar.WEEK_OF_QUARTER:
				int daysIn = LightCalendar.getDifference(LightCalendar.DAY, date,
						new LightDate(1, periodFirstMonth(field, fiscalMonth, initialMonth),
								fiscalYearOfMonth(fiscalYear, periodFirstMonth(field, fiscalMonth, initialMonth), initialMonth)));
				// A difference of 0 to 6 days gives week 1, and 7 to 13 gives week 2.
				return daysIn / 7 + 1;
			default:
				return LightCalendar.get(date, field);
		}
	}

	public static int periodValue(int date, int field, int initialMonth) {
		return periodValueOf(new LightDate(date), field, initialMonth);
	}

	/**
	 * The internal date of the first day of the period of the given field that holds the date;
	 * it identifies the period.
	 */
	public static int periodStart(int field, int date, int initialMonth) {
		LightDate d = new LightDate(date);
		int month = d.getMonth();
		int fiscalMonth = (month - initialMonth + 12) % 12 + 1;
		int fiscalYear = month >= initialMonth ? d.getYear() : d.getYear() - 1;
		int first;
		switch (field) {
			case LightCalendar.DAY:
				return date;
			case LightCalendar.WEEK:
				// Goes back as many days as the day-of-week value.
				LightCalendar.add(d, LightCalendar.DAY, -LightCalendar.get(d, LightCalendar.DAY_OF_WEEK));
				return d.getInternalDate();
			case LightCalendar.MONTH:
				// Months need no fiscal shift, because a calendar month starts on its own first
				// day.
				return new LightDate(1, month, d.getYear()).getInternalDate();
			case LightCalendar.QUARTER:
				first = (fiscalMonth - 1) / 3 * 3;
				break;
			case LightCalendar.SEMESTER:
				first = (fiscalMonth - 1) / 6 * 6;
				break;
			case LightCalendar.YEAR:
				first = 0;
				break;
			default:
				return date;
		}
		// first is the month offset within the fiscal year. With a start in October (10), February
		// is fiscal month 5, its quarter has offset 3, and (9+3)%12+1 = 1 gives January of
		// fiscalYear+1.
		int startMonth = (initialMonth - 1 + first) % 12 + 1;
		return new LightDate(1, startMonth, fiscalYearOfMonth(fiscalYear, startMonth, initialMonth)).getInternalDate();
	}

	/** The calendar year of a month of the fiscal year that starts in fiscalYear. */
	private static int fiscalYearOfMonth(int fiscalYear, int month, int initialMonth) {
		// Months before the start month fall in the next calendar year.
		return month >= initialMonth ? fiscalYear : fiscalYear + 1;
	}

	/** The first calendar month of the period that week field counts in. */
	private static int periodFirstMonth(int weekField, int fiscalMonth, int initialMonth) {
		int first;
		switch (weekField) {
			case LightCalendar.WEEK_OF_QUARTER: first = (fiscalMonth - 1) / 3 * 3; break;
			case LightCalendar.WEEK_OF_SEMESTER: first = (fiscalMonth - 1) / 6 * 6; break;
			// WEEK_OF_YEAR counts from the start of the fiscal year.
			default: first = 0;
		}
		return (initialMonth - 1 + first) % 12 + 1;
	}
}
