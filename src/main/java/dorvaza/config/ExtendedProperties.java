package dorvaza.config;

import dorvaza.util.log.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Properties;
import java.util.Vector;

/**
 * A properties implementation that keeps the insertion order of keys.
 *
 * When saved, keys are grouped under comments with their '.'-separated 
 * parent path, and '=' characters in keys and values are escaped.
 */
public class ExtendedProperties extends Properties {

	/**
	 * A list that keeps the original insertion order of each key.
	 */
	private Vector insertionOrder = new Vector();

	/**
	 * Constructor
	 */
	public ExtendedProperties() {
		super();
	}

	/**
	 * Constructor
	 */
	public ExtendedProperties(Properties props) {
		super(props);
	}

	/**
	 * Create or update a key with the value. A new key is appended to the 
	 * insertion order; an updated key keeps its position.
	 *
	 * @param key the key of putted value
	 * @param val the value that will be put
	 * @return the old key value
	 */
	public Object put(Object key, Object val) {
		Object obj;
		// Properties holds no null values, so a null return means the key is new. Updating a key
		// keeps its first position.
		if ((obj = super.put(key, val)) == null)
			insertionOrder.addElement(key);
		return obj;
	}

	/**
	 * Loads properties from an input stream. These properties are added to 
	 * the existing list so all values with the same key will be overwritten.
	 *
	 * @param source the input stream from which the parameters should be
	 *               loaded
	 * @exception IOException the source cannot be read
	 */
	public void load(InputStream source) throws IOException {
		// Uses the same ISO8859_1 encoding as save.
		BufferedReader br = new BufferedReader(new InputStreamReader(source, "ISO8859_1"));
		String line;
		String key;
		String val;
		while ((line = br.readLine()) != null) {
			line = line.trim();
			// Comment lines and lines without an unescaped '=' are skipped. Blank lines fail the
			// separator test.
			if (line.startsWith("#") || (key = parseKey(line)) == null ||
				   	(val = parseValue(line)) == null)
				continue;
			// Goes through put, so keys from the file are kept in file order.
			put(key, val);
		}
	}

	/**
	 * Save the list of properties to the output stream.
	 *
	 * @param dest destination stream for the properties
	 * @param comment descriptive comment to be added before properties
	 */
	public void save(OutputStream dest, String comment) {

		PrintWriter pw = null;

		try {
			// Opened with auto-flush, so each println is written out.
			pw = new PrintWriter(
					new BufferedWriter(
						new OutputStreamWriter(dest, "ISO8859_1")), true);
		} catch (UnsupportedEncodingException e) {
			Log.error(e.toString());
			return;
		}

		if (comment != null) {
			pw.println("#" + comment);
			pw.println();
		}

		String key;
		String prefix;
		int keyCount = insertionOrder.size();
		int i = 0;
		String prevPrefix = null;
		while (i < keyCount) {
			key = (String)insertionOrder.elementAt(i);
			prefix = parentPath(key);
			// A comment is written only when the parent path changes. Keys "a.x", "a.y", "b.z"
			// give "#a" before the first two and "#b" before the third. Keys without a dot get no
			// comment and keep the previous one.
			if (prefix != null && (prevPrefix == null || !prevPrefix.equals(prefix))) {
				prevPrefix = prefix;
				pw.println();
				pw.println("#" + prevPrefix);
			}
			// Values are escaped like keys, so an '=' inside a value does not move the separator
			// on reload.
			pw.println(escapeKey(key) + "=" + escapeKey(getProperty(key)));
			++i;
		}

		pw.flush();
	}

	/**
	 * @return key in the <code>str</code> line or <i>null</i> if the line 
	 * doesn't contain key. Leading and ending whitespaces are truncated. 
	 */
	private static String parseKey(String str) {
		int sep = indexOfSeparator(str);
		// The key ends at the first '=' with no backslash before it. For "a\=b=c" the key is
		// "a=b".
		return sep == -1 ? null : unescapeKey(str.substring(0, sep)).trim();
	}

	/**
	 * @return value in the <code>str</code> line or <i>null</i> if the line 
	 * is invalid. Leading and ending whitespaces are truncated. 
	 */
	private static String parseValue(String str) {
		int sep = indexOfSeparator(str);
		if (sep == -1)
			return null;
		try {
			return unescapeKey(str.substring(sep + 1)).trim();
		} catch (IndexOutOfBoundsException e) {
			return null;
		}
	}

	/**
	 * Escape '=' characters in the key but don't touch other characters in the key. 
	 */
	private static String escapeKey(String key) {
		if (key == null)
			return null;
		// After a backslash is inserted, the '=' moves one place right, so the search resumes two
		// places on. "a=b" becomes "a\=b".
		for (int i = -2; (i = key.indexOf('=', i + 2)) != -1;)
			key = key.substring(0, i) + "\\" + key.substring(i);
		return key;
	}

	/**
	 * Remove the escapes added to '=' characters by the method 
	 * <code>escapeKey</code>.
	 */
	private static String unescapeKey(String key) {
		if (key == null)
			return null;
		// After a backslash is removed, i stays where it was and now points at the '=', so the
		// next search goes past it. A backslash not followed by '=' is kept.
		for (int i = -1; (i = key.indexOf('\\', i)) != -1;) {
			if (i < key.length() - 1 && key.charAt(i + 1) == '=')
				key = key.substring(0, i) + key.substring(i + 1);
			else
				++i;
		}
		return key;
	}

	/**
	 * @return Position at which the separator is located or -1 id it is not 
	 * located.
	 */
	private static int indexOfSeparator(String line) {
		if (line == null)
			return -1;
		int sep = -1;
		while ((sep = line.indexOf('=', sep + 1)) != -1) {
			// An '=' preceded by a backslash is escaped and is not the separator.
			if (sep > 0 && line.charAt(sep - 1) == '\\')
				continue;
			break;
		}
		return sep;
	}

	/**
	 * @return the part of the key before its last '.', or <i>null</i> if 
	 * the key contains no '.'.
	 */
	private static String parentPath(String key) {
		int ls = key.lastIndexOf('.');
		// Uses the last dot: "a.b.c" gives "a.b".
		return ls == -1 ? null : key.substring(0, ls);
	}

}
