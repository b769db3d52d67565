/*
 * Joins one or two inductors into one. It pools their expression lists, covers the dimensions of
 * the first part followed by those of the second, and sends each dimension query to whichever part
 * owns that index. Its axis use is the product of the parts' axis use. Each part that holds
 * expressions must be a BasicInductor, because its list is read through a cast.
 */
package com.dorvaza.o3.engine.mdx.evaluator.set.inductor;

import com.dorvaza.o3.engine.mdx.tuple.CompoundDimensionsSchema;
import com.dorvaza.o3.engine.mdx.tuple.DimensionsSchema;

import dorvaza.expr.PExpr;
import dorvaza.o3.schema.XDimension;
import dorvaza.util.DPT;

import java.util.ArrayList;

public class CompoundInductor extends BasicInductor {
  protected Inductor inductor1;
  protected Inductor inductor2;
  protected DimensionsSchema schema;
  /**
   * Number of dimensions covered by inductor1. It is the index where dimension queries switch over
   * to inductor2.
   */
  protected int dimensions1;

  public CompoundInductor(Inductor inductor1, Inductor inductor2) {
    super();
    this.inductor1 = inductor1;
    this.inductor2 = inductor2;

    dimensions1 = this.inductor1.getCoveredDimensions().getDimensionsCount();

    int count1 = this.inductor1.getExpressionsCount();
    int count2 = (this.inductor2 == null) ? 0 : this.inductor2.getExpressionsCount();

    if(this.inductor2 == null) {
      if(count1 > 0) {
        // ArrayList.clone makes a shallow copy, so a later addExpression or sort here leaves
        // inductor1's own list untouched.
        expressions = (ArrayList)(((BasicInductor)this.inductor1).expressions).clone();
      }
    }
    else {
      int total = count1 + count2;

      if(total > 0) {
        // A new list is used for the same reason. Entries from inductor1 come before those from
        // inductor2 until getFullExpression sorts them.
        expressions = new ArrayList(total);

        if(count1 > 0) {
          expressions.addAll(((BasicInductor)this.inductor1).expressions);
        }

        if(count2 > 0) {
          expressions.addAll(((BasicInductor)this.inductor2).expressions);
        }
      }
    }
  }

  /**
   * Wraps a single inductor and adds one extra expression with its solve order.
   */
  public CompoundInductor(Inductor inductor, PExpr expr, int solveOrder) {
    this(inductor, null);
    addExpression(expr, solveOrder);
  }

  public DimensionsSchema getCoveredDimensions() {
    if(schema == null) {
      schema = (inductor2 == null) ? inductor1.getCoveredDimensions()
                                   : new CompoundDimensionsSchema(
        inductor1.getCoveredDimensions(),
        inductor2.getCoveredDimensions()
      );
    }

    return schema;
  }

  /**
   * With dimensions1 = 2, index 3 becomes inductor2.getDimensionQuery(1). When there is no second
   * part, i must be below dimensions1.
   */
  public XDimension getDimensionQuery(int i) {
    return (i<dimensions1) ? inductor1.getDimensionQuery(i)
                           : inductor2.getDimensionQuery(i-dimensions1);
  }

  public int getResultMatrixAxis() {
    DPT.abnormal("Not implemented yet");

    return -1;
  }

  public int getResultMatrixAxisStart() {
    DPT.abnormal("Not implemented yet");

    return -1;
  }

  /**
   * With parts using 3 and 4, the result is 12.
   */
  public int getResultMatrixAxisUse() {
    return (inductor2 == null)
            ? inductor1.getResultMatrixAxisUse()
            : inductor1.getResultMatrixAxisUse() * inductor2.getResultMatrixAxisUse();
  }

  public String toString() {
    return "compoundInductor[" + inductor1 + ", " + inductor2 + "]";
  }
}
