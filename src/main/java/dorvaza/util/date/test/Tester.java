/*
 * Runs the date and time scanners over fixed input tables and prints each outcome to standard
 * output. Each input array is paired index by index with an array of expected values; error tables
 * have no expected array and are only printed. Each helper scans one input at a time, prints
 * "input -> result", compares the result with the expected value using equals, and reports a
 * ParseException as an error line without stopping the loop. main runs only the time scanner
 * tests.
 */
package dorvaza.util.date.test;

import dorvaza.util.date.DateScanner;
import dorvaza.util.date.LightDate;
import dorvaza.util.date.LightTime;
import dorvaza.util.date.ParseException;
import dorvaza.util.date.TimeScanner;

/**
 *	Test classes in dorvaza.util.date package
 */

public class Tester {
  // Test for DateScanner
  public static String[] 	dates={"1/1/1","1/10/1","10/1/1","10/1/12","10/1/125","10/1/1250","10/10/10","10-10+10","10/10/50"};
  /**
   * Expected results for dates, matched by position, so both arrays must keep the same length and
   * order; "10-10+10" is expected to give the same value as "10/10/10".
   */
  public static LightDate[]	res={new LightDate(1,1,1),new LightDate(1,10,1),new LightDate(10,1,1),new LightDate(10,1,12),new LightDate(10,1,125),new LightDate(10,1,1250),new LightDate(10,10,10),new LightDate(10,10,10),new LightDate(10,10,50)};
  public static String[] 	dates2={"1/1/1","1/10/1","10/1/1","10/1/12","10/125/1","10/1250/1","10/10/10","10-10+10","10/50/10"};
  /**
   * Expected results for dates2, matched by position like res.
   */
  public static LightDate[]	res2={new LightDate(1,1,1),new LightDate(1,1,10),new LightDate(10,1,1),new LightDate(10,12,1),new LightDate(10,1,125),new LightDate(10,1,1250),new LightDate(10,10,10),new LightDate(10,10,10),new LightDate(10,10,50)};
  public static String[] 	dates3={"01100012"};
  /**
   * Single expected value for the eight-digit input in dates3.
   */
  public static LightDate[]	res3={new LightDate(1,12,1000)};
  public static String[] 	dates4={"01100012","01-1000-12"};
  /**
   * Both inputs in dates4 are expected to give the same date, one written without separators and
   * one with hyphens.
   */
  public static LightDate[]	res4={new LightDate(1,12,1000),new LightDate(1,12,1000)};
  /**
   * Inputs the separator-based scanner is expected to reject, so they have no expected array.
   */
  public static String[] 	errors={"12","12/2","12/","10-10+10+","","kjkj","/12/1","1//1","1/11/","1//","//","1/112/1","112/1/1","11/1/21111"};
  /**
   * Inputs expected to be rejected by the scanner that reads fields without separators.
   */
  public static String[] 	errors2={"010101","1","123","12345","1234567","345jh","12","12/2","12/","10-10+10+","","kjkj","/12/1","1//1","1/11/","1//","//","1/112/1","112/1/1","11/1/21111"};
  // TESTs for TimeScanner
  public static String[] 	times={"2:2:","12:12","1:1","01:10","1:1:1","01:1:1","01:01:1","01:1:01"};
  /**
   * Expected results for times, by position; inputs that omit the seconds, such as "2:2:" or
   * "12:12", expect zero as the last value.
   */
  public static LightTime[]	timeRes={new LightTime(2,2,0),new LightTime(12,12,0),new LightTime(1,1,0),new LightTime(1,10,0),new LightTime(1,1,1),
						 new LightTime(1,1,1),new LightTime(1,1,1),new LightTime(1,1,1)};
  /**
   * Digit-only times; "022" is expected to give the same result as "2:2:".
   */
  public static String[] 	times2={"022","1212","0110","010101",};
  public static LightTime[]	timeRes2={new LightTime(2,2,0),new LightTime(12,12,0),new LightTime(1,10,0),
  							new LightTime(1,1,1)};
  public static String[] 	times3={"022","02:2"};
  public static LightTime[]	timeRes3={new LightTime(2,2,0),new LightTime(2,2,0)};
  /**
   * Inputs the separator-based time scanner is expected to reject.
   */
  public static String[] 	timesError={"22","22:","222:22","22:022:1",":022:1","1::","1:1:123"};
  public static String[] 	timesError2={"1","12","123","1234","12345","123456","1234567"};

  // Run tests
  public static void main(String[] args)  {
   	System.out.println("####>Testing TIME scanner*****************************************");
  	testTimeScanner();
  }

  // Testing methods

