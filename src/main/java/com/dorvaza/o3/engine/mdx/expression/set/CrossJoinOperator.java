package com.dorvaza.o3.engine.mdx.expression.set;

import com.dorvaza.o3.engine.mdx.evaluator.set.CrossJoin;
import com.dorvaza.o3.engine.mdx.evaluator.set.Set;
import com.dorvaza.o3.engine.mdx.expression.EvalConstants;

import dorvaza.expr.EvalContext;
import dorvaza.expr.EvalException;
import dorvaza.expr.TermAdapter;
import dorvaza.util.I18N;

/**
 * <p>
 * The CrossJoinOperator class represents the CROSSJOIN operator in the
 * MDX syntax.
 * <p>
 * CROSSJOIN (X,Y) generates a set from the cartesian product of the two
 * input sets, for example:
 * <p>
 * SELECT [Product].Children ON Axis(0),
 *       CROSSJOIN([Measures].Children, [Geography].[USA]) ON Axis(1)
 * FROM Sales
 * WHERE ([Product].[Total])
 */
public class CrossJoinOperator extends TermAdapter
{

  public static I18N resources = EvalConstants.resources;
  private static String internalName = "crossjoin";
  private static String localizedName = resources.getString(internalName);

  public void eval(EvalContext context) throws EvalException
  {
    // The stack holds the second operand on top, so it is popped first; swapping these pops
    // reverses the order of the product.
    Set set2 = (Set) context.pop();
    Set set1 = (Set) context.pop();

    context.push(new CrossJoin(set1, set2));
  }
  public void evalToString(EvalContext context, boolean internal) throws EvalException
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append((internal ? internalName : localizedName));
    // Same pop order as eval, so the text reads set1 before set2, matching the source order.
    Object set2 = context.pop();
    Object set1 = context.pop();
    buffer.append("(");
    buffer.append(set1);
    buffer.append(",");
    buffer.append(set2);
    buffer.append(")");
    context.push(buffer.toString());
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
    // The name argument is compared as given, so it must already be lowercase.
    return (internal ? internalName : localizedName).toLowerCase().equals(name);
  }
}
