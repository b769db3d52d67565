/*
 * Carries one expression with its solve order and covers zero dimensions, so it adds no dimension
 * layout of its own.
 */
package com.dorvaza.o3.engine.mdx.evaluator.set.inductor;

import com.dorvaza.o3.engine.mdx.tuple.BasicDimensionsSchema;
import com.dorvaza.o3.engine.mdx.tuple.DimensionsSchema;

import dorvaza.expr.PExpr;
import dorvaza.o3.schema.XDimension;
import dorvaza.util.DPT;

public class ExprInductor extends BasicInductor {
  public ExprInductor(PExpr expr, int solveOrder) {
    super();
    addExpression(expr, solveOrder);
  }

  public DimensionsSchema getCoveredDimensions() {
    return new BasicDimensionsSchema(0);
  }

  public XDimension getDimensionQuery(int i) {
    DPT.abnormal();
    return null;
  }

  public int getResultMatrixAxis() {
    DPT.abnormal();
    return -1;
  }

  public int getResultMatrixAxisStart() {
    DPT.abnormal();
    return -1;
  }

  /**
   * Zero, so any CompoundInductor that includes this part gets a product of zero.
   */
  public int getResultMatrixAxisUse() {
    return 0;
  }
}
