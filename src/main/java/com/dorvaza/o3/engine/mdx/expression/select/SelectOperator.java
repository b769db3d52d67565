/*
 * Term operator for a select statement. Nested expression 0 is the slicer, which may be null, and
 * the rest are the axes. eval runs the slicer first and turns a lone tuple into a one-tuple set.
 * It then stores the cubes and slicer on the MDX context, evaluates each axis to a Set and pushes
 * an MDXResultImpl. evalToString rebuilds the query text in SELECT, FROM, WHERE order.
 */
package com.dorvaza.o3.engine.mdx.expression.select;

import com.dorvaza.o3.engine.mdx.context.Cube;
import com.dorvaza.o3.engine.mdx.evaluator.core.MDXContext;
import com.dorvaza.o3.engine.mdx.evaluator.core.MDXEvalContext;
import com.dorvaza.o3.engine.mdx.evaluator.core.MDXResultImpl;
import com.dorvaza.o3.engine.mdx.evaluator.set.Enumeration;
import com.dorvaza.o3.engine.mdx.evaluator.set.Set;
import com.dorvaza.o3.engine.mdx.expression.EvalConstants;
import com.dorvaza.o3.engine.mdx.tuple.Tuple;

import dorvaza.expr.CtrlTermNested;
import dorvaza.expr.EvalContext;
import dorvaza.expr.EvalException;
import dorvaza.expr.PEval;
import dorvaza.expr.PExpr;
import dorvaza.util.DPT;
import dorvaza.util.I18N;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SelectOperator extends CtrlTermNested {
  public static I18N resources = EvalConstants.resources;

  private static String internalOperatorName = "select";
  /**
   * Looked up once from the bundle under the key "select" when the class loads.
   */
  private static String displayName = resources.getString(internalOperatorName);

  private Cube[] cubes;
  private int axisCount;

  public SelectOperator(PExpr slicer, PExpr[] axes, Cube cube[]) {
    super(1 + axes.length);

    // The slicer always takes slot 0, even when null, so the axes occupy slots 1 to axes.length.
    addNestedExpr(slicer);

    axisCount = axes.length;

    for (int i = 0; i < axisCount; i++) {
      addNestedExpr(axes[i]);
    }

    cubes = cube;
  }

  public void eval(PEval eval, PExpr expr, EvalContext context) throws EvalException {
    MDXContext mdxContext = ((MDXEvalContext)context).getMDXContext();
    int n = nestedExpr.length;

    // Stays null when the statement has no slicer.
    Set slicer = null;
    PExpr slicerExpr = super.nestedExpr[0];

    if(slicerExpr != null) {
      eval.runEval(slicerExpr);

      Object r = eval.getResultAsObject();

      if(r instanceof Set) {
        slicer = (Set)r;
      }
      else if(r instanceof Tuple) {
        slicer = new Enumeration(new Tuple[] { (Tuple)r });
      }
      else {
        DPT.abnormal("Unknown class in slicer: " + ((r == null) ? "NULL" : r.getClass().getName()));
      }
    }

    // Stored before the axis loop, so the context already holds the cubes and slicer while the
    // axes are evaluated.
    mdxContext.setCubes(cubes);
    mdxContext.setSlicer(slicer);

    Set[] sets = new Set[n-1];

    for(int i = 1; i < n; ++i) {
      eval.runEval(super.nestedExpr[i]);
      // Each axis must evaluate to a Set. Unlike the slicer, a Tuple result is not wrapped here.
      sets[i-1] = (Set)eval.getResultAsObject();
    }

    // The result is pushed onto the context stack instead of being returned.
    context.push(new MDXResultImpl(mdxContext, sets));
  }

  public void evalToString(PEval eval, PExpr expr, EvalContext context, boolean recursive) throws EvalException {
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);

    pw.println("SELECT");

    int n = super.nestedExpr.length;

    for(int i = 1; i < n; ++i) {
      eval.runEvalToString(super.nestedExpr[i], recursive);

      pw.print(eval.getResultAsObject());
      // The first axis prints as COLUMNS and the second as ROWS; later axes print their axis number.
      pw.println(" ON " + ((i==1) ? "COLUMNS" : ((i==2) ? "ROWS" : ("AXIS "+(i-1)))));
    }

    pw.print("FROM ");

    // Joins the cube names with ", ", so cubes A and B print "FROM A, B". At least one cube is
    // needed.
    n = cubes.length;

    for(int i = 0; i < n-1; ++i) {
      pw.print(cubes[i].getName());
      pw.print(", ");
    }

    pw.println(cubes[n-1].getName());

    // The slicer is printed last, and only when present.
    PExpr slicerExpr = super.nestedExpr[0];

    if(slicerExpr != null) {
      eval.runEvalToString(slicerExpr, recursive);

      pw.print("WHERE ");
      pw.println(eval.getResultAsObject());
    }

    pw.flush();

    // Pushes the finished text onto the context stack.
    context.push((Object)sw.toString());
  }

  public static String getOperatorName() {
    return displayName;
  }

  public String getName() {
    return displayName;
  }

  public static String getInternalOperatorName() {
    return internalOperatorName;
  }

  /**
   * forOutput selects the internal name, otherwise the display name. Only that name is lowercased
   * before comparison, so isOperatorName(true, "select") is true but isOperatorName(true,
   * "SELECT") is false.
   */
  public static boolean isOperatorName(boolean forOutput, String name) {
    return (forOutput ? internalOperatorName : displayName).toLowerCase().equals(name);
  }
}
