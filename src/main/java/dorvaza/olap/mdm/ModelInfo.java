/*
 * Model metadata record. It extends the ObjectInfo field schema with domain, password, cube name,
 * input set and help link fields, and keeps a day-based execution schedule. setPeriod installs a
 * ValueRef and seeds the schedule through setLastExecution. Callers then ask verifyPeriod whether
 * a run is due and record each run with setLastExecution. Both methods apply the same hour
 * cut-off, so they agree on which day counts as the current one. Field values live in the
 * inherited group through setValue/getValue, and the password is XOR-coded on write and decoded on
 * read.
 */
package dorvaza.olap.mdm;

import dorvaza.config.FieldSchema;
import dorvaza.config.GroupSchema;

import java.beans.PropertyVetoException;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;

public class ModelInfo extends ObjectInfo implements Serializable {

	// -------------------------------------------------------
	// status variables

	public String lastExecutionType;

	/**
	 * Time passed to the latest setLastExecution call; lastExecutionType beside it holds Update,
	 * Create or Nothing for the same call.
	 */
	public Date lastExecutionDate;

	/**
	 * Result codes of verifyModifications, also passed to setLastExecution as the run type; any
	 * other value is recorded as Nothing.
	 */
	public static final int NO_ACTION = 0;

	public static final int UPDATE = 1;

	public static final int CREATE = 2;

	static final long serialVersionUID = 1L;

	// -------------------------------------------------------
	// instance variables

	protected ExecutionDef execDef;

	protected long modified[];

	protected ValueRef period = null;

	/**
	 * Zero-based weekday (Sunday is 0) of the next due day, stored by setLastExecution for
	 * KIND_SINGLE periods.
	 */
	protected int lastDay;

	/**
	 * Next due date after the last run, stored by setLastExecution for KIND_PAIR periods and
	 * stepped forward by verifyPeriod.
	 */
	protected Calendar lastCalendar;

	// -------------------------------------------------------
	// basic methods

	public ModelInfo() {
		this(null);
	}

	public ModelInfo(SName sName) {
		super("Model", sName);
	}

	// -------------------------------------------------------

	public GroupSchema createSchema(String groupName) {

		// Parent fields come first; the names added here are the keys used by this class's getters
		// and setters. helpURL defaults to null while the others default to an empty string.
		GroupSchema schema = super.createSchema(groupName);

		schema.addFieldSchema(new FieldSchema("domain", "", false,
				FieldSchema.TYPE_STRING));
		schema.addFieldSchema(new FieldSchema("password", "", false,
				FieldSchema.TYPE_STRING));
		schema.addFieldSchema(new FieldSchema("cubeName", "", false,
				FieldSchema.TYPE_STRING));
		schema.addFieldSchema(new FieldSchema("currentInputSet", "", false,
				FieldSchema.TYPE_STRING));
		schema.addFieldSchema(new FieldSchema("helpURL", null, false,
				FieldSchema.TYPE_STRING));

		return schema;
	}

	// ---------------------------------------------------------
	public int verifyModifications(CubeDef cube) {

		boolean updateRequired = false;

		// any external format means an update is required
		for (int i = 0, Len = cube.numberOfExternalFormats(); i < Len; ++i) {
			cube.getExternalFormat(i);
			// The flag is set on the first pass, so the result is UPDATE whenever the cube has one
			// or more external formats and NO_ACTION when it has none.
			updateRequired = true;
		}

		return updateRequired ? UPDATE : NO_ACTION;
	}

	// ---------------------------------------------------------
	public void setExecutionDef(ExecutionDef execDef) {
		this.execDef = execDef;
	}

	public ExecutionDef getExecutionDef() {
		return execDef;
	}

	// ---------------------------------------------------------
	
	public java.lang.String getCurrentInputSet() {
		return (java.lang.String) getValue( "currentInputSet");
	}
	
	public void setCurrentInputSet (String value) {
		try {
			// A vetoed change is swallowed here and in the other setters, so callers get no signal
			// that the value was refused.
			setValue("currentInputSet", value);
		} catch (PropertyVetoException ex){}
	}
	
	public void setPeriod(ValueRef value) {
		// Replacing the period reseeds the schedule from the current time in a fixed UTC-3 zone
		// with NO_ACTION; passing null skips the seeding because setLastExecution returns at once.
		this.period = value;

		// inicializa el last execution
		setLastExecution(new GregorianCalendar(new SimpleTimeZone(-3 * 60 * 60
				* 1000, "GMT")), ModelInfo.NO_ACTION);
	}

