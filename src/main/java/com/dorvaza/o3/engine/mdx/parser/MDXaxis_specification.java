/*
 * Control node for one query axis, with one normal child, that carries the axis index and the NON
 * EMPTY flag, which toString appends when set.
 */
package com.dorvaza.o3.engine.mdx.parser;

public class MDXaxis_specification extends ControlNode {

	boolean nonEmpty;

	int axisIndex;

	public MDXaxis_specification(int id) {
		super(id, 1);
	}

	public MDXaxis_specification(MdxParser p, int id) {
		super(p, id, 1);
	}

	public void setNonEmpty(boolean b) {
		nonEmpty = b;
	}

	public void setAxisIndex(int n) {
		axisIndex = n;
	}

	public int getAxisIndex() {
		return axisIndex;
	}

	public boolean isNonEmpty() {
		return this.nonEmpty;
	}

	public String toString() {
		return super.toString() + (isNonEmpty() ? "NON EMPTY" : "");
	}

}
