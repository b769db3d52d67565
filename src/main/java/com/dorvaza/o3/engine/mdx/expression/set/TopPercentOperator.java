/*
 * Turns the TOPPERCENT function into a set on the evaluation stack: eval pops one set and pushes a
 * TopPercent built from it, the MDX context, the percentage expression and an optional sort
 * expression. Both nested expressions are passed along unevaluated. evalToString renders the
 * popped operand followed by each nested expression's own string form, in the same order.
 */
package com.dorvaza.o3.engine.mdx.expression.set;

import com.dorvaza.o3.engine.mdx.evaluator.core.MDXContext;
import com.dorvaza.o3.engine.mdx.evaluator.core.MDXEvalContext;
import com.dorvaza.o3.engine.mdx.evaluator.set.Set;
import com.dorvaza.o3.engine.mdx.evaluator.set.TopPercent;
import com.dorvaza.o3.engine.mdx.expression.EvalConstants;

import dorvaza.expr.CtrlTermNested;
import dorvaza.expr.EvalContext;
import dorvaza.expr.EvalException;
import dorvaza.expr.PEval;
import dorvaza.expr.PExpr;
import dorvaza.util.I18N;

public class TopPercentOperator extends CtrlTermNested
{

  public static I18N resources = EvalConstants.resources;
  private static String internalName = "toppercent";
  private static String localizedName = resources.getString(internalName);

  /**
   * The first nested expression, the percentage, is always present; the second, the sort
   * expression, exists only through the two-argument constructor.
   */
  public TopPercentOperator(PExpr count)
  {
    super(new PExpr[]
    { count });
  }
  public TopPercentOperator(PExpr count, PExpr sortbynumeric)
  {
    super(new PExpr[]
    { count, sortbynumeric });
  }
  public void eval(PEval pe, PExpr exp, EvalContext context) throws EvalException 
  {
    MDXContext mdxcontext = ((MDXEvalContext) context).getMDXContext();
    Set set = (Set) context.pop();
    // With no sort expression, null is passed in its place.
    context.push(
      new TopPercent(
        mdxcontext,
        set,
        nestedExpr[0],
        last > 1 ? nestedExpr[1] : null));
  }
  public void evalToString(PEval pe, PExpr exp, EvalContext context, boolean lookup) throws EvalException
  {
    StringBuffer buff = new StringBuffer();
    buff.append((lookup ? internalName : localizedName));
    buff.append("(");
    buff.append(context.pop());
    buff.append(",");
    // Nested expressions are not on the stack, so their text comes from pe rather than from
    // context.
    pe.runEvalToString(nestedExpr[0], lookup);
    buff.append(pe.getResultAsObject());
    if (last > 1)
    {
      buff.append(",");
      pe.runEvalToString(nestedExpr[1], lookup);
      buff.append(pe.getResultAsObject());
    }
    buff.append(")");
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
