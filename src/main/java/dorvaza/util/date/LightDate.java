package dorvaza.util.date;

import java.io.Serializable;
import java.util.Date;

/**
 * The date structure. <b>This is not a immutable object</b>
 * use the services from <code>LightCalendar</code> to modify its
 * fields
 */
public class LightDate implements Serializable, Cloneable
{

   /** Default year for 2 digit years */
   public static final int DEFAULT_YEAR = 1930 ;
   /**
    * convertYear maps two-digit years below 30 to 20xx and years 30 to 99 to 19xx.
    */
   public static final int DEFAULT_YEAR_SHORT = 30 ;
   public static final int DEFAULT_TOP_YEAR = 2000 ;
   public static final int DEFAULT_BOTTOM_YEAR = 1900 ;

   private static String[] twoDigits = {"00","01","02","03","04","05","06","07","08","09"} ;

   // Fields
   protected int day ;

   protected int month ;

   protected int year ;

   /**
    * Cached value; updated by every set method. Fields changed directly from LightCalendar, such
    * as in add, do not update it.
    */
   protected int hashCode ;

   /**
    * Transient java.util.Date built lazily by getDate and reused on later calls.
    */
   protected transient Date date ;

   // Constructors

   /** Set day, month and year, padding 2 digits to 4 (If possible) **/
   public LightDate( int day, int month, int year ) 
   {
       set( day, month, year );
   }

   public LightDate( LightDate date ) 
   {
       set( date ) ;
   }

   public LightDate( int internalDate ) 
   {
       set( internalDate );
   }

   public LightDate( Date date ) 
   {
       set( date ) ;
   }
   
   public LightDate() 
   {
       set( 1,1,DEFAULT_YEAR );
   }

   // Serialization
   static final long serialVersionUID = 8359560955477848588l ;

   // Cloneable

   public Object clone() throws CloneNotSupportedException
   {
       LightDate resp = (LightDate) super.clone() ;

       // Shares the Date instance with the copy, so getDate on one object changes the Date held by
       // the other.
       resp.date = date ;

       return resp ;
   }
   // Mutators
   public void set( int day, int month, int year ) 
   {
       this.day = day ;
       this.month = month ;
       // Only this setter converts two-digit years; the other setters store the year as given.
       this.year = convertYear( year ) ;

       updateHashCode() ;
   }

   public void set( int internalDate ) 
   {
       // Unpacks year << 16 | month << 8 | day; month and day each take 8 bits.
       this.year = internalDate >> 16 ;
       this.month = (internalDate & 65280) >> 8  ;
       this.day = internalDate & 255 ;

       updateHashCode() ;
   }

   public void set( Date date ) 
   {
       this.day = date.getDate() ;
       this.month = date.getMonth() + 1 ;
       this.year = date.getYear() + 1900 ;

       updateHashCode() ;
   }
   
   public void set( LightDate date ) 
   {
       this.day = date.day ;
       this.month = date.month ;
       this.year = date.year ;

       updateHashCode() ;
   }

   // Accessors 

   public int hashCode() 
   {
       return hashCode ;
   }

   public int getDay() 
   {
       return day ;
   }

   public int getMonth() 
   {
       return month;
   }

   public int getYear() 
   {
       return year;
   }

   /**
    * Gets the quarter of the year that corresponds to the object's date.
    */
   public int getQuarter()
   {
       return (month-1)/3 + 1;
   }

   /**
    * Gets the internal date
    */
   public int getInternalDate() 
   {
       // Packs year, month and day so that comparing the integers orders the dates; example
       // 15/03/2000 gives 2000 << 16 | 3 << 8 | 15.
       return year << 16 | month << 8 | day ;
   }

   public boolean isGreaterThan( LightDate date )
   {
       return ( getInternalDate() > date.getInternalDate() ) ;
   }

   public boolean isLessThan( LightDate date )
   {
       return ( getInternalDate() < date.getInternalDate() ) ;
   }

   

