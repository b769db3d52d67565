/*
 * Parse node for a tuple that works in one of two modes, set by setAsTupleExpr. As a tuple
 * expression it has no normal children and size 1, and getTerm pairs each child's expression with
 * the dimension number found in that child's subtree to build a TupleExprOperator. Otherwise its
 * children are normal children, and getTerm returns a TupleSetOperator given the child count.
 */
package com.dorvaza.o3.engine.mdx.parser;

import com.dorvaza.o3.engine.mdx.expression.tuple.TupleExprOperator;
import com.dorvaza.o3.engine.mdx.expression.tuple.TupleSetOperator;

import dorvaza.expr.PExpr;

public class MDXTuple  extends SimpleNode {

	protected boolean isTupleExpr = false;

	public MDXTuple(int i) {
		super(i);
	}

	public String toString() {
		return super.toString() + " Is Tuple Expr " + isTupleExpr;
	}
	 
	public void setAsTupleExpr(boolean b) {
		isTupleExpr = b;
	}

	public boolean isTuppeExpr() {
		return isTupleExpr;
	}
	
	public int getNormalChildsCount() {
		return isTupleExpr ? 0 : jjtGetNumChildren();
	}

	public SimpleNode getNormalChild(int n) {
		return (SimpleNode) jjtGetChild(n);
	}
	
	protected void obtainSize(){
		size = isTupleExpr ? 1 : (acumChildrenSize() + 1);
	}
	
	public Object getTerm() {
		if (isTupleExpr) {
			int count = jjtGetNumChildren();
			PExpr[] expr = new PExpr[count];
			int[] dims = new int[count];

			for (int i = 0; i < count; i++) {
				expr[i] = ParsingTree.getExpr((SimpleNode) jjtGetChild(i));
				dims[i] = findDimensionNumber((SimpleNode) jjtGetChild(i));
			}
			return new TupleExprOperator(expr, dims);
		} else
			return new TupleSetOperator(jjtGetNumChildren());
	}

	// Dimension number of the first member node found in the subtree, or -1
	private int findDimensionNumber(SimpleNode n) {

		// JJTMEMBER nodes are cast to MDXmember, so getMember must be non-null here.
		if (n.getType() == JJTMEMBER) {
			return ((MDXmember) n).getMember().getDimensionNumber();
		}
		// Children are searched in order and in depth, so the leftmost member decides; for
		// children (expression, member of dimension 2) the result is 2.
		if (n.jjtGetNumChildren() > 0) {
			for (int i = 0, size = n.jjtGetNumChildren(); i < size; i++) {
				int dimNumber = findDimensionNumber((SimpleNode) n.jjtGetChild(i));
				if (dimNumber != -1)
					return dimNumber;
			}
			return -1;
		} else {
			return -1;
		}
	}

}
