/*
 * Parse-tree node whose count of normal children is fixed at construction; getNormalChild indexes
 * the actual children directly.
 */
package com.dorvaza.o3.engine.mdx.parser;

public class ControlNode extends SimpleNode {

	int normalChildCount;

	public ControlNode(int id, int childs) {
		super(id);
		this.normalChildCount = childs;
	}

	public ControlNode(MdxParser p, int id,int childs) {
		this(id,childs);
		parser = p;
	}

	public int getNormalChildsCount() {
		return this.normalChildCount;
	}

	public SimpleNode getNormalChild(int n) {
		return (SimpleNode) jjtGetChild(n);
	}

}
