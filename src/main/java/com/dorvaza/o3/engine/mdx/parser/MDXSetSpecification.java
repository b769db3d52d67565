/*
 * Parse node for a named set definition that stores the new set's name; it exposes only its second
 * child as a normal child, whatever the index, and its size is one plus that child's size.
 */
package com.dorvaza.o3.engine.mdx.parser;

public class MDXSetSpecification extends SimpleNode {

	protected String newSetName;
	
	public MDXSetSpecification(int id) {
		super(id);
	}

	public String toString() {
		return super.toString() + " newName: " + newSetName + " CUBE " + rep;
	}

	public void setNewIdentifier(String newU) {
		newSetName = newU;
	}

	public String getNewIndentifier() {
		return newSetName;
	}

	public int getNormalChildsCount() {
		return 1;
	}

	public SimpleNode getNormalChild(int i) {
		return (SimpleNode) jjtGetChild(1);
	}

	protected void obtainSize() {
		size = 1 + ((SimpleNode) jjtGetChild(1)).getSize();
	}

	public Object getTerm() {
		return "Set Specification Operator";
	}

}
