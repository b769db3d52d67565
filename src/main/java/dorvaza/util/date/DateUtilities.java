/*
 * Static helpers for dates, periods and durations, with labels from the date message bundle.
 * diferenceInDays counts calendar days between two dates. getDinamicDateFormat and
 * getDinamicPeriodFormat use it, or raw milliseconds, to describe a date relative to now. The
 * construct and getSQL methods convert between Calendar and the java.sql date, time and timestamp
 * types. getSecondsInPeriod turns a number of seconds into text by dividing through DIVISORS and
 * labelling each level with TIME_SEPARATORS. The shared formatter and formatDef are changed by
 * getDinamicPeriodFormat on every call.
 */
package dorvaza.util.date;

import dorvaza.util.I18N;
import dorvaza.util.format.FormatDef;
import dorvaza.util.format.Formatter;
import dorvaza.util.string.ColoredString;

import java.awt.Color;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtilities
{
  /**
   * Shared and mutable: getDinamicPeriodFormat changes the decimal settings of formatDef and
   * applies them here on each call.
   */
  public static Formatter formatter;
  public static FormatDef formatDef;
  public static DateFormat dateformat;
  public static boolean negative;
  public static final I18N resource;
  public static final String FIRST_DAY;
  public static final String SECOND_DAY;
  public static final String THIRD_DAY;
  public static final String FOUR_DAY;
  public static final String FIVE_DAY;
  public static final String SIX_DAY;
  public static final String LAST_DAY;
  public static final String TODAY;
  /**
   * Built from the bundle keys firstDay through lastDay, in that order.
   */
  public static final String[] DAYS_OF_WEEK_NAMES;
  public static final int SS_PERIOD = 0;
  public static final int MM_PERIOD = 1;
  public static final int HH_PERIOD = 2;
  public static final int DD_PERIOD = 3;
  public static final int MM_SS_PERIOD = 4;
  public static final int HH_MM_PERIOD = 5;
  public static final int DD_HH_PERIOD = 6;

  static
  {
    formatter = new Formatter();
    formatDef = new FormatDef();

    dateformat = DateFormat.getDateInstance();

    negative = false;

    resource = new I18N("dorvaza.util.date.msg.date");

    FIRST_DAY = resource.getString("firstDay");
    SECOND_DAY = resource.getString("secondDay");
    THIRD_DAY = resource.getString("thirdDay");
    FOUR_DAY = resource.getString("fourDay");
    FIVE_DAY = resource.getString("fiveDay");
    SIX_DAY = resource.getString("sixDay");
    LAST_DAY = resource.getString("lastDay");
    TODAY = resource.getString("today");

    String[] daysOfWeekNames = {
      FIRST_DAY, SECOND_DAY, THIRD_DAY, FOUR_DAY, FIVE_DAY, SIX_DAY, LAST_DAY };

    DAYS_OF_WEEK_NAMES = daysOfWeekNames;
  }

  /**
   * Successive divisors: seconds to minutes, minutes to hours, hours to days. getSecondsInPeriod
   * never reaches index 3, since unitCountForPeriod returns at most 3.
   */
  protected static final int[] DIVISORS = { 60, 60, 24, 30 };
  /**
   * Indexed by level: 0 seconds, 1 minutes, 2 hours, 3 days; a value divided k times takes entry
   * k.
   */
  protected static final String[] TIME_SEPARATORS = { "\"", "'", resource.getString("h"), resource.getString("d") };

  /**
   * Counts calendar-day boundaries and ignores the time of day. The result is positive when from
   * is later and negative after the swap. Example: to is Dec 30, 2023 and from is Jan 2, 2024; the
   * first step gives 365 + 1 - 364 = 2 and moves to to Jan 1, 2024, then 2 - 1 is added, for 3.
   */
  public static int diferenceInDays(Date from, Date to)
  {
    int days = 0;
    boolean neg = false;
    Date intermediate;
    if (from.before(to))
    {
      intermediate = from;
      from = to;
      to = intermediate;
      neg = true;
    }

    GregorianCalendar gc_from = new GregorianCalendar();
    GregorianCalendar gc_to = new GregorianCalendar();

    gc_from.setTime(from);
    gc_to.setTime(to);

    if (gc_to.get(Calendar.YEAR) < gc_from.get(Calendar.YEAR)) {
      days = gc_to.getActualMaximum(Calendar.DAY_OF_YEAR) + 1 - gc_to.get(Calendar.DAY_OF_YEAR);
      // Moving to Jan 1 of the next year lets the loop add whole years and the final step count
      // only days within from's year.
      gc_to.set(gc_to.get(Calendar.YEAR) + 1, Calendar.JANUARY, 1);
    }

    for (; gc_to.get(Calendar.YEAR) < gc_from.get(Calendar.YEAR); gc_to.add(Calendar.YEAR, 1))
    {
      // getActualMaximum(DAY_OF_YEAR) is the length of that year, so each full leap year in between
      // adds 366.
      days += gc_to.getActualMaximum(Calendar.DAY_OF_YEAR);
    }
    days += gc_from.get(Calendar.DAY_OF_YEAR) - gc_to.get(Calendar.DAY_OF_YEAR);
    return neg ? -days : days;
  }

  /**
   * Calendar.add carries over month and year ends, and a negative addDays goes back in time.
   */
  public static Date sum(Date d, int addDays)
  {
    GregorianCalendar gc = new GregorianCalendar();

    gc.setTime(d);
    gc.add(Calendar.DAY_OF_MONTH, addDays);

    return gc.getTime();
  }

  public static String getMonthName(int idx)
  {
    return LightCalendar.getMonthAsString(idx);
  }
  /**
   * Matches the names from getMonthName(2) to getMonthName(12); any other string, including the
   * first month's name, gives 1. month must not be null.
   */
  public static int getMonthToInt(String month) {
    int result = 1;
    if (month.equals(getMonthName(2))) {
      result = 2;
    }
    else if (month.equals(getMonthName(3))) {
      result = 3;
    }
    else if (month.equals(getMonthName(4))) {
      result = 4;
    }
    else if (month.equals(getMonthName(5))) {
      result = 5;
    }
    else if (month.equals(getMonthName(6))) {
      result = 6;
    }
    else if (month.equals(getMonthName(7))) {
      result = 7;
    }
    else if (month.equals(getMonthName(8))) {
      result = 8;
    }
    else if (month.equals(getMonthName(9))) {
      result = 9;
    }
    else if (month.equals(getMonthName(10))) {
      result = 10;
    }
    else if (month.equals(getMonthName(11))) {
      result = 11;
    }
    else if (month.equals(getMonthName(12))) {
      result = 12;
    }return result;
  }

  /**
   * Dates before the current moment are red and others black; null gives an empty string with no
   * color.
   */
  public static ColoredString getDinamicDateFormatColored(Date dateIn)
  {
    if (dateIn == null) {
      return new ColoredString("", null);
    }
    return new ColoredString(getDinamicDateFormat(dateIn), dateIn.before(Calendar.getInstance().getTime()) ? Color.red : Color.black);
  }

  public static String getDinamicDateFormat(Date dateIn)
  {
    if (dateIn == null) {
      return "";
    }
    Date today = Calendar.getInstance().getTime();
    Calendar datel = Calendar.getInstance();

    datel.setTime(dateIn);

    int diference = 0;
    String dateout = "";
    // The later date is always passed first, so the difference is never negative.
    if (dateIn.before(today))
      diference = diferenceInDays(today, dateIn);
    else {
      diference = diferenceInDays(dateIn, today);
    }
    if (diference == 0) {
      // Minutes are padded to two digits (7 becomes "07"), but the hour is not padded.
      String minut = datel.get(Calendar.MINUTE) + "";
      if (minut.length() == 1)
        minut = "0" + minut;
      dateout = TODAY + " " + datel.get(Calendar.HOUR_OF_DAY) + ":" + minut + " hs.";
    } else {
      String minut = datel.get(Calendar.MINUTE) + "";
      if (minut.length() == 1)
        minut = "0" + minut;
      dateout = dateformat.format(dateIn) + "  " + datel.get(Calendar.HOUR_OF_DAY) + ":" + minut + " hs.";
    }

    return dateout;
  }

  /**
   * Describes the distance between dateIn and now, in either direction. It tries years, then
   * months, then days, then hours and minutes, and uses the first unit that reaches 1.
   */
  public static String getDinamicPeriodFormat(Date dateIn) {
    if (dateIn == null) {
      return "";
    }
    Date today = Calendar.getInstance().getTime();
    Calendar datel = Calendar.getInstance();
    datel.setTime(dateIn);

    // Epoch milliseconds are subtracted as long values; only the difference goes through float.
    long offsetInMillis = today.getTimezoneOffset() * 60 * 1000;
    long todayMillis = today.getTime();
    long dateMillis = datel.getTime().getTime();

    float difference = 0.0F;

    if (dateMillis > todayMillis)
      difference = dateMillis - todayMillis;
    else {
      difference = todayMillis - dateMillis;
    }

    float minutes = difference / 1000.0F / 60.0F;

    float hours = minutes / 60.0F;
    // Here resto is the minutes beyond whole hours, shown only in the sub-day branch.
    float resto = minutes % 60.0F;
    float days = hours / 24.0F;

    boolean future = todayMillis < dateMillis ? false : true;

    float dayHours = days * 24.0F;
    float hoursLeft = future ? hours - dayHours : dayHours - hours;
    float totalDays = future ? days + hoursLeft / 24.0F : days + hoursLeft / 24.0F;

    String periodo = "";

    // These settings are reset on every call, because the sub-day branch below leaves max decimals
    // at 0 on the shared formatDef.
    formatDef.setMinDecimals(1);
    formatDef.setMaxDecimals(1);
    formatter.setFormatDef(formatDef);

    double da = totalDays;

    String d = formatter.format(da).getNumber();

    // Example: 3 days and 2 hours gives days of about 3.08, years of about 0.008 and months of
    // about 0.1, so the days branch is used with one decimal.
    double ye = days / 365.25D;
    float re = days % 365.0F;
    String m = formatter.format(ye).getNumber();

    // Months are counted from the days left over after whole 365-day years, at 30.5 days each.
    double mo = re / 30.5D;
    String mm = formatter.format(mo).getNumber();

    if (ye >= 1.0D) {
      if (ye == 1.0D)
        periodo = m + " " + resource.getString("year");
      else
        periodo = m + " " + resource.getString("years");
    }
    else if (mo >= 1.0D) {
      if (mo <= 1.0D)
        periodo = mm + " " + resource.getString("month");
      else
        periodo = mm + " " + resource.getString("months");
    }
    else if (da >= 1.0D) {
      if (da == 1.0D)
        periodo = d + " " + resource.getString("day");
      else
        periodo = d + " " + resource.getString("days");
    }
    else if (da < 1.0D) {
      // Below one day, whole numbers are shown: minutes only under an hour, otherwise hours and
      // the remaining minutes.
      formatDef.setMaxDecimals(0);
      formatter.setFormatDef(formatDef);
      if (hours < 1.0F)
        periodo = formatter.format(resto).getNumber() + " mins";
      else {
        periodo = formatter.format(hours).getNumber() + " hs, " + formatter.format(resto).getNumber() + " mins";
      }

    }

    return periodo;
  }

  /**
   * The timestamp is split into its date and time parts and rebuilt through construct(Date, Time).
   */
  public static Calendar construct(Timestamp t) {
    return t == null ? null : construct(new java.sql.Date(t.getTime()), new Time(t.getTime()));
  }

  /**
   * Starts from the current moment. The date fields are overwritten only when d is given and the
   * time fields only when t is given, so a null d keeps today's date. Milliseconds are never set
   * and keep the current value.
   */
  public static Calendar construct(java.sql.Date d, Time t)
  {
    if ((d == null) && (t == null)) {
      return null;
    }
    Calendar c = Calendar.getInstance();
    Calendar aux = Calendar.getInstance();

    if (d != null) {
      aux.setTime(d);
      c.set(Calendar.DAY_OF_MONTH, aux.get(Calendar.DAY_OF_MONTH));
      c.set(Calendar.MONTH, aux.get(Calendar.MONTH));
      c.set(Calendar.YEAR, aux.get(Calendar.YEAR));
    }
    aux = Calendar.getInstance();
    if (t != null) {
      aux.setTime(t);
      c.set(Calendar.HOUR_OF_DAY, aux.get(Calendar.HOUR_OF_DAY));
      c.set(Calendar.MINUTE, aux.get(Calendar.MINUTE));
      c.set(Calendar.SECOND, aux.get(Calendar.SECOND));
    }
    return c;
  }

  /**
   * Null in gives null out, and the same holds for the time and timestamp versions below.
   */
  public static java.sql.Date getSQLDate(Calendar date) {
    if (date == null) return null;

    return new java.sql.Date(date.getTime().getTime());
  }

  public static Time getSQLTime(Calendar date) {
    if (date == null) return null;

    return new Time(date.getTime().getTime());
  }

  public static Timestamp getSQLTimestamp(Calendar date) {
    if (date == null) return null;

    return new Timestamp(date.getTime().getTime());
  }

  /**
   * Divides seconds down by unitCountForPeriod(period) levels. SS_PERIOD to DD_PERIOD print only
   * the top unit; MM_SS_PERIOD to DD_HH_PERIOD also print the remainder of the level below, so 3725
   * seconds in HH_MM_PERIOD gives 1 hour and 5 minutes. With optimize, an empty string is returned
   * when nothing is left to show.
   */
  public static String getSecondsInPeriod(int period, long seconds, boolean optimize)
  {
    String result = "";
    long units = seconds;
    long resto = 0L;
    int unitsNum = unitCountForPeriod(period);
    for (int i = 0; i < unitsNum; i++) {
      resto = units % DIVISORS[i];
      units /= DIVISORS[i];
    }
    // The count of top-level units uses the default locale's number grouping; the remainder is
    // printed without grouping.
    NumberFormat nformat = NumberFormat.getNumberInstance(Locale.getDefault());
    DecimalFormat decF = (DecimalFormat)nformat;
    String sRes = decF.format(units);
    boolean skip = optimize && units == 0L;

    if (period == SS_PERIOD)
      return skip ? result : sRes + TIME_SEPARATORS[0];
    if (period == MM_PERIOD)
      return skip ? result : sRes + TIME_SEPARATORS[1];
    if (period == HH_PERIOD) {
      return skip ? result : sRes + TIME_SEPARATORS[2];
    }
    if (period == DD_PERIOD) {
      return skip ? result : sRes + TIME_SEPARATORS[3];
    }
    // Composite periods use the separator of the top unit, then the remainder with the separator
    // one level down; with optimize, text is dropped only when both parts are 0.
    return skip && resto == 0L ? result : sRes + TIME_SEPARATORS[unitsNum] + " " + String.valueOf(resto) + TIME_SEPARATORS[(unitsNum - 1)];
  }

  /**
   * Picks the largest unit automatically and stops dividing when the next unit would be 0.
   * Example: 3725 gives 62 minutes and 5 seconds, then 1 hour and 2 minutes; at the next level
   * 1/24 is 0, so it prints 1 with the hours separator and 2 with the minutes separator.
   */
  public static String getSecondsInPeriod(long seconds, boolean optimize)
  {
    String result = "";
    long units = seconds;
    long resto = 0L;
    int unit = 0;
    int unitsNum = unitCountForPeriod(DD_HH_PERIOD);
    int i = 0;
    for (; i < unitsNum; i++) {
      long div = units / DIVISORS[i];
      if (div <= 0L) break;
      resto = units % DIVISORS[i];
      units = div;
    }

    NumberFormat nformat = NumberFormat.getNumberInstance(Locale.getDefault());
    DecimalFormat decF = (DecimalFormat)nformat;
    String sRes = decF.format(units);

    // No division happened, so the input is under a minute and only seconds are printed.
    if (i == 0)
    {
      return units == 0L ? result : sRes + TIME_SEPARATORS[0];
    }return units == 0L && resto == 0L ? result : sRes + TIME_SEPARATORS[i] + " " + String.valueOf(resto) + TIME_SEPARATORS[(i - 1)];
  }

  /**
   * Returns how many times the seconds are divided for a period; an unknown period counts as 0.
   */
  private static int unitCountForPeriod(int period)
  {
    switch (period) {
    case SS_PERIOD:
      return 0;
    case MM_PERIOD:
    case MM_SS_PERIOD:
      return 1;
    case HH_PERIOD:
    case HH_MM_PERIOD:
      return 2;
    case DD_PERIOD:
    case DD_HH_PERIOD:
      return 3;
    }
    return 0;
  }

  /**
   * Prints each period format for the seconds given as the first argument, which is required.
   */
  public static void main(String[] args) {
    long seconds = Long.valueOf(args[0]).longValue();
    System.out.println("Parsing: " + String.valueOf(seconds));
    System.out.println();

    System.out.print("con SS: ");
    System.out.println(getSecondsInPeriod(0, seconds, true));
    System.out.println();

    System.out.print("con MM: ");
    System.out.println(getSecondsInPeriod(1, seconds, true));

    System.out.print("con MM:SS: ");
    System.out.println(getSecondsInPeriod(4, seconds, true));
    System.out.println();

    System.out.print("con HH: ");
    System.out.println(getSecondsInPeriod(2, seconds, true));

    System.out.print("con HH:MM: ");
    System.out.println(getSecondsInPeriod(5, seconds, true));
    System.out.println();

    System.out.print("con DD: ");
    System.out.println(getSecondsInPeriod(3, seconds, true));

    System.out.print("con DD:HH: ");
    System.out.println(getSecondsInPeriod(6, seconds, true));
    System.out.println();

    System.out.print("Automatic format: ");
    System.out.println(getSecondsInPeriod(seconds, true));
  }
}
