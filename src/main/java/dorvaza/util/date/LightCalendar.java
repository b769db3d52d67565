/*
 * Static date and time helpers working on LightDate and LightTime: field queries, week numbers,
 * localized names, day, month and year arithmetic, differences and validation. Weekday and week
 * queries rest on the weekday (0 = Monday) of the first day of each month. calcYear builds that
 * table lazily for 1970 to 2009 through init and computes it fresh for other years from
 * getFirstDayOfYear, which counts forward from 1901. get keeps the last year's table in the static
 * fields lastYear and firstDayOfMonth, which any call may replace. Day arithmetic walks the
 * MONTH_LENGTHS and LEAP_LENGTHS tables, and names come from the I18N bundle when the class loads.
 */
package dorvaza.util.date;

import dorvaza.util.DPT;
import dorvaza.util.I18N;
import dorvaza.util.log.Log;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Provides methods to get informations and make modifications or operations
 * to dates.
 *
 */
public class LightCalendar 
{
    // Group constants
    public static final int DAY         = 0 ;
    /**
     * WEEK is the week within the month, with weeks breaking on Mondays; only get handles the
     * codes from DAY_OF_WEEK up.
     */
    public static final int WEEK        = 1 ;
    public static final int MONTH       = 2 ;
    public static final int QUARTER     = 3 ;
    public static final int SEMESTER    = 4 ;
    public static final int YEAR        = 5 ;

    /**
     * get returns DAY_OF_WEEK as 0 to 6, matching the MONDAY to SUNDAY constants below.
     */
    public static final int DAY_OF_WEEK	   = 6 ;
    public static final int WEEK_OF_YEAR	= 7 ;
    public static final int WEEK_OF_SEMESTER = 8 ;
    public static final int WEEK_OF_QUARTER = 9 ;



    // Days of the week   
    public static final int MONDAY      = 0 ;
    /**
     * Weekday numbering shared by get(DAY_OF_WEEK), the first-day tables and the DAY_NAMES index.
     */
    public static final int TUESDAY     = 1 ;
    public static final int WEDNESDAY   = 2 ;
    public static final int THURSDAY    = 3 ;
    public static final int FRIDAY      = 4 ;
    public static final int SATURDAY    = 5 ;
    public static final int SUNDAY      = 6 ;

    // Important numbers
    protected static int lastYear = 0;

    /**
     * Weekday of the first of each month of lastYear, refreshed by get for WEEK and DAY_OF_WEEK;
     * while lastYear is 0 this is null, so a call for any nonzero year fills it first.
     */
    protected static int [] firstDayOfMonth ;

    /**
     * Years firstYear up to firstYear + numberOfYears - 1, that is 1970 to 2009, get cached month
     * tables; other years are recomputed on every call.
     */
    protected static int firstYear = 1970 ;
    protected static int numberOfYears = 40 ; 
    // Day of the week of January 1st of firstYear (0 = Monday)
    protected static int firstDayOfFirstYear = 3 ;

    /**
     * Per-year tables indexed by year - firstYear: first weekday of 1 January from init, and first
     * weekdays of the months filled on demand by calcYear.
     */
    protected static int [] firstDayOfYear ;
    protected static int [][] monthsOfYear ;
    /**
     * getFirstDayOfYear counts forward from 1 January of lowLimit, whose weekday is
     * firstDayLowLimit (1, Tuesday under the 0 = Monday numbering).
     */
    protected static final int lowLimit = 1901 ;
    protected static final int firstDayLowLimit = 1 ;

    // Month lengths
    protected static final int [] MONTH_LENGTHS = 
                                {31,28,31,30,31,30,31,31,30,31,30,31};

    // Month lengths in leap year
    protected static final int [] LEAP_LENGTHS =
                                {31,29,31,30,31,30,31,31,30,31,30,31};

