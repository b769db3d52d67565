/*
 * Reorders every tuple of a source set by an expression's value per tuple, in the direction flag
 * passes to Sort.
 */
package com.dorvaza.o3.engine.mdx.evaluator.set;

import com.dorvaza.o3.engine.mdx.evaluator.core.MDXContext;
import com.dorvaza.o3.engine.mdx.evaluator.core.Sort;

import dorvaza.expr.PExpr;

public class Order extends Filter {

  protected PExpr expr;
  protected MDXContext mdxContext;
  protected int flag;

  public Order(MDXContext mdxContext,
               Set set,
               PExpr expr,
               int flag
               ) {
    super(set);
    this.expr=expr;
    this.mdxContext = mdxContext;
    this.flag=flag;
  }

  /**
   * filter starts as the identity and is reordered in place; for values 3, 1, 2 ascending it
   * becomes 1, 2, 0, so every tuple is kept, only in a new order.
   */
  protected void calcFilter() {
    int n=set.getTuplesCount();
    filter=new int[n];
    for (int i=n;--i>=0;) {
      filter[i]=i;
    }
    Sort.sortUsing(filter,
                       getResult(mdxContext, expr),
                       flag);
  }

}
