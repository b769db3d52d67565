/*
 * Mutable hour, minute and second holder with no range check on construction;
 * LightCalendar.isValidTime does the validation. Ordering and hashing compare seconds since
 * midnight, while equals treats NULL_LIGHT_TIME as equal only to itself.
 */
package dorvaza.util.date;

import java.io.Serializable;
import java.util.Date;

public class LightTime implements Serializable
{

	protected int hour;
    protected int minute;
    protected int second;
    
    /**
     * Matched by identity only in equals, so new LightTime(0, 0, 0) is not equal to it even though
     * both hash to 0.
     */
    public static final LightTime NULL_LIGHT_TIME = new LightTime(0, 0, 0);
    
    /**
     * Class constructor
     */
    public LightTime (int hour, int minute, int second)
    {
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public LightTime(LightTime lightTime)
    {
        this.hour = lightTime.hour;
        this.minute = lightTime.minute;
        this.second = lightTime.second;
    }
	
	
	// Mutators
	public void set( int hour , int minute, int second )
	{
		this.hour  = hour ;
		this.minute = minute ;
		this.second = second;
	}
	
	// Accessors 
    public int getHour()
    {
        return hour;
    }

    public int getMinute()
    {
        return minute;
    }

    public int getSecond()
    {
        return second;
    }
	
	// Metodos publicos
	
	/**
	 * Representacion del objeto
	 */
	public  String toString() 
	{
		return padTwoDigits(hour) + ':' + padTwoDigits(minute) + ':' +
               padTwoDigits(second) ;
	}

	public boolean equals(Object o)  {

        if(!(o instanceof LightTime))
            return false;

        if (this==LightTime.NULL_LIGHT_TIME || o==LightTime.NULL_LIGHT_TIME)
            return (o==this);

       	LightTime ll = (LightTime)o;

		return (hour==ll.hour && minute==ll.minute && second==ll.second);
    }

	public int hashCode() {
		// Seconds since midnight: 01:00:05 gives 3605.
		return (hour*3600+minute*60+second);
	}

	public boolean lessThan(Object o){

		if(!(o instanceof LightTime)) return false;

	    LightTime ll = (LightTime)o;

	    return ((hour*3600+minute*60+second) < (ll.hour*3600+ll.minute*60+ll.second));
	}

	public Date getDate()
	{
		// The value is milliseconds after the epoch, so the Date falls on 1 January 1970 UTC at
		// that time of day.
		return new Date( ( (hour*60*60)+(minute*60)+second)*1000 );
	}

	private String padTwoDigits(int x) {

		if (x<10)
			return new StringBuffer().append("0").append(Integer.toString(x)).toString();

		return Integer.toString(x);
	}
}
