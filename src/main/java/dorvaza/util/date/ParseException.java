package dorvaza.util.date;

/**
 * Error produced by format problems in strings representing dates or time values.
 */
public class ParseException extends Exception 
{
	/**
	 * Only code in this package can create the exception.
	 */
	ParseException(String msg) 
	{
		super(msg);
	}
}
