package dorvaza.config;

import dorvaza.util.Constants;
import dorvaza.util.DPT;
import dorvaza.util.date.DateScanner;
import dorvaza.util.date.ParseException;
import dorvaza.util.date.TimeScanner;
import dorvaza.util.log.Log;
import dorvaza.util.security.ISCipher;
import dorvaza.util.unicode.Converter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Enumeration;

import org.apache.commons.codec.DecoderException;

/**
 * This class is the manager class for the group "tuples". The main function
 * of this class is to parse the string values, retrieved from the configuration
 * 			file, into objects of the appropriate type.
 */
public class GroupManager {

	/** The subject of the beans functionality execution */
	protected Group			group;

	/**
	 * Taken from the group in setGroup. Every string conversion looks up field types here.
	 */
	private GroupSchema		schema;

	/** Key for the XOR password encoding (placeholder values, set the real key here) */
	private static short[]	xorKey	= { 0x00, 0x00, 0x00 };

	// Time and date scanners
	protected static TimeScanner timeScanner = new TimeScanner(TimeScanner.ASSUME_WITH_SEPARATOR);
	/**
	 * Parses day, month and four-digit year with separators, matching the zero-padded
	 * day/month/year text that getStr writes.
	 */
	protected static DateScanner dateScanner = new DateScanner(DateScanner.FIELD_DAY, DateScanner.FIELD_MONTH, DateScanner.FIELD_LONG_YEAR, DateScanner.ASSUME_WITH_SEPARATOR);

	/** Property prefix for properties that are stored unicode encoded */
	public static final String UNICODE_ENABLED_PROP_NAME = "_UEncodedVersion";
	/**
	 * Property to indicate if a List Of Strings is stored as Unicode (not as
	 * unicode esc.)
	 */
	public static final String UNICODE_STB_ENABLED_PROP_NAME = "__unicode";

	/** Property prefix for properties that are stored base 64 encoded */
	public static final String BASE64_ENABLED_PROP_NAME = "_Base64EncodedVersion";
	/**
	 * Property to indicate if a List Of Strings is stored as base 64 (not as
	 * our own encoding)
	 */
	public static final String BASE64_STB_ENABLED_PROP_NAME = "__base64";

	/** Creates a new bean manager for the bean given. */
	public GroupManager(Group group) {
		setGroup(group);
	}

	/**
	 * Creates a new bean manager.
	 */
	public GroupManager() {
		// No group or schema is set yet, so setGroup must be called before any other method.
		group = null;
	}

	/**
	 * Sets group to manage.
	 */
	public void setGroup(Group group) {
		this.group = group;
		// The group must not be null, and its schema is read once here.
		schema = group.getSchema();
	}

	/** Returns the "string" value of a certain field in the associated group. */
	public String getStrValue(String fieldName) {
		Object value;
		if ((value = group.getValue(fieldName)) != null)
			return toDisplayString(value, fieldName);
		else
			return null;
	}

	/** Returns the "string" value of a certain indexed field in the group. */
	public String getStrValue(String fieldName, int index) {
		Object value;
		if ((value = group.getValue(fieldName, index)) != null)
			return toDisplayString(value, fieldName);
		else
			return null;
	}

	/**
	 * Returns the "string" value for the object passed, depending on the type
	 * defined in the schema for the field given, Could be useful for indexed
	 * properties
	 */
	public String getStrValue(String fieldName, Object value) {
		if (value != null)
			return toDisplayString(value, fieldName);
		else
			return null;
	}

	/**
	 * Sets the "string" value of a certain field in the associated group.
	 * "Real" object value (Date, Integer) is calculated depending on the string
	 * given and on the type of the field, as defined in group schema.
	 */
	public void setStrValue(String fieldName, String value)
			throws PropertyVetoException {
		FieldSchema fieldSchema = schema.getFieldSchema(fieldName);
		// A field not in the schema is stored as the raw string, with no conversion.
		if (fieldSchema != null)
			group.setValue(fieldName, getFieldValue(group, fieldSchema, value));
		else
			group.setValue(fieldName, value);
	}

	/** Returns the "string" values of a certain indexed field in the group. */
	public String[] getIndexedStrValue(String fieldName) {
		return getStrArray(group.getIndexedValue(fieldName));
	}

