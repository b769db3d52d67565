/*
 * Evaluates a tuple built from nested member expressions and pushes its cell value. eval runs each
 * nested expression in order, collects the members into a BasicTuple, fetches the evaluator's
 * result array for the current inductor and pushes the entry at the tuple's offset. Result arrays
 * are cached per inductor on the operator instance. A second constructor merges two operators,
 * letting the right one's expressions win where both hold the same index.
 */
package com.dorvaza.o3.engine.mdx.expression.tuple;

import com.dorvaza.o3.engine.mdx.context.Member;
import com.dorvaza.o3.engine.mdx.evaluator.core.MDXContext;
import com.dorvaza.o3.engine.mdx.evaluator.core.MDXEvalContext;
import com.dorvaza.o3.engine.mdx.expression.EvalConstants;
import com.dorvaza.o3.engine.mdx.tuple.BasicTuple;

import dorvaza.expr.CtrlTermNested;
import dorvaza.expr.EvalContext;
import dorvaza.expr.EvalException;
import dorvaza.expr.PEval;
import dorvaza.expr.PExpr;
import dorvaza.util.I18N;

public class TupleExprOperator extends CtrlTermNested
{
  public static I18N resources = EvalConstants.resources;
  private static String internalName = "tuple";
  private static String localizedName = resources.getString(internalName);
  private int count;
  /**
   * Position index for each nested expression, parallel to nestedExpr; the merging constructor
   * compares these to find overlaps.
   */
  private int[] indices;
  private double cache[][];
  public TupleExprOperator(PExpr[] args, int[] offsets)
  {
    super(args);
    indices = offsets;
    count = args.length;
  }
  // Merges both operators: all of right's expressions, plus those of left whose index right lacks
  public TupleExprOperator(TupleExprOperator left, TupleExprOperator right)
  {
    PExpr[] lhs = left.nestedExpr;
    PExpr[] rhs = right.nestedExpr;
    int[] lhsint = left.indices;
    int[] rhsint = right.indices;
    int n = lhsint.length;
    int m = rhsint.length;

    // First pass only counts: start from all of right's entries and add one for each left index
    // missing from right, so left {0,2} with right {2,5} gives 2 + 1 = 3.
    int count = rhsint.length;
    for (int i = 0; i < n; i++)
    {
      int ilhs = lhsint[i];
      for (int j = 0;; j++)
      {
        if (j >= m)
        {
          count++;
          break;
        }
        if (ilhs == rhsint[j])
          break;
      }
    }

    indices = new int[count];
    super.nestedExpr = new PExpr[count];
    System.arraycopy(rhsint, 0, indices, 0, m);
    System.arraycopy(rhs, 0, super.nestedExpr, 0, m);

    // Second pass appends the missing left entries after right's, so the example yields indices
    // {2,5,0}.
    int out = m;
    for (int i = 0; i < n; i++)
    {
      int ilhs = lhsint[i];
      for (int j = 0;; j++)
      {
        if (j >= m)
        {
          super.nestedExpr[out] = lhs[i];
          indices[out++] = lhsint[i];
          break;
        }
        if (ilhs == rhsint[j])
          break;
      }

    }
    init(super.nestedExpr);
    this.count = out;
  }
  public void eval(PEval pe, PExpr exp, EvalContext context) throws EvalException 
  {
    MDXContext mdxcontext = ((MDXEvalContext) context).getMDXContext();
    Member amember[] = new Member[count];
    for (int j = 0; j < count; j++)
    {
      pe.runEval(nestedExpr[j]);
      amember[j] = (Member) context.pop();
    }
    BasicTuple tuple = new BasicTuple(amember);
    // Allocated once, on first eval, with one slot per inductor counted at that time.
    if (cache == null)
      cache = new double[mdxcontext.getCurrentInductorsCount()][];
    int key = mdxcontext.getCurrentInductor();
    double adouble[];
    // A filled slot is reused as is, so the evaluator runs only the first time an inductor is
    // seen; only the offset is recomputed for each new tuple.
    if (cache[key] != null)
      adouble = cache[key];
    else
    {
      adouble = mdxcontext.getEvaluator().evaluate(tuple);
      cache[key] = adouble;
    }
    int i = mdxcontext.getOffsetForTuple(tuple);
    context.push(adouble[i]);
  }
  public void evalToString(PEval pe, PExpr exp, EvalContext context, boolean lookup) throws EvalException
  {
    StringBuffer buff = new StringBuffer();
    buff.append((lookup ? internalName : localizedName));
    buff.append("([");
    if (count > 0)
    {
      int i = 0;
      for (i = 0; i < count - 1; i++)
      {
        // Uses runEval, not runEvalToString, so each member object itself is appended.
        pe.runEval(nestedExpr[i]);
        buff.append(context.pop());
        buff.append(",");
      }
      pe.runEval(nestedExpr[i]);
      buff.append(context.pop());
    }
    buff.append("])");
    context.push(buff.toString());
  }
  public static String getOperatorName()
  {
    return localizedName;
  }
  public String getName()
  {
    return localizedName;
  }
  public static String getInternalOperatorName()
  {
    return internalName;
  }
  public static boolean isOperatorName(boolean internal, String name)
  {
    return (internal ? internalName : localizedName).toLowerCase().equals(name);
  }
}
