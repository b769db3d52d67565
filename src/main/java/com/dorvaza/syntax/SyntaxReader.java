/*
 * Rebuilds a tree from its text, one trimmed line at a time: getObject reads the root header and
 * hands it to readNode, which calls itself for each nested header. For each node, readNode makes
 * the builder by reflection, gives it the environment, the object class when it is an
 * IntrospectorSTB, and the version, then fills its group from attribute lines and adds each child
 * once its closing brace is read. Values of indexed fields come as "name.N" lines; they are
 * gathered and set together before each child and at the end of the node. The filter may leave out
 * nodes, attributes or versions; a node left out is passed over by counting braces. getObject
 * closes the input, so a reader gives one tree.
 */
package com.dorvaza.syntax;

import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import dorvaza.config.FieldSchema;
import dorvaza.config.Group;
import dorvaza.config.GroupManager;
import dorvaza.config.GroupSchema;

/**
 * Reads the text SyntaxWriter writes and builds its tree again; getObject gives the object of
 * the root. Each node is made with the no-argument constructor of its class, given the
 * environment, its version and its attributes, then its children, each added once complete.
 */
public class SyntaxReader {

	private BufferedReader in;
	private SyntaxFilter filter;
	private Object env;
	/**
	 * Counts every line read, blank ones too, so that error messages name the line.
	 */
	private int lineNumber;

	public SyntaxReader(String fileName) throws IOException {
		this(new InputStreamReader(new FileInputStream(fileName), "UTF-8"));
	}

	public SyntaxReader(Reader reader) {
		in = (reader instanceof BufferedReader) ? (BufferedReader) reader
				: new BufferedReader(reader);
	}

	public void setSyntaxFilter(SyntaxFilter filter) {
		this.filter = filter;
	}

	public void setEnvironment(Object env) {
		this.env = env;
	}

	/**
	 * Reads the tree; null for an empty text or a root the filter leaves out.
	 */
	public Object getObject() throws IOException, SyntaxException {
		try {
			String line = nextLine();
			if (line == null)
				return null;
			SyntaxTreeBuilder root = readNode(line, null);
			// Only one root is allowed: any non-blank line after its closing brace is an error.
			if (nextLine() != null)
				throw error("Text after the end of the tree");
			return root == null ? null : root.getObject();
		} catch (SyntaxTreeBuilderException e) {
			throw error(e.getMessage());
		} finally {
			// The input is closed on errors too.
			in.close();
		}
	}

	private String nextLine() throws IOException {
		String line;
		do {
			line = in.readLine();
			// Counted before the end test, so an error at the end of the text names one line past
			// the last.
			lineNumber++;
			if (line == null)
				return null;
			line = line.trim();
		} while (line.length() == 0);
		return line;
	}

	private SyntaxException error(String message) {
		return new SyntaxException("Line " + lineNumber + ": " + message);
	}

	/**
	 * Reads the node whose header is line, up to its closing brace; null when the filter
	 * leaves it out or keeps it out of its parent.
	 */
	private SyntaxTreeBuilder readNode(String line, SyntaxTreeBuilder parent)
			throws IOException, SyntaxException, SyntaxTreeBuilderException {
		if (!line.endsWith("{"))
			throw error("Node expected: " + line);
		// A header "C 1.0 java.awt.Color foreground {" gives class C, version 1.0 and stack
		// {"java.awt.Color", "foreground"}.
		StringTokenizer st = new StringTokenizer(line.substring(0, line.length() - 1));
		if (st.countTokens() < 2)
			throw error("Node without class or version: " + line);
		String className = st.nextToken();
		String version = st.nextToken();
		String[] stack = null;
		if (st.hasMoreTokens()) {
			stack = new String[st.countTokens()];
			for (int i = 0; i < stack.length; i++)
				stack[i] = st.nextToken();
		}
		if (filter != null && !filter.startObject(className, stack)) {
			skipNode();
			return null;
		}

		SyntaxTreeBuilder stb;
		try {
			// The node class needs a no-argument constructor that newInstance can reach.
			stb = (SyntaxTreeBuilder) Class.forName(className).newInstance();
		} catch (Exception e) {
			throw error("Can not create a node of class " + className + ": " + e);
		}
		stb.setEnvironment(env);
		if (stb instanceof IntrospectorSTB) {
			if (stack == null)
				throw error("No object class for " + className);
			((IntrospectorSTB) stb).init(stack[0]);
		}
		if (filter == null || filter.controlVersion(className, stack, version))
			stb.setVersion(version);

		// Taken after init, because the group of an IntrospectorSTB is chosen there: its simple
		// group, itself, or null when its object could not be made.
		Group group = stb.getGroup();
		boolean unicode = false, base64 = false;
		Hashtable indexed = new Hashtable();
		while (true) {
			line = nextLine();
			if (line == null)
				throw error("Missing \"}\" of " + className);
			if (line.equals("}"))
				break;
			int eq = line.indexOf('='), sp = line.indexOf(' ');
			// An attribute has '=' after its first character and before any space: "width=10" is
			// one, but "x = 5" is read as a child header and fails.
			if (eq > 0 && (sp < 0 || eq < sp)) {
				String name = line.substring(0, eq), value = line.substring(eq + 1);
				// The flags are set before the filter is asked, and hold only for the later
				// attributes of this node.
				if (name.equals(GroupManager.UNICODE_STB_ENABLED_PROP_NAME))
					unicode = true;
				else if (name.equals(GroupManager.BASE64_STB_ENABLED_PROP_NAME))
					base64 = true;
				FieldSchema fs = field(group, name);
				int type = (fs == null) ? -1 : fs.getType();
				if (filter != null && !filter.processAttribute(className, stack, name, type, value))
					continue;
				setValue(group, name, fs, value, unicode, base64, indexed);
			} else {
				// Sets the indexed values gathered so far, and clears them, before the child.
				setIndexed(group, indexed, unicode, base64);
				SyntaxTreeBuilder child = readNode(line, stb);
				if (child != null) {
					if (stb instanceof IntrospectorSTB)
						((IntrospectorSTB) stb).addChild(lastWord(line), child);
					else
						stb.addChild(child);
				}
			}
		}
		setIndexed(group, indexed, unicode, base64);
		// Even when the filter says no here, the whole node has already been read.
		if (filter != null && !filter.endObject(className, stack, stb))
			return null;
		return stb;
	}