	/**
	 * Sets the "string" values of a certain indexed field in the associated
	 * group. "Real" object values (Date, Integer) are calculated depending on
	 * the string given and on the type of the fields, as defined in the group
	 * schema.
	 */
	public void setIndexedStrValue(String fieldName, String[] value)
			throws PropertyVetoException {
		FieldSchema fieldSchema = schema.getFieldSchema(fieldName);

		// A null array clears the indexed value instead of converting anything.
		if (value == null) {
			group.setIndexedValue(fieldName, null);
			return;
		}

		int size = value.length;
		Object[] tmpValue = new Object[size];
		Object objValue;

		for (int j = 0; j < size; j++) {
			objValue = getFieldValue(group, fieldSchema, value[j]);
			// When conversion yields null (unknown type, or an empty value with a null default),
			// the raw string is kept.
			tmpValue[j] = objValue != null ? objValue : value[j];
		}
		group.setIndexedValue(fieldName, tmpValue);
	}

	/** Returns all allowed values for a certain given field. */
	public String[] getAllowedStrValues(String fieldName) {
		return getStrArray(schema.getFieldSchema(fieldName).getAllowedValues());
	}

	/**
	 * Writes the group to a buffered writer.
	 *
	 * @param writer
	 *            The writer to write to.
	 *
	 * @exception IOException
	 *                If an I/O error occurs writing the group.
	 *
	 * @see #writeTo(PrintWriter, int)
	 */
	public void writeTo(BufferedWriter writer) throws IOException {
		// PrintWriter does not throw on write errors. The overload checks checkError at the end
		// and turns any error into an IOException.
		writeTo(new PrintWriter(writer), 0);
	}

	/**
	 * Writes the group to a buffered writer.
	 *
	 * @param writer
	 *            The writer to write to.
	 * @param tabs
	 *            The number of tabs to write before each line written.
	 *
	 * @exception IOException
	 *                If an I/O error occurs writing the group.
	 */
	public void writeTo(PrintWriter writer, int tabs) throws IOException {
		FieldSchema fieldSchema;
		Enumeration fields = schema.getFields();
		int elementCount;
		int j;
		String itemValue;
		String fieldName;
		Object[] values;

		while (fields.hasMoreElements()) {
			fieldSchema = (FieldSchema) fields.nextElement();
			// With group prefixing, a field "port" in group "db" is stored under the key
			// "db.port".
			if (group.useGroupNameForFields())
				fieldName = group.getName() + "." + fieldSchema.getName();
			else
				fieldName = fieldSchema.getName();
			if (fieldSchema.isIndexed()) {
				// If the group holds no array, the schema's default array is written. Failing
				// that, values are read one by one up to the group's count.
				if ((values = group.getIndexedValue(fieldName)) == null) {
					if ((values = fieldSchema.getDefaultIndexedValue()) != null)
						elementCount = values.length;
					else
						elementCount = group.getIndexedValueCount(fieldName);
				} else
					elementCount = values.length;

				for (j = 0; j < elementCount; j++) {
					if (values != null)
						itemValue = getStrValue(fieldSchema.getName(),
								values[j]);
					else
						itemValue = getStrValue(fieldSchema.getName(), j);
					// Null values are skipped, so their keys are absent from the output.
					if (itemValue != null) {
						itemValue = getValueForStoring(itemValue,
								fieldSchema.getType(), true, true);
						// Produces lines such as "db.hosts.2='value'", one per element.
						println(writer, fieldName + "." + j + "=" + itemValue,
								tabs);
					}
				}
			} else {
				itemValue = getStrValue(fieldSchema.getName());
				if (itemValue != null) {
					itemValue = getValueForStoring(itemValue,
							fieldSchema.getType(), true, true);
					println(writer, fieldName + "=" + itemValue, tabs);
				}
			}
		}
		// Flushes and reports any error that happened during the earlier prints.
		if (writer.checkError()) {
			throw new IOException("I/O Exception occured writing group");
		}
	}

	/** Utility method to get field values from its string representation. */
	public static final Object[] getIndexedFieldValue(Group group,
			FieldSchema fieldSchema, String[] value) throws PropertyVetoException {
		int size = value.length;
		Object[] tmpValue = new Object[size];

		for (int j = size - 1; j >= 0; j--)
			tmpValue[j] = getFieldValue(group, fieldSchema, value[j]);

		return tmpValue;
	}

