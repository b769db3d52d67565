/*
 * Keeps the highest-valued tuples of a source set until their running total reaches a given
 * percentage of the overall total. calcFilter evaluates the percentage once and the value per
 * tuple, sorts descending, and cuts the sorted index list with topPercent.
 */
package com.dorvaza.o3.engine.mdx.evaluator.set;

import com.dorvaza.o3.engine.mdx.evaluator.core.MDXContext;
import com.dorvaza.o3.engine.mdx.evaluator.core.Sort;

import dorvaza.expr.PExpr;

public class TopPercent extends Filter {

  protected PExpr percentExpr;
  protected PExpr expr;
  protected MDXContext mdxContext;

  public TopPercent(MDXContext mdxContext,
               Set set,
               PExpr percentExpr,
               PExpr expr
               ) {
    super(set);
    this.percentExpr=percentExpr;
    this.expr=expr;
    this.mdxContext=mdxContext;
  }

  protected void calcFilter() {
    int n=set.getTuplesCount();
    filter=new int[n];
    for (int i=n;--i>=0;) {
      filter[i]=i;
    }

    double p = getTupleResult(mdxContext, percentExpr);
    double[] result = getResult(mdxContext, expr);
    // Sorting also reorders result, so result[j] stays the value of filter[j], which topPercent
    // relies on.
    Sort.sortUsing(filter,
                   result,
                   Sort.DSC);
    filter=topPercent(filter, result, p);
  }

  protected static int[] topPercent(int[] index, double[] value, double percent) {
    int count = 0;
    int len = index.length;
    double totals = 0;
    double currSum = 0;
    for (int j = len; --j >= 0;) {
      totals += value[j];
    }
    // Example: sorted values 50, 30, 20 with percent 60 give a target of 60; the running sum
    // reaches 80 at the second value, so two indices are kept. If the target is never reached,
    // count stays 0 and an empty array results, while keeping all of them returns the input array
    // itself.
    double partialSum = totals * percent / 100.0;
    for (int j = 0; j < len; j++) {
      currSum += value[j];
      if (currSum >= partialSum) {
        count = j+1;
        break;
      }
    }
    if (count == len ) {
      return index;
    } else {
      int[] newIndex = new int[count];
      System.arraycopy(index, 0, newIndex, 0, count);
      return newIndex;
    }
  }

}
