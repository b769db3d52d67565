/*
 * Turns the ORDER function into a set on the evaluation stack: eval pops one set and pushes an
 * Order built from it, the MDX context held by the evaluation context, the optional nested sort
 * expression and the direction flag. The sort expression is handed over as an expression and is
 * not evaluated here. evalToString follows the same shape for display, popping the operand's
 * string and rendering the sort expression through the evaluator when one exists.
 */
package com.dorvaza.o3.engine.mdx.expression.set;

import com.dorvaza.o3.engine.mdx.evaluator.core.MDXContext;
import com.dorvaza.o3.engine.mdx.evaluator.core.MDXEvalContext;
import com.dorvaza.o3.engine.mdx.evaluator.core.SortConstants;
import com.dorvaza.o3.engine.mdx.evaluator.set.Order;
import com.dorvaza.o3.engine.mdx.evaluator.set.Set;
import com.dorvaza.o3.engine.mdx.expression.EvalConstants;

import dorvaza.expr.CtrlTermNested;
import dorvaza.expr.EvalContext;
import dorvaza.expr.EvalException;
import dorvaza.expr.PEval;
import dorvaza.expr.PExpr;
import dorvaza.util.I18N;

/**
 * The OrderOperator class represents the ORDER function in the MDX syntax.
 * <p>
 * It pops a set from the evaluation context and pushes an ordered set built
 * from it, the optional nested sort expression and a direction flag
 * (0 by default).
 */
public class OrderOperator extends CtrlTermNested implements SortConstants
{

  public static I18N resources = EvalConstants.resources;
  /**
   * Direction handed to Order; every constructor sets it, and the ones that take no direction set
   * it to ASC.
   */
  protected int flag = ASC;
  private static String internalName = "order";
  private static String localizedName = resources.getString(internalName);
  public OrderOperator(int direction)
  {
    super(0);
    this.flag = direction;
  }
  public OrderOperator()
  {
    this(ASC);
  }
  public OrderOperator(PExpr sortbynumeric)
  {
    this(sortbynumeric, ASC);
  }
  public OrderOperator(PExpr sortbynumeric, int direction)
  {
    super(new PExpr[]
    { sortbynumeric });
    flag = direction;
  }
  public void eval(PEval pe, PExpr exp, EvalContext context) throws EvalException 
  {
    // Requires an MDXEvalContext; any other context type throws ClassCastException before the
    // operand is popped.
    MDXContext mdxcontext = ((MDXEvalContext) context).getMDXContext();
    Set set = (Set) context.pop();
    context.push(new Order(mdxcontext, set, (last > 0 ? nestedExpr[0] : null), flag));
  }

  public void evalToString(PEval pe, PExpr exp, EvalContext context, boolean lookup) throws EvalException
  {
    StringBuffer buff = new StringBuffer();
    buff.append((lookup ? internalName : localizedName));
    buff.append("(");
    buff.append(context.pop());
    if (last > 0)
    {
      buff.append(",");
      // The sort expression is not on the stack, so its text comes from running its own string
      // evaluation through pe and reading the result back.
      pe.runEvalToString(nestedExpr[0], lookup);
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
