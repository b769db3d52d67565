/*
 * Carries a warning message together with a type that says whether it is added, removed, or
 * whether all warnings are reset. The message text is kept by StandardEvent, and the localized
 * warning strings are loaded once from a shared resource bundle.
 */
package dorvaza.o3.browser;

import dorvaza.o3.browser.model.StandardEvent;
import dorvaza.util.I18N;

/**
 * Warning Messages are used to notify the user of certain Events.
 */
class WarningEvent extends StandardEvent 
{
	private int type; // add, remove, reset
	/**
	 * Must stay above the message constants, because their static initializers call getI18N(),
	 * which would otherwise return null.
	 */
	protected static I18N resources =
		new I18N("dorvaza.o3.browser.msg.explorer");
	// types of warning messages
	public static final int ADD = 0;
	public static final int REMOVE = 1;
	public static final int RESET = 2;

	// localized warning messages
	public static final String NaN_WARNING =
		getI18N().getString("NaNWarning");
	public static final String NEGATIVE_FILTER_WARNING =
		getI18N().getString("NegativeFilterWarning");
	public static final String NEGATIVE_ABSOLUTE_WARNING =
		getI18N().getString("NegativeAbsoluteWarning");
	public static final String SECURITY_WARNING =
		getI18N().getString("SecurityWarning");
	public static final String MEASURE_SCOPE_WARNING =
		getI18N().getString("MeasureScopeWarning");

	/**
	 * The type defaults to ADD.
	 */
	public WarningEvent(String message) 
	{
		this(message, ADD);
	}

	public WarningEvent(String message, int type) 
	{
		super(message);
		this.type = type;
	}

	public int getType() 
	{
		return type;
	}

	public void setType(int type) 
	{
		this.type = type;
	}

	/**
	 * For RESET and unknown types the method returns fixed text without the message; ADD and
	 * REMOVE put a prefix before it.
	 */
	public String toString() 
	{
		StringBuffer sb = new StringBuffer("");
		switch(type) 
		{
			case ADD : sb.append("Add Warning Message: "); break;
			case REMOVE : sb.append("Remove Warning Message: "); break;
			case RESET : return "Reset Warning Messages";
			default : return "Error: TYPE UNKNOWN";
		}
		sb.append(getMessage());
		return sb.toString();
	}

	protected static I18N getI18N() 
	{
		return resources;
	}
}
