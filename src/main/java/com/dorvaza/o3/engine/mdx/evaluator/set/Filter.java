/*
 * Base for sets that select or reorder the tuples of a source set through an index array, filter,
 * where output tuple i is source tuple filter[i]. Subclasses fill filter in calcFilter, which
 * ensureFilter runs on first need and which fixes tuplesCount. Lookups then translate through
 * filter, while inductors pass straight through to the source. getResult and getTupleResult give
 * subclasses expression values, either per source tuple or as one number.
 */
package com.dorvaza.o3.engine.mdx.evaluator.set;

import com.dorvaza.o3.engine.mdx.evaluator.core.Evaluator;
import com.dorvaza.o3.engine.mdx.evaluator.core.MDXContext;
import com.dorvaza.o3.engine.mdx.evaluator.set.inductor.Inductor;
import com.dorvaza.o3.engine.mdx.tuple.Tuple;

import dorvaza.expr.EvalException;
import dorvaza.expr.PEval;
import dorvaza.expr.PExpr;
import dorvaza.util.log.Log;

import java.io.PrintWriter;

public abstract class Filter extends BasicSet {

  protected Set set;
  /**
   * Null until calcFilter runs; each entry is a source-set tuple index.
   */
  protected int[] filter;

  public Filter(Set set) {
    super(set.getInductorsCount(), -1);
    this.set = set;
  }

  public int[] getResultMatrixAxisSize() {
    return new int[]{getTuplesCount()};
  }

  public int getInductorForTuple(int idx) {
    ensureFilter();
    return set.getInductorForTuple(filter[idx]);
  }

  public int getOffsetForTuple(int idx) {
    ensureFilter();
    return set.getOffsetForTuple(filter[idx]);
  }

  public int getTuplesCount() {
    ensureFilter();
    return tuplesCount=filter.length;
  }

  public String toString() {
    ensureFilter();
    StringBuffer sb=new StringBuffer("filter(");
    sb.append(set.toString()).append(", [");
    if (filter!=null) {
      if (tuplesCount>0) {
        for (int i=0;i<tuplesCount-1;i++) {
          sb.append(filter[i]).append(',');
        }
        sb.append(filter[tuplesCount-1]);
      }
    } else {
      sb.append("null");
    }
    sb.append("])");
    return sb.toString();
  }

  /**
   * The filter is built first so that super.display prints the real tuple count instead of -1.
   */
  public void display(PrintWriter w) {
    ensureFilter();
    super.display(w);
    w.println("Set:");
    if (set instanceof BasicSet) {
      ((BasicSet)set).display(w);
    } else {
      w.println(set);
    }
    w.print("Filter: [");
    if (tuplesCount>0) {
      for (int i=0;i<tuplesCount-1;i++) {
        w.print(filter[i]);
        w.print(',');
      }
      w.print(filter[tuplesCount-1]);
    }
    w.println("])");
  }

  protected Inductor createInductor(int idx) {
    return set.getInductor(idx);
  }

  protected Tuple createTuple(int idx) {
    ensureFilter();
    return set.getTuple(filter[idx]);
  }

  /**
   * calcFilter must assign filter, because its length is read right after; tuplesCount stays -1
   * until this has run once.
   */
  protected final void ensureFilter() {
    if (filter==null) {
      calcFilter();
      tuplesCount=filter.length;
    }
  }

  protected abstract void calcFilter();

  /**
   * Evaluates expr once per source tuple, giving an array indexed by source tuple position. start
   * and finish bracket the loop, and finish runs even when evaluation fails. An EvalException is
   * logged and rethrown unchecked.
   */
  protected double[] getResult(MDXContext context, PExpr expr) {
    Evaluator eval = new Evaluator(context, set, expr);
    int n = set.getTuplesCount();
    double[] result = new double[n];
    eval.start();
    try {
      for (int i=0;i<n;i++) {
        result[i]=eval.doubleEvalTuple(i);
      }
      return result;
    } catch (EvalException e) {
      Log.logStackTrace(e, 1);
      throw new RuntimeException("Exception evaluation expression: " + e);
    } finally {
      eval.finish();
    }
  }

  /**
   * Evaluates expr once to a single number rather than per tuple; when a slicer is present, an
   * Evaluator built without a set evaluates tuple 0.
   */
  protected double getTupleResult(MDXContext context, PExpr expr) {
    // Without a WHERE clause there is no slicer set to evaluate over, so the expression is
    // evaluated on its own.
    if (context.getSlicer() == null) {
      try {
        PEval pe = new PEval(context.getEvalContext());
        pe.eval(expr);
        return pe.getResultAsDouble();
      } catch (EvalException e) {
        Log.logStackTrace(e, 1);
        throw new RuntimeException("Exception evaluation expression: " + e);
      }
    }
    Evaluator eval = new Evaluator(context, expr);
    eval.start();
    try {
      return eval.doubleEvalTuple(0);
    } catch (EvalException e) {
      Log.logStackTrace(e, 1);
      throw new RuntimeException("Exception evaluation expression: " + e);
    } finally {
      eval.finish();
    }
  }
}