	public boolean verifyPeriod(Calendar now) {
		if (period == null)
			return true;

		// Works on a copy so the caller's calendar is not shifted by the day advance below.
		now = (Calendar) now.clone();
		int hour = now.get(Calendar.HOUR_OF_DAY);
		{
			// At or past the hour in period.value the run counts as done for the day, so the check
			// looks at the next day. With value 6, Tuesday 10:00 becomes Wednesday, while
			// Wednesday 05:00 stays Wednesday.
			if (hour >= period.value)
				// hoy ya se ejecuto => debemos preguntar como para mañana
				now.add(Calendar.DATE, 1);
		}
		switch (period.kind) {
		case ValueRef.KIND_SINGLE: {
			// Due unless the target weekday equals the one stored by setLastExecution. With value
			// 6, a run on Tuesday 08:00 stores lastDay 3 (Wednesday). A check on Tuesday 10:00 or
			// Wednesday 05:00 maps to 3 and returns false; Wednesday 07:00 maps to Thursday, 4,
			// and returns true.
			return lastDay != (now.get(Calendar.DAY_OF_WEEK) - 1);

		}
		case ValueRef.KIND_PAIR: {
			// busca el siguiente día que toca
			Calendar lc = lastCalendar;
			// Steps the stored calendar forward one day at a time until its zero-based weekday
			// equals period.start.
			for (int day = lc.get(Calendar.DAY_OF_WEEK) - 1; day != period.start; day = lc
					.get(Calendar.DAY_OF_WEEK) - 1)
				lc.add(Calendar.DATE, 1);

			// hora en cero
			now.set(Calendar.HOUR_OF_DAY, 0);
			lc.set(Calendar.HOUR_OF_DAY, 1);
			// The target day at hour 0 is after the found start day at hour 1 only from the
			// following day onward, so the start day itself is not yet due.
			return now.after(lc);
		}
		default: {
			// Kinds other than single and pair are always treated as due.
			return true;
		}
		}
	}

	public void setLastExecution(Calendar when, int type) {
		// Without a period nothing is recorded, not even the type and date fields.
		if (this.period == null)
			return;

		Calendar next = (Calendar) when.clone();
		int hour = when.get(Calendar.HOUR_OF_DAY);
		{
			// Same cut-off as verifyPeriod, so a run at or after period.value is booked against
			// the next day.
			if (hour >= period.value)
				// hoy ya se executo => debemos establecer para mañana
				next.add(Calendar.DATE, 1);
		}
		switch (period.kind) {
		case ValueRef.KIND_SINGLE: {
			this.lastDay = next.get(Calendar.DAY_OF_WEEK) - 1; // 0-based
		}
			break;
		case ValueRef.KIND_PAIR: {
			this.lastCalendar = next;
		}
			break;
		}
		// Maps UPDATE and CREATE to their names; NO_ACTION and any other code become Nothing.
		this.lastExecutionType = type == UPDATE ? "Update"
				: type == CREATE ? "Create" : "Nothing";
		// The date keeps the real run time, not the shifted day.
		this.lastExecutionDate = when.getTime();

	}

	// ---------------------------------------------------------
	public void setDomain(String value) {
		try {
			setValue("domain", value);
		} catch (PropertyVetoException ex) {
		}
	}

	public String getDomain() {
		return (String) getValue("domain");
	}
	
	public void setPassword( String value) {
		try {
			// Stored XOR-coded; getPassword reverses it, and null passes through both directions
			// unchanged.
			setValue( "password", encode( value));
		} catch (PropertyVetoException ex){}
	}			
	public String getPassword() { return decode( (String) getValue( "password")); }
	
	public void setName( String value) {
		try {
			// The name is kept under the cubeName field.
			setValue( "cubeName", value);
		} catch (PropertyVetoException ex){}
	}
	public String getName() { return (String) getValue( "cubeName"); }

	 public void setHelpURL (String newValue) {
			try {
				setValue ("helpURL", newValue);
			} catch (PropertyVetoException ex){}
	 }
	
	 public String getHelpURL() { return (String) getValue( "helpURL"); }
	
	//---------------------------------------------------------
	private static int CODING_MASK = 0xfb;
	/**
	 * XORs each character with CODING_MASK. Applying the same mask twice restores the value, so
	 * decode performs the identical operation.
	 */
	private static String encode (String text) {
		if (text==null) return text;
		String strCoded = "";
		for (int i=0; i<text.length(); ++i)
			strCoded += (char) (text.charAt(i)^CODING_MASK);
		return strCoded;	
	}

	/**
	 * Mirror of encode: XOR with the same mask again returns the original characters.
	 */
	private static String decode (String codedText)	{
        if (codedText==null) return codedText;
        String strDecoded = "";
        for (int i=0; i<codedText.length(); ++i) 
                strDecoded += (char) (codedText.charAt(i)^CODING_MASK);
        return strDecoded;
	}                                

}
