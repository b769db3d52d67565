/*
 * Converts between AWT fonts and the app's font descriptors, and expands %...% tokens in printed
 * header and footer text into values read from a cube view model. parseText splits the text on
 * percent signs, rebuilds each %name% run and passes it to processToken. processToken matches the
 * name, ignoring case, against a fixed set of date, time, cube, measure, title and per-axis
 * dimension tokens. One shared calendar formats dates and times; each time string resets it to the
 * current moment, and %Date% prints whatever moment it then holds. A token that is unknown or
 * cannot be resolved comes back unchanged, so the literal placeholder is printed.
 */
package dorvaza.o3.browser.print;

import dorvaza.o3.browser.CubeViewModel;
import dorvaza.olap.mdm.ObjectInfo;
import dorvaza.util.I18N;
import dorvaza.util.awt.FontDescriptor;
import dorvaza.util.log.Log;

import java.awt.Font;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * Title: Class PrintUtilities <br>
 * Description: converts between Java fonts and font descriptors, and expands the
 * %...% tokens used in printed headers and footers <br>
 */

public class PrintUtilities {

	/**
	 * Message bundle for the print package; the header and footer model gets this same instance
	 * through getResources.
	 */
	public static final I18N resources = new I18N("dorvaza.o3.browser.print.msg.printBundle");

//.... Member Variables

	private static MyCalendar calendar = new MyCalendar(TimeZone.getDefault());

//.... Methods

	public static Font getFont(FontDescriptor fd) {

		// Null in, null out; otherwise the descriptor's name, style and size build a new Font.
		if (fd == null)
			return null;

		String textName = fd.getName();
		int style = fd.getStyle();
		int size = fd.getSize();
		return new Font(textName, style, size);
	}

	/**
	 * Inverse of getFont: a null font gives null, otherwise a descriptor with the font's name,
	 * style and size.
	 */
	public static FontDescriptor getFontDescriptor(Font font) {
		if (font == null)
			return null;
		String textName = font.getName();
		int style = font.getStyle();
		int size = font.getSize();
		return new FontDescriptor(textName, style, size);
	}

	/**
	 * Tokenizes on '%' and keeps the delimiters, so "Page %Date% end" yields "Page ", "%", "Date",
	 * "%", " end". On a "%" the next two tokens are joined on to form "%Date%", which is expanded;
	 * all other tokens pass through. A null input is treated as empty and returns an empty string.
	 */
	public static String parseText(CubeViewModel model, String str) {
		String val = "";

		if (str == null)
			str = new String("");
		StringTokenizer st = new StringTokenizer(str, "%", true);
		while (st.hasMoreTokens()) {
			String tok = st.nextToken();
			if (!tok.equals("%")) {
				val = val + tok;
				continue;
			}
			// A trailing percent with nothing after it is copied out literally.
			if (!st.hasMoreTokens()) {
				val = val + tok;
				break;
			}
			// The two tokens joined here are not checked: for "%%x%" the run becomes "%%x", which
			// matches nothing and is copied unchanged, and the last "%" then starts a run of its
			// own.
			tok = tok + st.nextToken();
			// A lone percent such as in "100% done" gathers only "% done" before the tokens run
			// out, and is copied out as text.
			if (!st.hasMoreTokens()) {
				val = val + tok;
				break;
			}
			tok = tok + st.nextToken();
			val = val + processToken(model, tok);
		}

		return val;
	}