    /**
     * Names are read once when the class loads; the arrays are indexed month - 1, quarter - 1,
     * semester - 1 and weekday 0 to 6.
     */
    protected static I18N resources =
        new I18N("dorvaza.util.date.msg.date");
    protected static final String [] MONTH_NAMES = 
    {
            resources.getString("january"),
            resources.getString("february"),
            resources.getString("march"),
            resources.getString("april"),
            resources.getString("may"),
            resources.getString("june"),
            resources.getString("july"),
            resources.getString("august"),
            resources.getString("september"),
            resources.getString("october"),
            resources.getString("november"),
            resources.getString("december")
    } ;

    protected static final String [] QUARTER_NAMES =
    {
            resources.getString("quarter1"),
            resources.getString("quarter2"),
            resources.getString("quarter3"),
            resources.getString("quarter4")
    } ;

    protected static final String [] SEMESTER_NAMES =
    {
            resources.getString("semester1"),
            resources.getString("semester2")
    } ;

    protected static final String [] DAY_NAMES =
    {
            resources.getString("monday"),
            resources.getString("tuesday"),
            resources.getString("wednesday"),
            resources.getString("thursday"),
            resources.getString("friday"),
            resources.getString("saturday"),
            resources.getString("sunday")
    } ;
    
    

    /**
     * Get a info from a date. The <i>field</i> parameter must one of:
     * <ul>
     * <li> DAY</li>
     * <li> WEEK</li>
     * <li> MONTH</li>
     * <li> QUARTER</li>
     * <li> SEMESTER</li>
     * <li> YEAR</li>
     * <li> WEEK_OF_YEAR</li>
     * <ul>
     */
    public final static int get( LightDate date, int field ) 
    {
        return get( date.day, date.month, date.year, field ) ;
    }

    public final static int get( int day, 
                                 int month, 
                                 int year, 
                                 int field )
    {
        // Each field comes from day, month and year alone; WEEK and DAY_OF_WEEK reuse the cached
        // table and replace it whenever the year differs from lastYear.
        switch( field ) 
        {
            case DAY: return day ; 
            case WEEK: if ( year != lastYear )
                       {
                            firstDayOfMonth = calcYear( year ) ;
                            lastYear = year ;
                       }
            
                       // Shifting the day by the weekday of the 1st makes weeks break on Mondays:
                       // with 1 January 1970 on Thursday (3), the 1st gives (0+3)/7+1 = 1 and
                       // Monday the 5th gives (4+3)/7+1 = 2.
                       return ( ( day - 1 ) + 
                                firstDayOfMonth[ month - 1 ] ) / 7 + 1 ;
            
            case MONTH: return month ;
            // Month 7 gives quarter (6/3)+1 = 3 and semester (6/6)+1 = 2.
            case QUARTER: return ( ( month - 1 ) / 3 ) + 1 ;
            case SEMESTER: return ( ( month - 1 ) / 6 ) + 1 ;
            case YEAR: return year ;
            case DAY_OF_WEEK:
                    
                    int dayCopy = day ; 
                    int monthCopy = month ;
                    int yearCopy = year ;

                    if ( yearCopy != lastYear )
                    {
                        firstDayOfMonth = calcYear( yearCopy ) ;
                        lastYear        = yearCopy ;
                    }
                
                    // Monday 5 January 1970 gives (4 + 3) % 7 = 0, the MONDAY value.
                    return ( ( dayCopy - 1 ) + firstDayOfMonth[ monthCopy -1 ] ) % 7 ;
            case WEEK_OF_YEAR:

                    int firstDay ;

                    // Both branches yield the weekday of 1 January; a year before 1901 makes
                    // getFirstDayOfYear throw a RuntimeException.
                    if ( year < firstYear || year >= firstYear + numberOfYears )
                    {
                        firstDay = calcYear(year)[0] ;
                    }
                    else
                    {
                        firstDay = getFirstDayOfYear(year) ;
                    }

                    // Same Monday-break rule over the whole year: 31 December 1970 is day 365, so
                    // (364+3)/7+1 = 53.
                    return ((getDayOnYear(day,month,year) -1) + 
                                firstDay ) / 7 + 1 ;
            // The second half counts from the week holding 1 July, so that week is week 1 even
            // when it starts before July.
            case WEEK_OF_SEMESTER:

                    if ( month < 7 )
                    {
                        return get(day,month,year, WEEK_OF_YEAR ) ;
                    }
                    else
                    {
                        return ( get(day,month,year,WEEK_OF_YEAR)  -
                                 get( 1, 7, year, WEEK_OF_YEAR ) + 1 ) ;
                    }
            // Quarter q begins in month 3*(q-1)+1, so quarter 3 counts from the week holding 1
            // July.
            case WEEK_OF_QUARTER:

                    int quarter = get( day,month,year, QUARTER ) ;

                    if ( quarter == 1 )
                    {
                        return get(day,month,year,WEEK_OF_YEAR) ;
                    }
                    else
                    {
                        return ( get(day,month,year,WEEK_OF_YEAR)  -
                               get( 1, 3*(quarter-1)+1, year, WEEK_OF_YEAR) + 1) ;
                    }

            default:

                    // If DPT.abnormal returns, control falls through to the -1 below.
                    DPT.abnormal( "Unknown field" ) ;
        }

        return -1 ;
    }


