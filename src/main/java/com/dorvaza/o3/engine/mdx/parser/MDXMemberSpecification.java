/*
 * Parse node for a member definition that holds the new member's name and the resolved Member;
 * only its second child counts as a normal child, and its size is one plus that child's size.
 */
package com.dorvaza.o3.engine.mdx.parser;

import com.dorvaza.o3.engine.mdx.context.Member;

public class MDXMemberSpecification extends SimpleNode {

	protected String newMemberName;

	protected Member member;

	public MDXMemberSpecification(int id) {
		super(id);
	}

	public String toString() {
		return super.toString() + " newName: " + newMemberName + " member "
				+ member + " CUBE " + rep;
	}

	public void setNewIdentifier(String newU) {
		newMemberName = newU;
	}

	public String getNewIndentifier() {
		return newMemberName;
	}

	public void setMember(Member u) {
		member = u;
	}

	public Member getMember() {
		return member;
	}

	public int getNormalChildsCount() {
		return 1;
	}

	/**
	 * The index is ignored; child 1 is returned every time.
	 */
	public SimpleNode getNormalChild(int i) {
		return (SimpleNode) jjtGetChild(1);
	}

	protected void obtainSize() {
		size = 1 + ((SimpleNode) jjtGetChild(1)).getSize();
	}

	public Object getTerm() {
		return "Member Specification Operator";
	}

}
