/*
 * Returns the current date and time in the JVM default time zone, captured once when the class
 * loads; init has no body.
 */
package dorvaza.olap.mdserver.log;

import dorvaza.util.date.LightCalendar;
import dorvaza.util.date.LightDate;
import dorvaza.util.date.LightTime;

import java.util.TimeZone;

public class DateUtilities {
    protected static TimeZone timeZone = TimeZone.getDefault();

    public static void init(){
    }

    public static LightTime getCurrentTime(){
		return LightCalendar.getCurrentTime(timeZone);
    }

    public static LightDate getCurrentDate(){
		return LightCalendar.getCurrentDate(timeZone);
    }
}