    /**
     * MONTH, QUARTER and SEMESTER values start at 1, so they are shifted to index the arrays,
     * while DAY_OF_WEEK is already 0-based; any other field throws Error.
     */
    public static String getInformation( LightDate date, int field ) throws Error
    {
        switch( field )
        {
            case MONTH: return MONTH_NAMES[ get(date, field ) - 1 ] ;
            case QUARTER: return QUARTER_NAMES[ get(date, field ) - 1 ] ;
            case SEMESTER: return SEMESTER_NAMES[ get(date, field ) - 1 ] ;
            case DAY_OF_WEEK: return DAY_NAMES[ get(date, field ) ] ;
            default: throw new Error( "Unknown field" ) ;
        }
    }


    public static LightDate getCurrentDate()
    {
        Calendar cal = Calendar.getInstance() ;
        // Calendar numbers months from 0, hence the +1; this overload uses the default time zone.
        return new LightDate( cal.get( Calendar.DATE ),
                              cal.get( Calendar.MONTH ) + 1,
                              cal.get( Calendar.YEAR ) ) ;
    }

    public static LightDate getCurrentDate( TimeZone tz )
    {
        Calendar cal = Calendar.getInstance( tz ) ;
        return new LightDate( cal.get( Calendar.DATE ),
                              cal.get( Calendar.MONTH ) + 1,
                              cal.get( Calendar.YEAR ) ) ;
    }

    public static LightTime getCurrentTime()
    {
        Calendar cal = Calendar.getInstance() ;
        // HOUR_OF_DAY gives the 24-hour clock, 0 to 23.
        return new LightTime( cal.get( Calendar.HOUR_OF_DAY ),
                              cal.get( Calendar.MINUTE ),
                              cal.get( Calendar.SECOND ) ) ;
    }

    public static LightTime getCurrentTime( TimeZone tz )
    {
        Calendar cal = Calendar.getInstance( tz ) ;
        return new LightTime( cal.get( Calendar.HOUR_OF_DAY ),
                              cal.get( Calendar.MINUTE ),
                              cal.get( Calendar.SECOND ) ) ;
    }

    /**
     * Retrieves a double number, representing the time in seconds.
     */
    public static double timeToDouble( LightTime time )
    {
        // The sum is an int widened to double: 01:02:03 gives 3723.
        return ( time.getHour() * 60 * 60 +
                 time.getMinute() * 60 +
                 time.getSecond() ) ;
    }

    /**
     * Inverse of timeToDouble: 3723.9 gives 01:02:03, with fractional seconds truncated; hours are
     * not wrapped, so 90000 gives hour 25.
     */
    public static LightTime doubleToTime( double d )
    {
        int hour = (int) ( d / (60.0*60.0) ) ;
        d = d%(60.0*60.0) ; 
        int minute = (int) ( d / 60.0 ) ;
        d = d%60.0 ;

        return new LightTime( hour,minute, (int)d ) ;
    }

    // Operations

