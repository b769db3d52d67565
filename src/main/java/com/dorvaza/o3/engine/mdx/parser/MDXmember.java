/*
 * Parse node for a member reference holding the resolved Member. Its children count as normal only
 * when oper is not -1. getTerm calls DPT.abnormal when oper is not -1 or when no Member is set,
 * and returns the Member when one is set.
 */
package com.dorvaza.o3.engine.mdx.parser;

import com.dorvaza.o3.engine.mdx.context.Member;

import dorvaza.util.DPT;

public class MDXmember extends SimpleNode {

	Member member;

	public MDXmember(int id) {
		super(id);
	}

	public MDXmember(MdxParser p, int id) {
		super(p, id);
	}

	public void setMember(Member m) {
		member = m;
	}

	public Member getMember() {
		return this.member;
	}

	public int getNormalChildsCount() {
		return oper != -1 ? jjtGetNumChildren() : 0;
	}

	public Object getTerm() {
		if (this.oper != -1)
			DPT.abnormal("Member Functions not implemented");

		if (member != null)
			return member;
		else{
			DPT.abnormal("Member Functions not implemented");
		}
		return null;
	}

	public String toString() {
		return super.toString() + " #MEMBER#" + member;
	}

}
