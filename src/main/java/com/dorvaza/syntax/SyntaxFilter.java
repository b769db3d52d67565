package com.dorvaza.syntax;

/**
 * Sees the nodes as SyntaxReader reads them, and may leave parts out. targetClass is the class
 * of the node; stack holds the words written after its version: for an IntrospectorSTB the
 * class of its object, and for the child of an IntrospectorSTB the property it fills (last).
 * It is null for a node without them.
 */
public interface SyntaxFilter {

	/** false leaves the whole node out */
	boolean startObject(String targetClass, String[] stack);

	/** false keeps the node, once read, out of its parent */
	boolean endObject(String targetClass, String[] stack, SyntaxTreeBuilder builder);

	/** false leaves the attribute out; value is as written, attributeType from the schema or -1 */
	boolean processAttribute(String targetClass, String[] stack, String attribute,
			int attributeType, String value);

	/** false leaves the version out of the node */
	boolean controlVersion(String targetClass, String[] stack, String version);
}