    /**
     * Adds a value to a date in any <i>field</i>.
     * The <i>field</i> parameter must be one of:
     * <pre>
     * <ul>
     * <li>DAY</li>
     * <li>MONTH</li>
     * <li>YEAR</li>
     * </ul>
     * </pre>
     * <p>
     * <b><i>Modifies the date object</i></b>
     */
    public static void add( LightDate date, int field, int value )
    {
        // DAY goes through java.util.Calendar on the date's Date, so month and year rollover come
        // from Calendar; any field other than DAY, YEAR and MONTH leaves the date unchanged.
        switch( field )
        {
            case DAY: 
                 Calendar cal = Calendar.getInstance(Locale.getDefault());
                 cal.setTime( date.getDate() ) ;
                 cal.add( Calendar.DATE, value ) ;
                 date.year = cal.get( Calendar.YEAR ) ;
                 date.month = cal.get( Calendar.MONTH ) + 1 ;
                 date.day = cal.get( Calendar.DATE ) ;
                 break ;
            case YEAR : 
                 // A 29 February moved to a non-leap year becomes 28 February.
                 date.year += value ;

                 // Checks if the new year is leap
                 if ( !isLeap( date.year ) && date.month == 2 && date.day == 29 )
                 {
                     date.day = 28 ;
                 }
                 break ;
            case MONTH : 


                 // In the case of a negative increment
                 if ( value < 0 )
                 {
                     // While the decrease is smaller than the month number the result stays in the
                     // same year: May minus 3 gives February.
                     if ( value * -1 < date.month )
                     {
                         date.month += value ;
                         // In this case there is not necessity
                         // to modify the year
                     }
                     else
                     {
                         // Change to full months
                         int mv = ( date.year * 12 ) + date.month + value ;
                         // Counting months from year 0 keeps the division exact: February 2000
                         // minus 14 gives mv = 23988, year 23987/12 = 1998 and month 23987%12+1 =
                         // 12, so December 1998.
                         date.year = ( mv - 1 ) / 12 ;
                         date.month = ( mv - 1 ) % 12 + 1 ;
                     }
                 }
                 else
                 {
                     // November 2000 plus 3 gives (11+3-1) = 13, so one year is carried and the
                     // month becomes 13%12+1 = 2, February 2001.
                     date.year += (  ( date.month + value ) - 1  ) / 12 ;
                     date.month = ( ( date.month + value ) - 1  ) % 12 + 1 ;
                 }

                 // Check day overflow
                 int monthLastDay = LightCalendar.getLastMonthDay (date.month,
                                                                 date.year) ;
                 // A day past the end of the new month is clamped: 31 January plus one month gives
                 // 28 or 29 February.
                 if (date.day > monthLastDay)
                 {
                     date.day = monthLastDay;
                 }

                 break ;
        }
    }


    /**
     * Snapshot of the argument's day, month and year taken by add(date, value); only that method
     * reads or writes them.
     */
    private static int cachedYear = 0;
    private static int cachedMonth = 0;
    private static int cachedDay = 0;

    /**
     * Adds a value to a date in day field.
     *
     * <p>
     * <b><i>Modifies the date object</i></b>
     */

    public static void add(LightDate date, int value)
    {
        cachedDay = date.day;
        cachedMonth = date.month;
        cachedYear = date.year;

        if (value < 0)
        {
            // substract returns a packed internal date, which date.set(int) unpacks.
            date.set(substract(cachedDay, cachedMonth, cachedYear, -value));
        }
        else
        {
            // The fast path checks against non-leap lengths, so 28 February plus 1 in a leap year
            // falls to the loop, where getLastMonthDay gives 29 February; a value of 0 leaves the
            // date as it was.
            if (cachedDay + value <= MONTH_LENGTHS[cachedMonth - 1])
            {
                date.day += value;
            }
            else
            {
                // Moves forward one month at a time using each month's length, leap Februaries
                // included; example 30/04 plus 3 gives 03/05.
                int remaining = cachedDay + value;
                int month = cachedMonth;
                int year = cachedYear;
                while (remaining > getLastMonthDay(month, year))
                {
                    remaining -= getLastMonthDay(month, year);

                    // December wraps to January of the next year: 30/12/1999 plus 5 gives
                    // remaining 35, minus 31 leaves 4, so 04/01/2000.
                    if (month == 12)
                    {
                        month = 1;
                        year++;
                    }
                    else
                    {
                        month++;
                    }
                }
                date.day = remaining;
                date.month = month;
                date.year = year;
            }
        }
    }
    
    
    // Substraction