	/** Utility method to get field values from its string representation. */
	public static final Object getFieldValue(Group group,
			FieldSchema fieldSchema, String value) throws PropertyVetoException {
		if (fieldSchema == null) {
			return null;
		} else {
			Object objVal;
			String[] allowedVals;
			String name = fieldSchema.getName();
			String val = value;

			// Byte, short, long and char types have no case here, so they fall to the default
			// branch and yield null.
			switch (fieldSchema.type) {
			case FieldSchema.TYPE_STRING:
			case FieldSchema.TYPE_PASSWORD:
			case FieldSchema.TYPE_FILE: {
				objVal = val; // Always remains the same
				break;
			}

			case FieldSchema.TYPE_BOOLEAN: {
				objVal = val;
				// An empty or missing value means the field's default.
				if (objVal == null || ((String) objVal).length() == 0)
					objVal = fieldSchema.getDefaultValue();
				else
					objVal = getBoolean(val);
				break;
			}

			case FieldSchema.TYPE_DOUBLE: {
				try {
					if (val == null || val.length() == 0) {
						objVal = fieldSchema.getDefaultValue();
					} else {
						// Accepts "nan" in any letter case, while the Double constructor alone
						// accepts only "NaN".
						if (val.toLowerCase().equals("nan")) {
							objVal = new Double(Double.NaN);
						} else
							objVal = new Double(val);
					}
				} catch (NumberFormatException e) {
					// throwWrongValue always throws, so this assignment is never returned.
					objVal = val;
					throwWrongValue(group, "Wrong realValue for double field", name,
							val);
				}
				break;
			}

			case FieldSchema.TYPE_INTEGER: {
				allowedVals = getStrArray(fieldSchema.getAllowedValues());
				if (allowedVals == null || allowedVals.length == 0) {
					try {
						objVal = val;
						if (val != null && val.length() != 0)
							objVal = new Integer(val);
						else
							objVal = fieldSchema.getDefaultValue();
					} catch (NumberFormatException e) {
						Log.debug("Wrong realValue for integer field " + name
								+ ", value " + val);
						throwWrongValue(group, "Wrong realValue for integer field", name,
								val);
						objVal = val;
					}
				} else {
					// With allowed values, a display string is stored as its position. For allowed
					// {"low","high"}, "high" becomes Integer 1. A numeric string is taken as the
					// position directly, and anything else, including null, gives the default.
					int pos = indexOf(allowedVals, val);
					if (pos == -1) {
						int ppos;
						try {

							ppos = Integer.parseInt(val);
							objVal = new Integer(ppos);
						} catch (NumberFormatException f) {
							objVal = fieldSchema.getDefaultValue();
						}
					} else {
						objVal = new Integer(pos);
					}
				}
				break;
			}

			case FieldSchema.TYPE_TIME: {
				try {
					objVal = val;
					if (val != null && val.length() != 0) {
						objVal = timeScanner.scan(val);
					} else
						objVal = fieldSchema.getDefaultValue();
				} catch (ParseException e) {
					objVal = val;
					throwWrongValue(group, "Wrong realValue for time field", name, val);
				}
				break;
			}

			case FieldSchema.TYPE_DATE: {
				try {
					objVal = val;
					if (val != null && val.length() != 0) {
						objVal = dateScanner.scan(val);
					} else
						objVal = fieldSchema.getDefaultValue();
				} catch (ParseException e) {
					objVal = val;
					throwWrongValue(group, "Wrong realValue for date field", name, val);
				}
				break;
			}

			default: {
				// An unhandled type reports an abnormal condition and returns null.
				objVal = null;
				DPT
						.abnormal("Unknown field type: "
								+ fieldSchema.type);
			}
			}

			return objVal;
		}
	}

	/**
	 * Returns the "string" value for the object given, depending on the type
	 * defined in the schema for the field given
	 */
	private String toDisplayString(Object objValue, String fieldName) {
		FieldSchema fieldSchema = schema.getFieldSchema(fieldName);

		// This is the reverse of the allowed-value mapping in getFieldValue: position 1 shows as
		// "high". Positions out of range fall through to plain text.
		if (fieldSchema != null && fieldSchema.getType() == FieldSchema.TYPE_INTEGER) {
			String[] allowedValues = getAllowedStrValues(fieldName);
			if (allowedValues != null && allowedValues.length > 0) {
				int pos = -1;
				if (objValue instanceof Integer)
					pos = ((Integer) objValue).intValue();
				else if (objValue instanceof String)
					pos = Integer.parseInt(((String) objValue));

				if (pos >= 0 && pos < allowedValues.length)
					return allowedValues[pos];
			}
		}

		return getStr(objValue);
	}