  public static void testDateScanner() {

  	System.out.println("-");
  	System.out.println("####>Testing well formed expressions -------------");
  	// Fields are read as day, month, then long year, with separators assumed.
  	testDateScanner(dates,res,new DateScanner(DateScanner.FIELD_DAY, DateScanner.FIELD_MONTH, DateScanner.FIELD_LONG_YEAR, DateScanner.ASSUME_WITH_SEPARATOR));
  	
  	System.out.println("-");
  	System.out.println("####>Testing well formed expressions -------------2");

  	System.out.println("-");
  	System.out.println("####>Testing well formed expressions -------------3");
  	// Day, long year, month without separators; res3 matches reading "01100012" as 01, then 1000,
  	// then 12.
  	testDateScanner(dates3,res3,new DateScanner(DateScanner.FIELD_DAY, DateScanner.FIELD_LONG_YEAR, DateScanner.FIELD_MONTH, DateScanner.ASSUME_WITHOUT_SEPARATOR));
  	
  	System.out.println("-");
  	System.out.println("####>Testing well formed expressions -------------4");
  	testDateScanner(dates3,res3,new DateScanner(DateScanner.FIELD_DAY, DateScanner.FIELD_YEAR, DateScanner.FIELD_MONTH, DateScanner.ASSUME_WITHOUT_SEPARATOR));
  	System.out.println("-");
  	System.out.println("####>Testing bad formed expressions DETECTING SEPARATOR ---------------4");
  	// With separator detection, both the digit-only and hyphenated forms must give the same date.
  	testDateScanner(dates4,res4,new DateScanner(DateScanner.FIELD_DAY, DateScanner.FIELD_LONG_YEAR, DateScanner.FIELD_MONTH, DateScanner.DETECT_SEPARATOR));
  	
  	System.out.println("-");
  	System.out.println("####>Testing bad formed expressions ---------------");
  	System.out.println("-");
  	System.out.println("####>Testing bad formed expressions ---------------2");
  	// A null expected array makes the helper only print what each input produces.
  	testDateScanner(errors2,null,new DateScanner(DateScanner.FIELD_DAY, DateScanner.FIELD_LONG_YEAR, DateScanner.FIELD_MONTH, DateScanner.ASSUME_WITHOUT_SEPARATOR));
  	System.out.println("-");
  	System.out.println("####>Testing other expressions --------------------");
  }

  public static void testTimeScanner() {

  	System.out.println("-");
  	System.out.println("####>Testing well formed expressions -------------");
  	// Separators assumed, so missing trailing fields must default as in timeRes.
  	testTimeScanner(times,timeRes,new TimeScanner(TimeScanner.ASSUME_WITH_SEPARATOR));
  	
  	System.out.println("-");
  	System.out.println("####>Testing well formed expressions -------------2");
  	// Digit-only times checked against timeRes2.
  	testTimeScanner(times2,timeRes2,new TimeScanner(TimeScanner.ASSUME_WITHOUT_SEPARATOR));
  	
  	System.out.println("-");
  	System.out.println("####>Testing well formed expressions, DETECTING SEPARATOR -------------3");
  	// Detection mode must accept both the plain and the separated form.
  	testTimeScanner(times3,timeRes3,new TimeScanner(TimeScanner.DETECT_SEPARATOR));
  	System.out.println("-");
  	System.out.println("####>Testing bad formed expressions -------------");
  	// No expected array, so rejected inputs show as "Error for" lines.
  	testTimeScanner(timesError,null,new TimeScanner(TimeScanner.ASSUME_WITH_SEPARATOR));
  	
  	System.out.println("-");
  	System.out.println("####>Testing bad formed expressions -------------2");
  	testTimeScanner(timesError2,null,new TimeScanner(TimeScanner.ASSUME_WITHOUT_SEPARATOR));
  	
  }
  
  // Auxiliar methods to test against a list of expected values
  public static void testDateScanner(String[] inputs,
								  LightDate[] dates,
								  DateScanner scanner)   {
  	
  	LightDate dd;
  	int len = inputs.length;
  	// The same index i reads inputs and dates, so a non-null dates array must be at least as long
  	// as inputs.
  	for (int i = 0; i < len; i++)
  		try {
  			// A rejected input throws ParseException, caught below so the remaining inputs are
  			// still scanned.
  			dd = scanner.scan(inputs[i]);
  			System.out.print(inputs[i]+" -> "+dd.toString());
  			if (dates!=null) {
            	if (!dd.equals(dates[i])) {
              		System.out.println(" ERROR result must be -> " + dates[i].toString());
            	} else {
              		System.out.println("     OK");
            	}
  			}
  		}// end of try
  		catch (ParseException pe) {
  			// Printing the parser's message shows why each input was rejected.
  			System.out.println("Error for "+inputs[i]+" "+pe.getMessage());
    	}// end of catch
  }
  
  public static void testTimeScanner(String[] inputs,
                                 LightTime[] dates,
                                 TimeScanner scanner)   {

    LightTime dd;
    int len = inputs.length;
    for (int i = 0; i < len; i++)
      try {
        dd = scanner.scan(inputs[i]);
        System.out.print(inputs[i]+" -> "+dd.toString());
        // With no expected array, the condition is false and the else branch prints OK.
        if (dates!=null && !dd.equals(dates[i])) {
              System.out.println(" ERROR result must be -> " + dates[i].toString());
          } else {
              System.out.println("     OK");
          }// end of else
      }// end of try
      catch (ParseException pe) {
        System.out.println("Error for "+inputs[i]+" "+pe.getMessage());
      }// end of catch
  }
  

}