    /**
     * Substracts a number of days from a date and returns the new date
     * in an integer format
     */
    public static final int substract( int day, int month, int year, int value )
    {
         // Converting 2 digits years to 4 digits years
         year =  LightDate.convertYear( year ) ;

         // When day equals value the result would be day 0, so that case takes the loop instead.
         if ( day > value )
         {
            // This is very easy
            return LightDate.calcInternalDate( day - value, month, year );
         }
         
         // The table matches the starting year and is swapped each time the loop crosses into the
         // previous year.
         boolean isLeap = isLeap(year) ;
         int [] fixed ;

         if ( isLeap ) { fixed = LEAP_LENGTHS ; }
         else { fixed = MONTH_LENGTHS ; }

         // Ok, pos to the end of the last month...
         for ( int i = 0 ; i < value ; i++ )
         {
             // One day per iteration, so the cost grows with value: 01/03/2000 minus 1 reaches day
             // 0 and moves to February, whose length in leap 2000 is 29.
             if ( --day == 0 )
             {
                // ok move to the last day on the last month...
                if ( month > 1 )
                {
                    // Same year
                    day = fixed[month-1-1] ;
                    month -- ;
                }
                else
                {
                    // different year
                    month = 12 ;
                    // Going back past January lands on 31 December of the year before.
                    day = 31 ;
                    year -- ;
                    if ( isLeap(year) ) { fixed = LEAP_LENGTHS ; }
                    else { fixed = MONTH_LENGTHS ; }
                }
             }
         }

         // The packed form is year << 16 | month << 8 | day, as LightDate.calcInternalDate builds
         // it.
         return LightDate.calcInternalDate( day, month, year ) ;
    }

  
    /**
     * Quick implemented implementation ;) to get inter-dates differences:
     * <b>This must not be use if performance is critical</b>
     * 
     */
    public static int getDifference( int field, LightDate a, LightDate b )
    {
        switch( field )
        {
            // DAY returns a minus b in days, signed, starting from the day-of-year gap and then
            // adding or removing whole years.
            case DAY      : int daysDiff = getDayOnYear(a) - getDayOnYear(b) ;

                            if ( a.year == b.year )
                            {
                                return daysDiff ;
                            }
                            else
                            {
                                LightDate init ;
                                LightDate end ;

                                // Example: a = 01/01/2001, b = 31/12/2000 gives 1 - 366 = -365,
                                // then plus 366 for leap year 2000, so 1.
                                if ( a.year > b.year )
                                {
                                   end = a ;
                                   init = b ;
                                }
                                else
                                {
                                   end = b ;
                                   init = a ;
                                }
                                
                                // Adds the full length of each year from the earlier year up to
                                // the later one, or subtracts it when a is in the earlier year.
                                for ( int i = init.year ; i< end.year ; i++ )
                                {
                                  if ( isLeap(i) )
                                      daysDiff += ( end == a ) ? 366 : -366 ;
                                  else
                                      daysDiff += ( end == a ) ? 365 : -365 ;
                                }
                            }

                            return daysDiff ;

            // MONTH counts calendar months and ignores days; a must not be earlier than b.
            case MONTH : int diffYear =  a.year - b.year ;
                         int diffMonth = a.month - b.month ;

                         if ( diffYear < 0 || (diffYear == 0 && diffMonth < 0 ) )
                         {
                             Log.error("LightCalendar.getDifference: dateA must be greater than dateB");
                             return 0;
                         }

                         if ( diffYear == 0 )
                         {
                             return diffMonth ;
                         }
                         else
                         {
                             // Months left in b's year, plus a's months, plus full years between:
                             // a = 02/2001, b = 11/2000 gives 1 + 2 + 0 = 3.
                             return (12 - b.month) + a.month +  (diffYear - 1) * 12  ;
                         }

            case YEAR    :  
                            // YEAR subtracts the year numbers only, ignoring month and day.
                            if ( (a.year - b.year) < 0 )
                            {
                                Log.error("LightCalendar.getDifference: dateA must be greater than dateB");
                                return 0;
                            }
                            else
                            {
                                return (a.year - b.year);
                            }

            // If DPT.abnormal returns, the method ends with 0.
            default      :  DPT.abnormal("Operation not implemented yet");
        }

        return 0 ;
    }

    

