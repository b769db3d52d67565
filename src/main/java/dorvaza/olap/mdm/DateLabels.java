/*
 * Turns encoded date-level labels into display text. formatLabel tests the label for a series of
 * markers in a fixed order and returns on the first hit: a flat-level marker; quarter, semester
 * and week prefixes that become a localized word plus the remaining text; and three date patterns.
 * For those patterns, the '@'-separated numbers between the marker and the first '#' are parsed by
 * parseNumbers and fed to one shared GMT calendar and formatter. Text after the '#' is appended
 * unchanged, and a label with no marker is returned as given.
 */
package dorvaza.olap.mdm;

import dorvaza.util.I18N;
import dorvaza.util.StringUtilities;
import dorvaza.util.log.Log;

import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateLabels {
	
	
	/**
	 * Shared by every call; its pattern is re-applied before each format because each branch needs
	 * a different one.
	 */
	protected static SimpleDateFormat formatter;
	
	
	protected static FieldPosition fieldPosition;

	
	/**
	 * GMT calendar whose fields persist between calls; only month, day of week and day of month
	 * are set here, so the year and other fields carry over from earlier calls.
	 */
	protected static GregorianCalendar calendar;

	
	static {
		initFormatter();	
		fieldPosition = new FieldPosition(0);
		messages = new I18N("dorvaza.olap.mdm.msg.MDMContext");
	}

	public static String format(String value){
		return formatLabel(value);
	}
	
	
	
	private static String formatLabel(String s) {
		calendar.get(Calendar.DAY_OF_WEEK);
		
		
		int pos;
		// Labels containing #Flat_ belong to a flat level
		String aux = s;
		pos = aux.indexOf("#Flat_");
		if (pos != -1) {
			// Six is the length of "#Flat_", so the level name is everything after the marker.
			String levelName = s.substring(pos + 6);
			return  messages.getString("MetaCube.flatLevel.rootLabel",levelName);
		} else {
			// The quarter, semester and week prefixes are two letters long, hence pos + 2; for
			// example "QQ3" gives the localized quarter word, a space and "3".
			pos = aux.indexOf("QQ");
			if (pos != -1) {
				 StringBuffer buff = new StringBuffer(messages.getString("date.quarter"));
				buff.append(" ");				
				buff.append(s.substring(pos + 2));
				return buff.toString();
			}

			pos = aux.indexOf("SS");
			if (pos != -1) {
				 StringBuffer buff = new StringBuffer(messages.getString("date.semester"));
				buff.append(" ");		
				buff.append(s.substring(pos + 2));
				return buff.toString();
			}

			pos = aux.indexOf("WW");
			if (pos != -1) {
				 StringBuffer buff = new StringBuffer(messages.getString("date.week"));
				buff.append(" ");					
				buff.append(s.substring(pos + 2));
				return buff.toString();
			}
			
			pos = aux.indexOf("WQ");
			if (pos != -1) {
				 StringBuffer buff = new StringBuffer(messages.getString("date.week"));
				buff.append(" ");					
				buff.append(s.substring(pos + 2));
				return buff.toString();
			}
			
			
			pos = aux.indexOf("WS");
			if (pos != -1) {
				 StringBuffer buff = new StringBuffer(messages.getString("date.week"));
				buff.append(" ");					
				buff.append(s.substring(pos + 2));
				return buff.toString();
			}
			pos = aux.indexOf("WY");
			if (pos != -1) {
				 StringBuffer buff = new StringBuffer(messages.getString("date.week"));
				buff.append(" ");					
				buff.append(s.substring(pos + 2));
				return buff.toString();
			}


			// Must be tested before the plain "MMM" check, because this pattern contains "MMM" and
			// would otherwise be caught there. Example: "EEE dd / MMM2@14@5#x" parses to [2, 14,
			// 5]; month 5 (zero-based) and day of week 2 give Monday's abbreviation, day 14 gives
			// "14", then the month abbreviation and "x" follow.
			pos = aux.indexOf("EEE dd / MMM");
			if (pos != -1) {
				int posHash = s.indexOf('#');
				// Twelve is the marker's length; the numbers run up to the first '#'.
				String data = s.substring(pos + 12, posHash);
				int[] info = parseNumbers(data);

				StringBuffer buff = new StringBuffer();

				calendar.set(Calendar.MONTH, info[2]);
				calendar.set(Calendar.DAY_OF_WEEK, info[0]);
				Date date = calendar.getTime();
				formatter.applyPattern("EEE");
				formatter.format(date, buff, fieldPosition);
				
				buff.append(" ");
				calendar.set(Calendar.MONTH, info[2]);
				calendar.set(Calendar.DAY_OF_MONTH, info[1]);
				date = calendar.getTime();
				formatter.applyPattern("dd");
				formatter.format(date, buff, fieldPosition);

				buff.append(" / ");

				calendar.set(Calendar.MONTH, info[2]);
				date = calendar.getTime();
				formatter.applyPattern("MMM");
				formatter.format(date, buff, fieldPosition);
				buff.append(s.substring(posHash + 1));
				return buff.toString();

			}

			pos = aux.indexOf("MMM");
			if (pos != -1) {
				int posHash = s.indexOf('#');
				String data = s.substring(pos + 3, posHash);
				int[] info = parseNumbers(data);

				calendar.set(Calendar.MONTH, info[0]);
				calendar.set(Calendar.DAY_OF_MONTH, 1);

				StringBuffer buff = new StringBuffer();

				Date date = calendar.getTime();
				formatter.applyPattern("MMM");
				formatter.format(date, buff, fieldPosition);

				buff.append(s.substring(posHash + 1));

				return buff.toString();

			}

			// The month is fixed at 11, December, which has 31 days, so any day number from 1 to
			// 31 keeps its value when formatted.
			pos = aux.indexOf("EEE dd");
			if (pos != -1) {
				int posHash = s.indexOf('#');
				String data = s.substring(pos + 6, posHash);
				int[] info = parseNumbers(data);

				StringBuffer buff = new StringBuffer();

				calendar.set(Calendar.MONTH, 11);
				calendar.set(Calendar.DAY_OF_WEEK, info[0]);
				Date date = calendar.getTime();
				formatter.applyPattern("EEE");
				formatter.format(date, buff, fieldPosition);
				
				buff.append(" ");
				calendar.set(Calendar.MONTH, 11);
				calendar.set(Calendar.DAY_OF_MONTH, info[1]);
				date = calendar.getTime();
				formatter.applyPattern("dd");
				formatter.format(date, buff, fieldPosition);
	
				
				buff.append(s.substring(posHash + 1));
				
				return buff.toString();

			}

		}
		return s;
	}
	

	/**
	 * Splits on '@' into cnt = separators + 1 numbers, e.g. "2@14@5" gives [2, 14, 5], the last
	 * piece being whatever text remains. When a piece fails to parse, the error is logged and that
	 * slot is set to 0.
	 */
	private static int []parseNumbers(String data) {
		int cnt = StringUtilities.ocurrencesOfChar(data,'@') + 1;
		int[] result = new int[cnt];
		for (int i = 0; i<cnt; i ++) {
			int pos = data.indexOf('@');
			try {
				result[i] = Integer.parseInt(i==cnt-1? data: data.substring(0, pos));
				data = data.substring(pos+1);
			} catch (NumberFormatException ex) {
				Log.error(ex.getMessage());
				result[i] = 0;
			}
		}
		return result;
	}
	
	private static void initFormatter() {
		// Formatter and calendar both use GMT, so a date built on the calendar formats to the same
		// day and weekday it was set to; names come from the default locale.
		formatter = new SimpleDateFormat("", Locale.getDefault());
		formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
	}

	/**
	 * Prints sample formats and a parse of a fixed string to standard out, then ends the JVM with
	 * System.exit.
	 */
	public static void main(String[] args) {
		 Calendar calendar = Calendar.getInstance();
		 System.out.println("Today is: " + calendar.getTime());
		 calendar.set(Calendar.DAY_OF_WEEK, 6);
		System.out.println("First day of week: " + calendar.getFirstDayOfWeek()
			+ " Day of week: " + calendar.get(Calendar.DAY_OF_WEEK)
			+ " Month: " + calendar.get(Calendar.MONTH)
			+ " Time: " + calendar.getTime());

		StringBuffer buff = new StringBuffer();
		Date date = calendar.getTime();
		String pattern = "EEE dd / MMM";		
		formatter.applyPattern(pattern);
		formatter.format(date, buff, fieldPosition);
		System.out.println("Formmatted(" + pattern + "): " + buff);

		buff.delete(0, buff.length());
		buff.append(" ");
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		date = calendar.getTime();
		pattern = "dd";		
		formatter.applyPattern(pattern);
		formatter.format(date, buff, fieldPosition);
		System.out.println("Formmatted(" + pattern + "): " + buff);

		pattern = "EEE dd / MMM yyyy";
		formatter.applyPattern(pattern);
		date = formatter.parse("vie 20 / jun 2003", new ParsePosition(0));
		System.out.println("Parsed date: " + date);
		System.exit(0);
	}
	/**
	 * Declared without an initializer, so the value assigned in the static block above is kept.
	 */
	private static I18N messages;
	
}