	/** Utility method to throw a correct exception corresponding to a veto. */
	private static void throwWrongValue(Group group, String msg,
			String fieldName, String value) throws PropertyVetoException {
		// Always throws. The event carries the group's current value as the old value and the
		// rejected text as the new one.
		throw new PropertyVetoException(msg + ": " + value,
				new PropertyChangeEvent(group, fieldName, group
						.getValue(fieldName), value));
	}

	/** Utility method to get the value as it has to be stored in the file. */
	public static String getValueForStoring(String value, int type, boolean sep, boolean base64)
	{
		// Stored values are always wrapped in single quotes, so "a b" becomes 'a b'.
		// getStoredValue strips them again.
		StringBuffer bufi = new StringBuffer();
		//insertar la (') simplificada
		short character = '\'';
		bufi.append((char)character);
		String valuei = value;
		if(sep)
		{
			// Text types are escaped before a password is encoded. getStoredValue undoes the two
			// steps in reverse order.
			if (type == FieldSchema.TYPE_PASSWORD || type == FieldSchema.TYPE_FILE || type == FieldSchema.TYPE_STRING)
			{
				valuei = Converter.encodeToJavaUnicodeEsc(value);
			}
		}
		//Encripta un secreto
		if (type == FieldSchema.TYPE_PASSWORD)
		{
			valuei = encodeField(valuei, base64);
		}
		bufi.append(valuei);
		// insertar la (') simplificada
		bufi.append((char)character);
		return bufi.toString();
	}



	/** Utility method to get a value from its stored representation. */
	public static String getStoredValue(String storedVal, int type, boolean sep, boolean base64)
	{
		int slen = storedVal != null ? storedVal.length(): 0;
		String res;
		res = storedVal;
		// Quotes are stripped only when both ends carry one. The text '' becomes an empty string,
		// and an unquoted value passes through unchanged.
		if (slen > 1 && storedVal.charAt(0) == '\'' && storedVal.charAt(slen - 1) == '\'') {
			        if (slen == 2)
			            res = "";
			        else
			            res = storedVal.substring(1, slen - 1);
		}
		// A type of -1 only removes the quotes, with no decoding or unescaping.
		if (type == -1)
		{
			return res;
		}
		if (type == FieldSchema.TYPE_PASSWORD)
		{
			// Decoding comes before unescaping because encoding was applied after escaping. The
			// base64 flag must match the one used when storing.
			res = decodeField(res, base64);
		}
		if(sep)
		{
			if (type == FieldSchema.TYPE_PASSWORD || type == FieldSchema.TYPE_FILE || type == FieldSchema.TYPE_STRING)
			{
				res = Converter.decodeFromJavaUnicodeEsc(res);
			}
		}
		return res;

	}

	/** Utility method for configuration writing. */
	protected static void println(PrintWriter writer, String text, int tabs) {
		int j;

		// Writes exactly "tabs" tab characters. A count of zero or less writes none.
		for (j = tabs - 1; j >= 0; j--)
			writer.print('\t');
		writer.println(text);
	}

	/**
	 * Utility method to get a date from its string representation in
	 * configuration files.
	 */
	protected static Date getDate(String text) {
		int day;
		int month;
		int year;

		try {
			// Reads fixed positions: day at 0-1, month at 3-4, year at 6-9, whatever the
			// separators are. Any failure is logged and gives null.
			day = Integer.parseInt(text.substring(0, 2));
			month = Integer.parseInt(text.substring(3, 5));
			year = Integer.parseInt(text.substring(6, 10));

			// The Date constructor takes the year minus 1900 and a zero-based month.
			return new Date(year - 1900, month - 1, day);
		} catch (Exception e) {
			Log.error("Exception occured parsing date (" + text + "): "
					+ e.toString());
			return null;
		}
	}

	/**
	 * Utility method to get a boolean from its string representation in
	 * configuration files.
	 */
	protected static Boolean getBoolean(String text) {
		return new Boolean(text);
	}

	/**
	 * Utility method to filter strings according to rules of configuration
	 * files.
	 */
	protected static String filterString(String str, String what) {
		int index;
		int whatLength;

		index = str.indexOf(what);
		whatLength = what.length();
		while (index != -1) {
			// Every occurrence of "what" is replaced by the literal marker "<nl>", so stored
			// values stay on one line.
			str = str.substring(0, index) + "<nl>"
					+ str.substring(index + whatLength);
			index = str.indexOf(what);
		}

		return str;
	}