    /**
     * Get the number of day in a year from a date. For example, if you have
     * a date 01/02/1997, the number of day is 32.
     */
    public static int getDayOnYear( LightDate date )
    {
        return getDayOnYear( date.day, date.month, date.year ) ;
    }

    public static int getDayOnYear( int day, int month, int year )
    {
        // January and February do not depend on leap years; for later months the preceding lengths
        // are summed: 01/03/2000 gives 31+29+1 = 61, and in 2001 gives 60.
        if (month <= 2)
            return (month==1?day:31+day);

        int[] monthsLengths =
            isLeap(year) ? LightCalendar.LEAP_LENGTHS :
                           LightCalendar.MONTH_LENGTHS ;

        int accu = 0 ;
        for ( int i=1;i<month;i++)
        {
            accu += monthsLengths[i-1] ;
        }

        return accu + day ;
    }

    /**
     * Sets a field in a organized way
     */
    public static void setField( LightDate date, int field, int value ) 
    {
        // Values are stored as given, with no range check and no two-digit year conversion, unlike
        // LightDate.set.
        switch( field ) 
        {
            case DAY : date.day = value ;
                       break ;
            case MONTH: date.month = value ;
                       break ;
            case YEAR: date.year = value ;
                       break ;
            
            default : DPT.abnormal("Unsupported operation");
        }
    }

    /**
     * Validates an datetime
     */
    public static boolean isValidTime( LightTime time )
    {
        // Accepts 00:00:00 to 23:59:59.
        return ( time.getHour() >= 0 && time.getHour() < 24 &&
                 time.getMinute() >= 0 && time.getMinute() < 60 &&
                 time.getSecond() >= 0 && time.getSecond() < 60 ) ;
    }

    /**
     * Validates a date value
     */
    public static boolean isValidDate( LightDate date ) 
    {
       return isValidDate( date.day, date.month, date.year ) ;
    }


    /**
     * Validates a date value
     */
    public static boolean isValidDate( int day, int month, int year ) 
    {           
        // The day is checked against the leap-aware month length, so 29/02/1900 fails and
        // 29/02/2000 passes; the year itself has no range.
        if ( month >= 13 || month <= 0 )
        {
            return false ;
        }

        int[] MONTH = isLeap(year) ? LEAP_LENGTHS : MONTH_LENGTHS ;

        if ( day <= 0 ||
             day > MONTH[month - 1] )
        {
            return false;
        }

        return true;
    }

    /**
     * Indicates if the year is leap
     */
    public static boolean isLeap( int year ) 
    {
        // Gregorian rule: 1996 and 2000 are leap, 1900 is not.
        return ( year % 4 == 0 && !( year%100 == 0 && year%400 != 0 ) );
    }  

    /**
     * Returns the month representation in a string
     */
    public static String getMonthAsString( int month ) 
    {
        // month must be 1 to 12; other values throw ArrayIndexOutOfBoundsException.
        return MONTH_NAMES[ month - 1 ] ;
    }



    
    /**
     * Return the last day of a month
     * @param month must be a number between 1 and 12
     * @param year must fullfill internal representation of year
     */
    public static int getLastMonthDay(int month, int year) 
    {
        int [] MONTH = (isLeap(year) ? LEAP_LENGTHS : MONTH_LENGTHS);

        return MONTH[month - 1];
    }

