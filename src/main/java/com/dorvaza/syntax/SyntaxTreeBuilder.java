package com.dorvaza.syntax;

import dorvaza.config.Group;

/**
 * A node of a syntax tree: the values of its group are written as attributes and its children
 * as nested nodes. Written with SyntaxWriter; SyntaxReader builds it again from the text, with
 * the no-argument constructor of its class, and getObject gives the object it describes.
 */
public interface SyntaxTreeBuilder {

	/** The group whose values are the attributes of the node */
	Group getGroup();

	/** The next child to write, null when there are no more */
	SyntaxTreeBuilder getNextChild();

	/** Adds a child read from the text */
	void addChild(SyntaxTreeBuilder child) throws SyntaxTreeBuilderException;

	/**
	 * The version comes from the node header and is set before the attributes and children.
	 */
	void setVersion(String version);

	String getVersion();

	/** An object given to the reader, for the nodes that need it to build their objects */
	void setEnvironment(Object env);

	/**
	 * SyntaxReader calls this on the root only after every node below it has been read and added.
	 */
	Object getObject() throws SyntaxTreeBuilderException;
}