	/**
	 * Resolves one complete token, percent signs included, by trying each known name in a fixed
	 * order and returning the first match's value; unmatched tokens are returned as given. The
	 * model is read only for cube, measure, title and dimension tokens.
	 */
	public static String processToken(CubeViewModel model, String token) {

		// %Date%
		if (token.equalsIgnoreCase("%Date%"))
			return calendar.getDateString(null);

		// %Time%
		if (token.equalsIgnoreCase("%Time%"))
			return calendar.getHourString(System.currentTimeMillis());

		// %CubeName%
		if (token.equalsIgnoreCase("%CubeName%"))
			return model.getCurrentO3ObjectName();

		// %CubeDate%
		if (token.equalsIgnoreCase("%CubeDate%")) {
			// With no object info, or no modified date, the literal word CubeDate is printed
			// instead.
			ObjectInfo oi = model.getBrowserCube().getObjectInfo();
			if ((oi == null) || (oi.getModifiedDate() == null))
				return "CubeDate";
			return calendar.getDateString(oi.getModifiedDate());
		}

		// %CubeTime%
		if (token.equalsIgnoreCase("%CubeTime%")) {
			// Only a missing info object falls back to the literal CubeTime. A modified time of
			// zero or less still reaches getHourString, which then prints the time the shared
			// calendar holds.
			ObjectInfo oi = model.getBrowserCube().getObjectInfo();
			if (oi == null)
				return "CubeTime";
			return calendar.getHourString(oi.getModifiedTime());
		}

		// %CubeURL%
		if (token.equalsIgnoreCase("%CubeURL%"))
			return model.getBrowserCube().getSName().getURL();

		// %Measure%
		if (token.equalsIgnoreCase("%Measure%"))
			return model.getMeasure().getLabel();

		// %Title%
		if (token.equalsIgnoreCase("%Title%")) {
			String s = model.getTitle();
			if (s != null)
				return s;
			return "Title";
		}

		// %XDimension.n%
		// %ColumnDimension.n%
		if (((token.length() > 13) && (token.substring(0, 12).equalsIgnoreCase("%XDimension.") && token.endsWith("%")))
				|| ((token.length() > 18) && (token.substring(0, 17).equalsIgnoreCase("%ColumnDimension.") && token.endsWith("%")))) {

			// The numeric suffix starts after the 12-character "%XDimension." prefix or the
			// 17-character "%ColumnDimension." prefix, chosen by the first five characters. For
			// example, "%XDimension.2%" asks axis 0 for dimension 2. A non-numeric suffix or a
			// model failure is logged and leaves the token unchanged, as does a null or empty
			// name.
			try {
				int dimIdx = new Integer(token.substring(token.substring(0, 5).equalsIgnoreCase("%XDim") ? 12 : 17, token.length() - 1)).intValue();
				String val = null;
				// dimension name
				if ((val = model.getDimensionName(0, dimIdx)) != null)
					if (!val.equals(""))
						return val;
			}
			catch (Exception exe) {
				Log.debug(exe);
			}
			return token;
		}

		// %SeriesDimension.n%
		// %RowDimension.n%
		if (((token.length() > 18) && (token.substring(0, 17).equalsIgnoreCase("%SeriesDimension.") && token.endsWith("%")))
				|| ((token.length() > 15) && (token.substring(0, 14).equalsIgnoreCase("%RowDimension.") && token.endsWith("%")))) {

			// Same scheme on axis 1: "%RowDimension.0%" strips the 14-character prefix, while
			// "%SeriesDimension." is 17 characters long.
			try {
				int dimIdx = new Integer(token.substring(token.substring(0, 5).equalsIgnoreCase("%Seri") ? 17
						: 14, token.length() - 1)).intValue();
				String val = null;
				// dimension name
				if ((val = model.getDimensionName(1, dimIdx)) != null)
					if (!val.equals(""))
						return val;
			}
			catch (Exception exe) {
				Log.debug(exe);
			}
			return token;

		}

		// %Dimension.n%
		if ((token.length() > 12) && (token.substring(0, 11).equalsIgnoreCase("%Dimension.") && token.endsWith("%"))) {
			// The index is range-checked against the model's dimension count, and the model's name
			// is returned as given, without the empty-name fallback of the axis forms. An index
			// out of range leaves the token.
			String result = token;
			try {
				int dimIdx = new Integer(token.substring(11, token.length() - 1)).intValue();
				// dimension name
				if (dimIdx >= 0 && dimIdx < model.getDimensionsCount())
					result = model.getDimensionName(dimIdx);
			}
			catch (Exception e) {
				Log.debug(e.getMessage());
			}
			return result;
		}

		// %XPath.n%
		// %ColumnPath.n%
		if (((token.length() > 8) && (token.substring(0, 7).equalsIgnoreCase("%XPath.") && token.endsWith("%")))
				|| ((token.length() > 13) && (token.substring(0, 12).equalsIgnoreCase("%ColumnPath.") && token.endsWith("%")))) {

			// Path tokens follow the same pattern but ask the model for the dimension path on axis
			// 0, with prefixes of 7 ("%XPath.") and 12 ("%ColumnPath.") characters.
			try {
				int dimIdx = new Integer(token.substring(token.substring(0, 5).equalsIgnoreCase("%XPat") ? 7
						: 12, token.length() - 1)).intValue();
				String val = null;
				// dimension path
				if ((val = model.getDimensionPath(0, dimIdx)) != null)
					if (!val.equals(""))
						return val;
			}
			catch (Exception exe) {
				Log.debug(exe);
			}
			return token;

		}

		// %SeriesPath.n%
		// %RowPath.n%
		if (((token.length() > 13) && (token.substring(0, 12).equalsIgnoreCase("%SeriesPath.") && token.endsWith("%")))
				|| ((token.length() > 10) && (token.substring(0, 9).equalsIgnoreCase("%RowPath.") && token.endsWith("%")))) {

			// Axis 1 path tokens, with prefixes of 12 and 9 characters.
			try {
				int dimIdx = new Integer(token.substring(token.substring(0, 5).equalsIgnoreCase("%Seri") ? 12
						: 9, token.length() - 1)).intValue();
				String val = null;
				// dimension path
				if ((val = model.getDimensionPath(1, dimIdx)) != null)
					if (!val.equals(""))
						return val;
			}
			catch (Exception exe) {
				Log.debug(exe);
			}
			return token;

		}

		// %SeriesPosition.n%
		// %RowPosition.n%
		if (((token.length() > 17) && (token.substring(0, 16).equalsIgnoreCase("%SeriesPosition.") && token.endsWith("%")))
				|| ((token.length() > 14) && (token.substring(0, 13).equalsIgnoreCase("%RowPosition.") && token.endsWith("%")))) {

			// Position tokens for axis 1; matching does not depend on this block coming before the
			// axis 0 one, since the prefixes differ.
			try {
				int dimIdx = new Integer(token.substring(token.substring(0, 5).equalsIgnoreCase("%Seri") ? 16
						: 13, token.length() - 1)).intValue();

				String val = null;
				// dimension position
				if ((val = model.getDimensionPosition(1, dimIdx)) != null)
					if (!val.equals(""))
						return val;
			}
			catch (Exception exe) {
				Log.debug(exe);
			}
			return token;

		}

		// %XPosition.n%
		// %ColumnPosition.n%
		if (((token.length() > 12) && (token.substring(0, 11).equalsIgnoreCase("%XPosition.") && token.endsWith("%")))
				|| ((token.length() > 17) && (token.substring(0, 16).equalsIgnoreCase("%ColumnPosition.") && token.endsWith("%")))) {

			// Axis 0 position tokens, with prefixes of 11 and 16 characters.
			try {
				int dimIdx = new Integer(token.substring(token.substring(0, 5).equalsIgnoreCase("%XPos") ? 11
						: 16, token.length() - 1)).intValue();
				String val = null;
				// dimension position
				if ((val = model.getDimensionPosition(0, dimIdx)) != null)
					if (!val.equals(""))
						return val;
			}
			catch (Exception exe) {
				Log.debug(exe);
			}
			return token;

		}

		// %DimensionPosition.*%
		if ((token.length() > 20) && (token.substring(0, 19).equalsIgnoreCase("%DimensionPosition.") && token.endsWith("%"))) {

			// The position and path forms with no axis index dimensions across the whole model.
			// The earlier "%Dimension." test cannot catch them, because their eleventh character
			// is P, not a period.
			try {
				int dimIdx = new Integer(token.substring(19, token.length() - 1)).intValue();
				String val = null;
				// dimension position
				if ((val = model.getDimensionPosition(dimIdx)) != null)
					if (!val.equals(""))
						return val;
			}
			catch (Exception exe) {
				Log.debug(exe);
			}
			return token;

		}

		// %DimensionPath.*%
		if ((token.length() > 16) && (token.substring(0, 15).equalsIgnoreCase("%DimensionPath.") && token.endsWith("%"))) {

			try {
				// Same as the position form, with the 15-character "%DimensionPath." prefix,
				// asking for the dimension path.
				int dimIdx = new Integer(token.substring(15, token.length() - 1)).intValue();
				String val = null;
				// dimension path
				if ((val = model.getDimensionPath(dimIdx)) != null)
					if (!val.equals(""))
						return val;
			}
			catch (Exception exe) {
				Log.debug(exe);
			}
			return token;

		}

		return token;
	}

