/*
 * Turns coded date and period strings into localized text for the default locale. The prefix picks
 * the case. Period codes starting with QQ, SS, WW, WQ, WS or WY become a label from the date
 * message bundle followed by the rest of the string. Date patterns are followed by '@'-separated
 * numbers, a '#' and a suffix. For those, localizeDate splits out the numbers with
 * parseFieldValues, sets them on the shared calendar and formats each part with the shared
 * formatter. Because the calendar and formatter are static and reused, their state carries from
 * one call to the next.
 */
package dorvaza.util.date;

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

public class DateInternationalizer
{
  /**
   * Shared by every call and re-patterned with applyPattern before each use, so one branch's
   * pattern never leaks into the next format.
   */
  protected static SimpleDateFormat format;
  /**
   * The format call needs this argument, but the text is appended to the buffer and this position
   * is never read back.
   */
  protected static FieldPosition fieldPos;
  /**
   * Reused across calls, so fields a branch does not set, such as the year and time of day, keep
   * the values from earlier calls.
   */
  protected static GregorianCalendar calendar;
  protected static I18N i18n;

  static {
    initFormatters();

    fieldPos = new FieldPosition(0);
    i18n = new I18N("dorvaza.util.date.msg.date");
  }

  public static String internationalize(String value) {
    return localizeDate(value);
  }

  private static String localizeDate(String date)
  {
    if (date == null) {
      return null;
    }

    String value = date;

    // A period code has its two-letter prefix replaced by a label and a space, so "QQ3" becomes
    // the date.quarter text, a space and "3". All four W prefixes share the date.week label.
    if (value.indexOf("QQ") == 0) {
      StringBuffer localizedDate = new StringBuffer(i18n.getString("date.quarter"));
      localizedDate.append(" ");
      localizedDate.append(date.substring(2));
      return localizedDate.toString();
    }
    if (value.indexOf("SS") == 0) {
      StringBuffer localizedDate = new StringBuffer(i18n.getString("date.semester"));
      localizedDate.append(" ");
      localizedDate.append(date.substring(2));
      return localizedDate.toString();
    }
    if (value.indexOf("WW") == 0) {
      StringBuffer localizedDate = new StringBuffer(i18n.getString("date.week"));
      localizedDate.append(" ");
      localizedDate.append(date.substring(2));
      return localizedDate.toString();
    }
    if (value.indexOf("WQ") == 0) {
      StringBuffer localizedDate = new StringBuffer(i18n.getString("date.week"));
      localizedDate.append(" ");
      localizedDate.append(date.substring(2));
      return localizedDate.toString();
    }
    if (value.indexOf("WS") == 0) {
      StringBuffer localizedDate = new StringBuffer(i18n.getString("date.week"));
      localizedDate.append(" ");
      localizedDate.append(date.substring(2));
      return localizedDate.toString();
    }
    if (value.indexOf("WY") == 0) {
      StringBuffer localizedDate = new StringBuffer(i18n.getString("date.week"));
      localizedDate.append(" ");
      localizedDate.append(date.substring(2));
      return localizedDate.toString();
    }
    // This test must come before the "EEE dd" one, because "EEE dd" is a prefix of this pattern.
    // The numbers are day of week, day of month and 0-based month. For example, "EEE dd /
    // MMM2@15@5#" gives the localized abbreviation for Calendar.MONDAY, "15", " / " and the June
    // abbreviation.
    if (value.indexOf("EEE dd / MMM") == 0) {
      // The input must contain '#'; the text between the 12-character pattern and the '#' holds
      // the numbers, and the text after it is appended unchanged.
      int separatorIndex = date.indexOf('#');
      String elements = date.substring(12, separatorIndex);
      int[] values = parseFieldValues(elements);

      StringBuffer localizedDate = new StringBuffer();
      // The month (0-based) is set again before each read because fields left from earlier calls
      // stay on the shared calendar.
      calendar.set(Calendar.MONTH, values[2]);
      calendar.set(Calendar.DAY_OF_WEEK, values[0]);
      Date d = calendar.getTime();
      format.applyPattern("EEE");
      format.format(d, localizedDate, fieldPos);

      localizedDate.append(" ");

      calendar.set(Calendar.MONTH, values[2]);
      calendar.set(Calendar.DAY_OF_MONTH, values[1]);
      d = calendar.getTime();
      format.applyPattern("dd");
      format.format(d, localizedDate, fieldPos);

      localizedDate.append(" / ");

      calendar.set(Calendar.MONTH, values[2]);
      d = calendar.getTime();
      format.applyPattern("MMM");
      format.format(d, localizedDate, fieldPos);

      localizedDate.append(date.substring(separatorIndex + 1));

      return localizedDate.toString();
    }
    // Example: "MMM0#-24" formats the January abbreviation and appends "-24".
    if (value.indexOf("MMM") == 0) {
      int separatorIndex = date.indexOf('#');
      String elements = date.substring(3, separatorIndex);
      int[] values = parseFieldValues(elements);
      calendar.set(Calendar.MONTH, values[0]);
      // Setting day 1 keeps a day left over from an earlier call, such as 31, from rolling a
      // shorter month into the next one.
      calendar.set(Calendar.DAY_OF_MONTH, 1);

      StringBuffer localizedDate = new StringBuffer();
      Date d = calendar.getTime();
      format.applyPattern("MMM");
      format.format(d, localizedDate, fieldPos);

      localizedDate.append(date.substring(separatorIndex + 1));

      return localizedDate.toString();
    }
    // With no month in the input, December is fixed, which has 31 days, so any day of
    // month up to 31 formats without rolling over.
    if (value.indexOf("EEE dd") == 0) {
      int separatorIndex = date.indexOf('#');
      // The number 6 is the length of "EEE dd"; the values are day of week, then day of month.
      String elements = date.substring(6, separatorIndex);
      int[] values = parseFieldValues(elements);

      StringBuffer localizedDate = new StringBuffer();
      calendar.set(Calendar.MONTH, Calendar.DECEMBER);
      calendar.set(Calendar.DAY_OF_WEEK, values[0]);
      Date d = calendar.getTime();
      format.applyPattern("EEE");
      format.format(d, localizedDate, fieldPos);

      localizedDate.append(" ");

      calendar.set(Calendar.MONTH, Calendar.DECEMBER);
      calendar.set(Calendar.DAY_OF_MONTH, values[1]);
      d = calendar.getTime();
      format.applyPattern("dd");
      format.format(d, localizedDate, fieldPos);

      localizedDate.append(date.substring(separatorIndex + 1));
      return localizedDate.toString();
    }
    return value;
  }

