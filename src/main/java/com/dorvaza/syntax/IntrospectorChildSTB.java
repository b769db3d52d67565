package com.dorvaza.syntax;

import dorvaza.config.Group;
import dorvaza.config.SimpleGroup;

/**
 * Node for the objects of a class X that IntrospectorSTB writes with a class XSTB of the same
 * package instead of by introspection; such a class has a constructor taking the X and one
 * without arguments. By default it has no children.
 */
public abstract class IntrospectorChildSTB extends SimpleGroup implements SyntaxTreeBuilder {

	public IntrospectorChildSTB(String name) {
		super(name);
	}

	public Group getGroup() {
		return this;
	}

	public SyntaxTreeBuilder getNextChild() {
		return null;
	}

	public void addChild(SyntaxTreeBuilder child) throws SyntaxTreeBuilderException {
		// A node of this kind never has children, so a child found under it in the text is an
		// error.
		throw new SyntaxTreeBuilderException("Children not allowed");
	}

	public void setVersion(String version) {
	}

	public String getVersion() {
		// Every such node is written as version "1.0", and setVersion ignores the version read.
		return "1.0";
	}

	public void setEnvironment(Object env) {
	}
}