	public static I18N getResources() {
		return resources;
	}

	/**
	 * Package-level access lets the nested calendar fetch the shared instance when it formats a
	 * null date.
	 */
	static MyCalendar getCalendar() {
		return calendar;
	}

	/**
	 * Calendar in the default time zone that formats times as zero-padded 24-hour HH:mm:ss and
	 * dates with a pattern fixed at construction.
	 */
	private static class MyCalendar extends GregorianCalendar {
		private final String dateFormatPattern;

		public MyCalendar(TimeZone def) {
			super(def);
			// The date pattern is decided once, from the default locale at construction: day first
			// for Spanish, month first otherwise. Later locale changes are not picked up.
			dateFormatPattern = (Locale.getDefault() != null && Locale.getDefault().getLanguage() != null
				&& Locale.getDefault().getLanguage().equals("es")) ? "dd/MM/yyyy" : "MM/dd/yyyy";
		}

		public void setTimeInMillis (long millis) {	super.setTimeInMillis(millis); }

		public String getHourString(long mils) {
			int hour;
			int minute;
			int second;

			// Zero or a negative value keeps whatever time the calendar
			// holds, which is reset to the current time at the end of every call.
			if (mils > 0)
				setTimeInMillis(mils);
			// HOUR_OF_DAY gives the 24-hour clock: 9:05:07 in the evening reads hour 21, minute 5
			// and second 7, which print as 21:05:07.
			hour = get(Calendar.HOUR_OF_DAY);
			minute = get(Calendar.MINUTE);
			second = get(Calendar.SECOND);
			setTimeInMillis(System.currentTimeMillis());
			StringBuffer buff = new StringBuffer("");
			buff.append(hour < 10 ? "0" : "").append(hour).append(":").append(minute < 10 ? "0" : "").append(minute).append(":").
				append(second < 10 ? "0" : "").append(second);
			return buff.toString();
		}

		/**
		 * A null date formats the moment the shared calendar holds, as last set by getHourString
		 * or at its creation; each call builds a new SimpleDateFormat for the default locale.
		 */
		public String getDateString(Date date, String format) {
			SimpleDateFormat df = new SimpleDateFormat(format);
			return df.format(date != null ? date : PrintUtilities.getCalendar().getTime());
		}

		public String getDateString(Date date) { return getDateString(date, dateFormatPattern); }
	}
}
