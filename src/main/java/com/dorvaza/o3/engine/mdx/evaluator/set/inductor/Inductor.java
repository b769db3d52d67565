/*
 * Contract shared by the inductors: the dimensions they cover, a query for each covered dimension,
 * solve-ordered expressions with their merged form, and result-matrix axis figures.
 */
package com.dorvaza.o3.engine.mdx.evaluator.set.inductor;

import com.dorvaza.o3.engine.mdx.evaluator.formula.spec.SOExpression;
import com.dorvaza.o3.engine.mdx.tuple.DimensionsSchema;

import dorvaza.expr.PExpr;
import dorvaza.o3.schema.XDimension;

public interface Inductor {
  DimensionsSchema getCoveredDimensions();
  XDimension getDimensionQuery(int i);
  int getExpressionsCount();
  SOExpression getSOExpression(int i);
  PExpr getFullExpression();

  int getResultMatrixAxis();
  int getResultMatrixAxisStart();
  int getResultMatrixAxisUse();
}
