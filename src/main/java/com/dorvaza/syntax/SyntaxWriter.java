package com.dorvaza.syntax;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Enumeration;

import dorvaza.config.FieldSchema;
import dorvaza.config.Group;
import dorvaza.config.GroupManager;
import dorvaza.config.GroupSchema;

/**
 * Writes a syntax tree as text, one node a block:
 * <pre>
 * class version [word...] {
 *     __unicode='1'
 *     __base64='1'
 *     field='value'
 *     indexedField.0='value'
 *     child nodes...
 * }
 * </pre>
 * The words after the version are, for an IntrospectorSTB, the class of its object, and for
 * the child of an IntrospectorSTB, the property it fills. Values are stored as GroupManager
 * stores them (strings with unicode escapes, passwords encoded), which the two marks tell.
 */
public class SyntaxWriter {

	private SyntaxTreeBuilder root;
	private String fileName;
	private PrintWriter out;

	public SyntaxWriter(SyntaxTreeBuilder root, String fileName) {
		this.root = root;
		this.fileName = fileName;
	}

	public SyntaxWriter(SyntaxTreeBuilder root, PrintWriter out) {
		this.root = root;
		this.out = out;
	}

	/**
	 * Writes the whole tree; a file given by name is closed at the end, a writer is only
	 * flushed.
	 */
	public void writeTree() throws IOException {
		if (out != null) {
			write(root, null, 0, out);
			out.flush();
			if (out.checkError())
				throw new IOException("I/O error writing the syntax tree");
			return;
		}
		PrintWriter w = new PrintWriter(new OutputStreamWriter(new FileOutputStream(fileName),
				"UTF-8"));
		try {
			write(root, null, 0, w);
		} finally {
			w.close();
		}
		if (w.checkError())
			throw new IOException("I/O error writing " + fileName);
	}

	private void write(SyntaxTreeBuilder stb, String property, int tabs, PrintWriter w) {
		StringBuffer header = new StringBuffer(stb.getClass().getName());
		header.append(' ').append(stb.getVersion() == null ? "1.0" : stb.getVersion());
		if (stb instanceof IntrospectorSTB)
			header.append(' ').append(((IntrospectorSTB) stb).getObjectClass());
		if (property != null)
			header.append(' ').append(property);
		line(w, tabs, header.append(" {").toString());

		Group group = stb.getGroup();
		if (group != null && group.getSchema() != null) {
			line(w, tabs + 1, GroupManager.UNICODE_STB_ENABLED_PROP_NAME + "='1'");
			line(w, tabs + 1, GroupManager.BASE64_STB_ENABLED_PROP_NAME + "='1'");
			writeValues(group, tabs + 1, w);
		}

		SyntaxTreeBuilder child;
		while ((child = stb.getNextChild()) != null) {
			String childProperty = (stb instanceof IntrospectorSTB) ? ((IntrospectorSTB) stb)
					.getChildProperty() : null;
			write(child, childProperty, tabs + 1, w);
		}
		line(w, tabs, "}");
	}

	private static void writeValues(Group group, int tabs, PrintWriter w) {
		GroupManager manager = new GroupManager(group);
		GroupSchema schema = group.getSchema();
		for (Enumeration e = schema.getFields(); e.hasMoreElements();) {
			FieldSchema field = (FieldSchema) e.nextElement();
			String name = field.getName();
			if (name.startsWith("__"))
				continue;
			if (field.isIndexed()) {
				Object[] values = group.getIndexedValue(name);
				for (int i = 0; values != null && i < values.length; i++) {
					String s = (values[i] == null) ? null : manager.getStrValue(name, values[i]);
					if (s != null)
						line(w, tabs, name + "." + i + "="
								+ GroupManager.getValueForStoring(s, field.getType(), true, true));
				}
			} else {
				String s = manager.getStrValue(name);
				if (s != null)
					line(w, tabs, name + "="
							+ GroupManager.getValueForStoring(s, field.getType(), true, true));
			}
		}
	}

	private static void line(PrintWriter w, int tabs, String text) {
		for (int i = 0; i < tabs; i++)
			w.print('\t');
		w.println(text);
	}
}
