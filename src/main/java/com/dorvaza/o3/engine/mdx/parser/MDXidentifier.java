/*
 * Parse node holding an identifier's name, which toString prints between ## markers along with
 * rep.
 */
package com.dorvaza.o3.engine.mdx.parser;

public class MDXidentifier extends SimpleNode {

	String name;

	public MDXidentifier(int id) {
		super(id);
	}

	public MDXidentifier(MdxParser p, int id) {
		super(p, id);
	}

	public void setName(String n) {
		name = n;
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return "Identifier: ##" + name + "##" + rep + "##";
	}
}