  // Parses the '@'-separated integer values; unparsable entries become 0.
  private static int[] parseFieldValues(String date) {
    int atCount = StringUtilities.ocurrencesOfChar(date, '@');
    // There is one slot for each '@' plus one, so "2@15@5" gives [2, 15, 5]; the last slot takes
    // whatever follows the final '@'.
    int[] result = new int[atCount + 1];
    for (int i = 0; i < atCount + 1; i++) {
      int pos = date.indexOf('@');
      try {
        result[i] = Integer.parseInt(i == atCount ? date : date.substring(0, pos));
        date = date.substring(pos + 1);
      }
      catch (NumberFormatException ex) {
        Log.error(ex.getMessage());
        result[i] = 0;
      }
    }
    return result;
  }

  private static void initFormatters()
  {
    // The empty pattern is replaced before every use; the default locale decides the day and month
    // names.
    format = new SimpleDateFormat("", Locale.getDefault());
    format.setTimeZone(TimeZone.getTimeZone("GMT"));
    // The calendar is in GMT like the formatter, so a Date built from its fields formats back to
    // the same day and month.
    calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
  }

  /**
   * Demonstration entry point: prints the current time, formats a day of month with the shared
   * formatter, parses a sample string with the combined pattern, then exits the JVM.
   */
  public static void main(String[] arg)
  {
    Calendar c = Calendar.getInstance();
    System.out.println("Today is: " + c.getTime());
    c.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);

    System.out.println("First day of week: " + c.getFirstDayOfWeek() + " Day of week: " + c.get(Calendar.DAY_OF_WEEK) + " Month: " + c
      .get(Calendar.MONTH) + " Time: " + 
      c.getTime());
    Date d = c.getTime();
    StringBuffer localizedDate = new StringBuffer();

    format.applyPattern("EEE dd / MMM");
    localizedDate.append(" ");
    c.set(Calendar.DAY_OF_MONTH, 1);
    d = c.getTime();
    format.applyPattern("dd");
    format.format(d, localizedDate, fieldPos);

    System.out.println("Formmatted: " + localizedDate);
    format.applyPattern("EEE dd / MMM");
    d = format.parse("vie 22 / jun", new ParsePosition(0));
    System.out.println("Parsed date: " + d);
    System.exit(0);
  }
}