   // Metodos publicos
   
   /**
    * Representacion del objeto
    */
   public String toString() 
   {
       // The year is printed in full when it has 2 or more digits; only values 0 to 9 are padded.
       return padTwoDigits(day) + '/' + padTwoDigits(month) + '/' + padTwoDigits(year);
   }


   public boolean equals( Object o ) 
   {
       if ( !(o instanceof LightDate) ) return false ;

       LightDate cd = (LightDate) o ;

       return ( day == cd.day && 
                month == cd.month &&
                year == cd.year ) ;
   }

   /**
    * Returns <i>true</i> if this data is before the parameter
    */
    public boolean lessThan( Object o )
    {
       if ( !(o instanceof LightDate) ) return false ;

       LightDate cd = (LightDate) o ;

       if ( year < cd.year ) return true ;
       if ( year > cd.year ) return false ;
       
       if ( month < cd.month ) return true ;
       if ( month > cd.month ) return false ;

       if ( day < cd.day ) return true ;

       return false ;
    }

   /**
    * Gets a Java Date representation of the LightDate instance
    */
   public Date getDate()
   {
       // Uses the deprecated Date constructor and setters, which work in the default time zone.
       if ( date == null )
       {
           date = new Date( year - 1900, month - 1, day ) ;
           return date ;
       }
       else
       {
           // The day is reset to 1 before the year and month are set, so the intermediate values
           // cannot roll over into another month.
           date.setDate( 1 );
           date.setYear( year - 1900 );
           date.setMonth( month - 1 );
           date.setDate( day );
       }

       return date ;
   }

   // Utilidades
   public static final int convertYear( int year ) 
   {
       if ( year < DEFAULT_YEAR_SHORT ) 
       {
         return year + DEFAULT_TOP_YEAR  ;
       }
       else if ( year < 100 )
       {
         return year + DEFAULT_BOTTOM_YEAR ;
       }
       else
       {
         return year ;
       }
   }

   // Static utilities
   public static LightDate getDefaultInstance()
   {
       return new LightDate ( 1, 1, DEFAULT_YEAR ) ;
   }

   /**
    * Obtiene el año de un valor en representacion interna
    */
   public static int yearOnInternal( int internalDate )
   {
       return internalDate >> 16 ;
   }

   public static int setYearOnInternal( int internalDate, int year )
   {
        return (year << 16) | (internalDate & 0x0ffff ) ;
   }

   /**
    * Obtiene el mes de un valor en representacion interna
    */
   public static int monthOnInternal( int internalDate )
   {
       return ( internalDate & 0xff00 ) >> 8  ;
   }

   public static int setMonthOnInternal( int internalDate, int month )
   {
        // The mask keeps everything except bits 8 to 15, including the year bits.
        return (month << 8) | (internalDate & 0xffff00ff ) ;
   }

   /**
    * Obtiene el dia de un valor en representacion interna
    */
   public static int dayOnInternal( int internalDate )
   {
       return internalDate & 0xff ;
   }

   public static int setDayOnInternal( int internalDate, int day )
   {
        return day | (internalDate & 0xffffff00 ) ;
   }

   // Conversiones

   /**
    * Calcula el valor entero que representa una fecha
    */
   public static int calcInternalDate( int day, int month, int year )
   {
       return year << 16 | month << 8 | day ;
   }

   public static int calcInternalDate( Date date )
   {
       return calcInternalDate( date.getDate(), 
                                date.getMonth() + 1,
                                date.getYear() + 1900 ) ;
   }

   
   // Private methods
   private void updateHashCode() 
   {
       this.hashCode = (19 * this.day) + (31 * this.month) +
                       (113 * this.year) ;
   }
   
   static String padTwoDigits(int x) 
   {
       if ( x < 0 || x >= 10 ) return Integer.toString(x);

       return twoDigits[x] ;
   }

}