	/** Utility method to get a "string" representation for a value. */
	protected static String getStr(Object value) {
		String str;
		if (value instanceof Date) {
			Date date = (Date) value;
			int day, month, year;
			day = date.getDate();
			month = date.getMonth() + 1;
			year = date.getYear() + 1900;
			StringBuffer valueStr = new StringBuffer();
			// Day and month are zero-padded, so day 5 of month 3 is written "05/03/" followed by
			// the year.
			if (day < 10)
				valueStr.append('0');
			valueStr.append(day + "/");
			if (month < 10)
				valueStr.append('0');
			valueStr.append(month + "/");
			valueStr.append(year);
			str = valueStr.toString();
		} else {
			str = value.toString();
			// Replace the configured os line separator by <nl>
			String separator = Constants.LINE_SEPARATOR;
			// The whole separator is replaced first, so "a\r\nb" becomes "a<nl>b" rather than
			// "a<nl><nl>b". Its single characters and "\n" are replaced afterwards to catch stray
			// line breaks.
			str = filterString(str, separator);

			if (separator.length() > 1) {
				int l = separator.length();
				for (int i = l - 1; i >= 0; i--) {
					str = filterString(str, separator.substring(i, i + 1));
				}
			}
			str = filterString(str, "\n");
		}
		return str;
	}

	/**
	 * Utility method to get a array of "string" representations for an array of
	 * values.
	 */
	protected static String[] getStrArray(Object[] objs) {
		int size = objs == null ? 0 : objs.length;
		String[] strArray;

		// A null or empty array gives null, not an empty array. Callers test for null.
		if (size == 0)
			return null;

		strArray = new String[size];
		for (int j = size - 1; j >= 0; j--) {
			if (objs[j] != null)
				strArray[j] = getStr(objs[j]);
			else
				strArray[j] = null;
		}
		return strArray;
	}

	protected static int indexOf(String[] values, String value) {
		if (value == null)
			return -1;

		// Scans from the end, so duplicate allowed values resolve to the last position.
		for (int j = values.length - 1; j >= 0; j--) {
			if (value.equals(values[j]))
				return j;
		}

		return -1;
	}

	/** Method to code a field before writing */
	private static String encodeField(String value, boolean base64) {
		// The base64 flag chooses between the cipher and XOR. Reading must use the same flag.
		if(base64)
		{
			return encryptBase64(value);
		}
		else
			return xorWithKey(value);
	}

	/** Method to decode a field after reading */
	private static String decodeField(String value, boolean base64) {
		if(base64)
		{
			return decryptBase64(value);
		}
		else
			return xorUnscramble(value);
	}

	/**
	 * Encrypts a string and returns it base64 encoded.
	 *
	 * @param str
	 *            The value to encrypt
	 * @return The encrypted, base64 encoded value
	 */
	private static final String encryptBase64(String str) {
		String strEncoded = ISCipher.getInstance().encBase64(str);
		return strEncoded;
	}

	/**
	 * Decrypts a base64 encoded encrypted string.
	 *
	 * @param strEncoded
	 *            The encrypted, base64 encoded value
	 * @return The decrypted value, or null if it can't be decoded
	 */
	private static final String decryptBase64(String strEncoded) {
		String strDecrypted;
		try {
			strDecrypted = ISCipher.getInstance().decBase64(strEncoded);
		} catch (DecoderException e) {
			// A value that cannot be decoded becomes null.
			strDecrypted = null;
			Log.debug(e);
			Log.error("Can't get the encoded field value. Error: " + e.getMessage());
		}
		return strDecrypted;
	}

	private static final String xorWithKey(String originalStr) {
		StringBuffer encodedStr = new StringBuffer();
		short chr;
		int i = 0;
		int pos;
		int len = originalStr.length();

		while (i < len) {
			chr = (short) originalStr.charAt(i);
			// The key repeats every xorKey.length characters. XOR is its own inverse, so the same
			// routine both encodes and decodes.
			pos = i % xorKey.length;
			chr = (short) (chr ^ xorKey[pos]);
			encodedStr.append((char) chr);
			i++;
		}

		return encodedStr.toString();
	}

	private static final String xorUnscramble(String garbledStr) {
		return xorWithKey(garbledStr);
	}
}