	private static String lastWord(String header) {
		StringTokenizer st = new StringTokenizer(header.substring(0, header.length() - 1));
		String w = null;
		while (st.hasMoreTokens())
			w = st.nextToken();
		return w;
	}

	private void skipNode() throws IOException, SyntaxException {
		// The header is already read, so the count starts at one open brace.
		int depth = 1;
		while (depth > 0) {
			String line = nextLine();
			if (line == null)
				throw error("Missing \"}\"");
			int eq = line.indexOf('='), sp = line.indexOf(' ');
			if (line.equals("}"))
				depth--;
			else if (line.endsWith("{") && !(eq > 0 && (sp < 0 || eq < sp)))
				depth++;
		}
	}

	private static FieldSchema field(Group group, String name) {
		GroupSchema schema = (group == null) ? null : group.getSchema();
		return (schema == null) ? null : schema.getFieldSchema(name);
	}

	/**
	 * A field of the schema takes its typed value; "name.N" of an indexed field of the schema is
	 * kept for setIndexed; any other attribute is set as written, for the node to decode.
	 */
	private void setValue(Group group, String name, FieldSchema fs, String value,
			boolean unicode, boolean base64, Hashtable indexed) throws SyntaxException {
		// Without a group nothing is set; a name beginning "__" that is not in the schema is
		// dropped.
		if (group == null || fs == null && name.startsWith("__"))
			return;
		try {
			if (fs != null && !fs.isIndexed()) {
				String stored = GroupManager.getStoredValue(value, fs.getType(), unicode, base64);
				group.setValue(name, GroupManager.getFieldValue(group, fs, stored));
				return;
			}
			int dot = name.lastIndexOf('.');
			FieldSchema ifs = (dot > 0) ? field(group, name.substring(0, dot)) : null;
			// "colors.2", when "colors" is an indexed field and "colors.2" is not a field itself,
			// is kept at index 2, with the Vector grown to three elements and the gaps left null.
			if (fs == null && ifs != null && ifs.isIndexed() && isNumber(name.substring(dot + 1))) {
				String base = name.substring(0, dot);
				Vector v = (Vector) indexed.get(base);
				if (v == null)
					indexed.put(base, v = new Vector());
				int i = Integer.parseInt(name.substring(dot + 1));
				if (v.size() <= i)
					v.setSize(i + 1);
				v.setElementAt(value, i);
				return;
			}
			// Neither a plain field nor an index: set as the written string.
			group.setValue(name, value);
		} catch (PropertyVetoException e) {
			throw error("Wrong value for " + name + ": " + e.getMessage());
		}
	}

	private void setIndexed(Group group, Hashtable indexed, boolean unicode, boolean base64)
			throws SyntaxException {
		for (java.util.Enumeration e = indexed.keys(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			Vector v = (Vector) indexed.get(name);
			FieldSchema fs = field(group, name);
			Object[] values = new Object[v.size()];
			try {
				for (int i = 0; i < values.length; i++) {
					String s = (String) v.elementAt(i);
					if (s != null)
						values[i] = GroupManager.getFieldValue(group, fs, GroupManager
								.getStoredValue(s, fs.getType(), unicode, base64));
				}
				group.setIndexedValue(name, values);
			} catch (PropertyVetoException ex) {
				throw error("Wrong value for " + name + ": " + ex.getMessage());
			}
		}
		// Cleared so that the next call does not set the same values again.
		indexed.clear();
	}

	private static boolean isNumber(String s) {
		// An empty suffix, as in "name.", is not an index.
		if (s.length() == 0)
			return false;
		for (int i = 0; i < s.length(); i++)
			if (!Character.isDigit(s.charAt(i)))
				return false;
		return true;
	}
}