    /**
     * Converts an internal date to a string
     */
    public static String internalToString( int internalDate ) 
    {
        // Unpacks the internal int into day/month/year; padTwoDigits leaves four-digit years as
        // they are, so 5 March 2001 prints 05/03/2001.
        StringBuffer sb = new  StringBuffer() ;

        sb.append( LightDate.padTwoDigits(LightDate.dayOnInternal(internalDate)) ).
           append("/").
           append( LightDate.padTwoDigits(LightDate.monthOnInternal(internalDate)) ).
           append("/").
           append( LightDate.padTwoDigits(LightDate.yearOnInternal(internalDate)) ) ;

        return sb.toString() ;
    }

    
    // Metodos protegidos
    
    /**
     * Calcula el arreglo de meses para el año en cuestion
     */
    protected static int[] calcYear( int year )
    {
        // The first call in any order builds the per-year tables.
        if ( firstDayOfYear == null )
        {
            init() ;
        }

        // Years outside the cached range get a new array on every call and are not stored.
        if ( year < firstYear || year >= firstYear + numberOfYears )
        {
            return getFirstDayOfMonths( year, getFirstDayOfYear(year) ) ;
        }
        else
        {
            int target = year - firstYear ;
            if ( monthsOfYear[target] == null )
            {
                monthsOfYear[target] = getFirstDayOfMonths( year, firstDayOfYear[target] ) ;
            }
        }

        // Cached years return the shared stored array, so callers must not modify it.
        return monthsOfYear[year - firstYear] ;
    }

    /**
     * Realiza la iniciacion inicial
     */
    protected static void init()
    {
        firstDayOfYear = new int[ numberOfYears ] ;

        firstDayOfYear[ 0 ] = firstDayOfFirstYear ;

        // Each year starts one weekday later than the one before, or two after a leap year: 1972
        // is leap, so 1973 starts two days after 1972.
        for ( int i = 1 ; i < numberOfYears ; i ++ )
        {
            // Calcula el primer dia para todos los años
            // siguientes

            firstDayOfYear[ i ] = 
              (  ( isLeap( firstYear + i - 1 ) ) ? 
                 ( firstDayOfYear[ i - 1 ] + 2 ) % 7 :
                 ( firstDayOfYear[ i - 1 ] + 1 ) % 7   ) ;
        }

        // Rows stay null until calcYear first needs that year.
        monthsOfYear = new int[ numberOfYears ][ ] ;
    }

    protected static int getFirstDayOfYear( int year )
    {
        // Years before 1901 have no starting point and are rejected.
        if ( year < lowLimit )
        {
            throw new RuntimeException( "Unsupported date, " + 
                                           year +
                                           " <= " +
                                           lowLimit ) ;
        }

        int rs = firstDayLowLimit ;

        // Cost grows with the distance from 1901: for 1902, non-leap 1901 moves Tuesday (1) to
        // Wednesday (2).
        for ( int i = lowLimit + 1 ; i <= year ;  i++ )
        {
            if ( isLeap( i - 1 ) )
            {
                rs = ( rs + 2 )%7 ;
            }
            else
            {
                rs = ( rs + 1 )%7 ;
            }
        }

        return rs ;
    }

    /**
     * Obtiene el primer dia de cada mes del año indicado
     */
    protected static int [] getFirstDayOfMonths( int year, int firstDayOfYear )
    {
        int [] MONTH ;
        
        int rs[] = new int[12] ;

        if ( isLeap(year) ) 
            MONTH = LEAP_LENGTHS ;
        else 
            MONTH = MONTH_LENGTHS ;

        rs[0] = firstDayOfYear ;
        
        for ( int i = 1 ; i < 12 ; i++ )
        {
           // Each month starts where the previous month's length modulo 7 pushes it: January 1970
           // starts on 3 and 31 % 7 = 3, so February starts on 6, Sunday.
           rs[i] = ( MONTH[i-1] % 7 + rs[i-1] ) % 7 ;
        }

        return rs ;
    }
}
