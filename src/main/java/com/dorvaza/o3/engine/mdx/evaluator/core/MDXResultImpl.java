/*
 * Presents the result of an MDX SELECT. Axis tuples are read straight from the axis sets. Cell
 * values come from evaluating one combined set, built by cross-joining every axis. Data index n is
 * tuple n of that set. Cells are evaluated only when getData asks for them, so nothing is computed
 * until the first read.
 */
package com.dorvaza.o3.engine.mdx.evaluator.core;

import com.dorvaza.o3.engine.mdx.evaluator.MDXResult;
import com.dorvaza.o3.engine.mdx.evaluator.set.CrossJoin;
import com.dorvaza.o3.engine.mdx.evaluator.set.Set;
import com.dorvaza.o3.engine.mdx.tuple.Tuple;

import dorvaza.expr.EvalContext;
import dorvaza.expr.EvalException;
import dorvaza.util.log.Log;

public class MDXResultImpl implements MDXResult {

  private Set resultSet;

  private Set[] axes;

  private MDXContext mdxContext;

  private EvalContext evalContext;

  private Evaluator evaluator;

  private boolean started;

  public MDXResultImpl(MDXContext mdxContext, Set[] axes) {
    this.mdxContext = mdxContext;
    this.axes = axes;

    int axesCount = axes.length;
    // The axes are joined from the right. Axes A, B and C give CrossJoin(A, CrossJoin(B, C)); a
    // single axis is used as it is. An empty array throws ArrayIndexOutOfBoundsException.
    resultSet = axes[axesCount - 1];
    for (int i = axesCount - 2; i >= 0; i--) {
      resultSet = new CrossJoin(axes[i], resultSet);
    }

    // No expression is passed, so each cell is the value of the combined set's own inductor for
    // that tuple.
    evaluator = new Evaluator(this.mdxContext, resultSet);
    evalContext = this.mdxContext.getEvalContext();
  }

  public int getAxisCount() {
    return axes.length;
  }

  public int getAxisTuplesCount(int axisIndex) {
    return axes[axisIndex].getTuplesCount();
  }

  public Tuple getAxisTuple(int axisIndex, int tupleIndex) {
    return axes[axisIndex].getTuple(tupleIndex);
  }

  public Tuple getSlicerTuple(int index) {
    Set slicer = mdxContext.getSlicer();
    if (slicer == null) {
      Log.warning("We don't have slicer information");
      return null;
    }
    return slicer.getTuple(index);
  }

  public int getSlicerTuplesCount() {
    Set slicer = mdxContext.getSlicer();
    if (slicer == null) {
      Log.warning("We don't have slicer information");
      return 0;
    }
    return slicer.getTuplesCount();
  }

  public double getData(int index) {
    // The first read makes the combined set current in the shared context; it stays current until
    // close.
    if (!started) {
      evaluator.start();
      started = true;
    }

    try {
      evaluator.evalTuple(index);
      // evalTuple leaves the value on the shared stack, and popping it here keeps the stack
      // balanced.
      return evalContext.popAsDouble();
    }
    catch (EvalException e) {
      Log.error("Exception evaluating cell");
      Log.logStackTrace(e,1);
      // An evaluation failure is logged and returned as NaN, not thrown.
      return Double.NaN;
    }
  }

  public int getDataLength() {
    return resultSet.getTuplesCount();
  }

  public void close() {
    // Only the first call finishes the evaluator and drops the references; later calls do nothing.
    if (evaluator != null) {
      evaluator.finish();
      evaluator = null;
      resultSet = null;
      axes = null;
      mdxContext = null;
      evalContext = null;
    }
  }
}
