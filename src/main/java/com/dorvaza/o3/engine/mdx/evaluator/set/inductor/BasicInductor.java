/*
 * Keeps a list of expressions, each paired with a solve order, and merges them on demand into one
 * expression. Subclasses add entries through addExpression, and callers read them back through
 * getExpressionsCount and getSOExpression. getFullExpression builds its result once and caches it,
 * so every expression must be added before its first call. With two or more entries, the list is
 * sorted and each tuple operator of one expression is combined with each tuple operator of the
 * next, nesting one level per expression.
 */
package com.dorvaza.o3.engine.mdx.evaluator.set.inductor;

import com.dorvaza.o3.engine.mdx.evaluator.formula.spec.SOExpression;
import com.dorvaza.o3.engine.mdx.expression.tuple.TupleExprOperator;

import dorvaza.expr.PExpr;

import java.util.ArrayList;
import java.util.Collections;

public abstract class BasicInductor implements Inductor {
  protected PExpr fullExpression = null;

  protected ArrayList expressions = null;

  public BasicInductor() {
    super();
  }

  public int getExpressionsCount() {
    return expressions == null ? 0 : expressions.size();
  }

  public SOExpression getSOExpression(int i) {
    return (SOExpression)expressions.get(i);
  }

  public PExpr getFullExpression() {
    if(fullExpression == null) {
      int count = expressions == null ? 0 : expressions.size();

      switch(count) {
        case 0:
          // With no expressions the result is an empty tuple operator that has no members and no
          // offsets.
          fullExpression = new PExpr(new TupleExprOperator(new PExpr[0], new int[0]));
          break;

        case 1:
          fullExpression = ((SOExpression)expressions.get(0)).getExpression();
          break;

        default:
          // Sorts the list in place in SOExpression's natural order, so the indices seen by
          // getSOExpression change after this call.
          Collections.sort(expressions);
          fullExpression = buildExpression(null, 0);
          break;
      }
    }

    return fullExpression;
  }

  /**
   * Recursive cross product. For example, if expression 0 has tuple operators A and B and
   * expression 1 has C and D, the result holds a sub-expression for B with B+D and B+C, then one
   * for A with A+D and A+C. Terms that are not tuple operators are copied unchanged at their
   * level.
   */
  private PExpr buildExpression(TupleExprOperator toCombine, int fieldNo) {
    PExpr exp = new PExpr();
    PExpr original =((SOExpression)expressions.get(fieldNo)).getExpression();
    Object[] terms = original.getTermsArray();

    // Walks the terms from last to first, so results are added in reverse term order.
    for (int i = terms.length; --i >= 0; ) {
      Object term = terms[i];

      if(term instanceof TupleExprOperator) {
        TupleExprOperator op = (TupleExprOperator)term;

        if(toCombine != null) {
          op = combineOperators(toCombine, op);
        }

        if(fieldNo < expressions.size()-1) {
          exp.addExpr(buildExpression(op, fieldNo+1));
        }
        else {
          exp.addTerm(op);
        }
      }
      else {
        exp.addTerm(term);
      }
    }

    return exp;
  }

  private TupleExprOperator combineOperators(TupleExprOperator toCombine, TupleExprOperator op) {
    return new TupleExprOperator(toCombine, op);
  }

  protected void addExpression(PExpr expr, int solveOrder) {
    if(expressions == null) {
      expressions = new ArrayList();
    }

    expressions.add(new SOExpression(expr, solveOrder));
  }
}
