/*
 * Runs MDX work against an MDXContext. run(PExpr) evaluates a SELECT expression into an MDXResult.
 * runXQuery runs a cube query on the context's O3Cube and returns the filled result matrix. The
 * two run(XQuery) forms copy that matrix into double values: either all axes into a new array, or
 * axis 0 into the caller's array at an offset.
 */
package com.dorvaza.o3.engine.mdx.evaluator.core;

import com.dorvaza.o3.engine.mdx.context.Context;
import com.dorvaza.o3.engine.mdx.context.core.O3Cube;
import com.dorvaza.o3.engine.mdx.evaluator.MDXResult;

import dorvaza.expr.EvalException;
import dorvaza.expr.PEval;
import dorvaza.expr.PExpr;
import dorvaza.o3.schema.QueryResult;
import dorvaza.o3.schema.XQuery;
import dorvaza.o3.schema.XQueryWriter;
import dorvaza.olap.mdcalc.MatrixTextDumper;
import dorvaza.olap.mdcalc.QueryEvaluator;
import dorvaza.olap.mdcalc.QueryResultMatrix;
import dorvaza.olap.mdcalc.ResultMatrixBuilder;
import dorvaza.olap.mdm.Cube2;
import dorvaza.olap.mdm.MetaCube;
import dorvaza.util.log.Log;
import dorvaza.util.matrix.MatrixIterator;

public class Runner {

  private MDXContext mdxContext;

  public Runner(Context context) {
    // The new MDXContext has no cube or slicer until the caller sets them.
    this(new MDXContext(context));
  }

  public Runner(MDXContext mdxContext) {
    this.mdxContext = mdxContext;
  }

  public MDXResult run(PExpr expr) {
    MDXResult mdxResult = null;
    // The PEval uses the context's shared eval stack.
    PEval evaluator = new PEval(mdxContext.getEvalContext());

    try {
      evaluator.eval(expr);
      // The expression must yield an MDXResult; any other object throws an uncaught
      // ClassCastException.
      mdxResult = (MDXResult) evaluator.getResultAsObject();
    }
    catch (EvalException e) {
      // An evaluation error is logged and gives null.
      Log.error("Error occured evaluating SELECT: " + e);
      Log.debug(e);
      return null;
    }

    Log.notice(mdxResult.toString());
    return mdxResult;
  }
  
  public QueryResult runXQuery(XQuery query) {
    // This needs setCubes to have given the context an O3Cube.
    Cube2 cube2 = ((O3Cube)mdxContext.cube).getCube();
    MetaCube mcube = cube2.getMetaCube();
    
    XQueryWriter writer = new XQueryWriter(mcube, XQueryWriter.BRIEF);
    Log.notice("Query: " + writer.toString(query));
    
    try {
      
      QueryEvaluator evaluator = new QueryEvaluator(cube2, mcube);
      // The evaluator's answer is used as a QueryResultMatrix, and the builder then works on that
      // same object before it is dumped and returned.
      QueryResultMatrix result = (QueryResultMatrix) evaluator.evaluateQuery(query, null, null);
      
      ResultMatrixBuilder matrixBuilder = new ResultMatrixBuilder(mcube);
      matrixBuilder.fillMatrixFromQuery(query, result);
      
      Log.notice(new MatrixTextDumper().dump(result, query.getAxisDimensions()));
      return result;
    }
    catch (Exception e) {
      // Any exception is logged and gives null.
      Log.logStackTrace(e, 1);
      return null;
    }
  }
  
  public double[] run(XQuery query) {
    QueryResult qResult = runXQuery(query);
    if (qResult == null) return null;
    
    int[][] qAxis = query.getAxisDimensions();
    int axisCount = qAxis.length;
    int[] axisSize = new int[qResult.getAxisDimensionsCount()];
    int cl = 0;
    int size = 1;
    
    for (int i = 0; i < axisCount; i++) {
      int m = qAxis[i].length;
      for (int j = 0; j < m; j++) {
        // Sizes are gathered axis by axis and dimension by dimension into one flat list, and their
        // product is the array length. Axes [[0], [1, 2]] with sizes 3, 2 and 4 give [3, 2, 4] and
        // 24 values.
        size *= (axisSize[cl++] = qResult.getAxisSize(i, j));
      }
    }
    
    MatrixIterator iterator = new MatrixIterator(axisSize);
    cl = 0;
    double[] doubles = new double[size];
    // Values are stored in the order MatrixIterator visits the indices.
    while (iterator.next()) {
      doubles[cl++] = qResult.getValueAt(iterator.index());
    }
    
    return doubles;
  }
  
  public boolean run(XQuery query, double[] data, int offset) {
    QueryResult qResult = runXQuery(query);
    // On failure it returns false and data is left untouched.
    if (qResult == null) return false;
    
    int[][] qAxis = query.getAxisDimensions();
    int dimCount = qAxis[0].length; 
    int[] axisSize = new int[dimCount + 1];
    // Only axis 0 is read, with a trailing size of 1 added. Axis 0 sizes 2 and 5 give [2, 5, 1]
    // and write 10 values from data[offset]. The caller's array must have that much room past
    // offset.
    axisSize[dimCount] = 1;
    
    for (int j = 0; j < dimCount; j++) {
      axisSize[j] = qResult.getAxisSize(0, j);
    }
    
    MatrixIterator iterator = new MatrixIterator(axisSize);
    while (iterator.next()) {
      data[offset++] = qResult.getValueAt(iterator.index());
    }
    
    return true;
  }
}
