/*
 * Builds a tuple from members already on the evaluation stack: eval pops count members into a
 * BasicTuple and pushes it, and evalToString pops the same number of values and pushes their
 * bracketed list.
 */
package com.dorvaza.o3.engine.mdx.expression.tuple;

import com.dorvaza.o3.engine.mdx.context.Member;
import com.dorvaza.o3.engine.mdx.evaluator.core.MDXEvalContext;
import com.dorvaza.o3.engine.mdx.expression.EvalConstants;
import com.dorvaza.o3.engine.mdx.tuple.BasicTuple;

import dorvaza.expr.EvalContext;
import dorvaza.expr.EvalException;
import dorvaza.expr.TermAdapter;
import dorvaza.util.I18N;

public class TupleSetOperator extends TermAdapter
{
  public static I18N resources = EvalConstants.resources;
  private static String internalName = "tuple";
  private static String localizedName = resources.getString(internalName);
  private int count;
  public TupleSetOperator(int aCount)
  {
    super();
    count = aCount;
  }
  public void eval(EvalContext context) throws EvalException 
  {
    ((MDXEvalContext) context).getMDXContext();
    // The member popped first, from the top of the stack, goes to array index 0, so pushing A then
    // B yields the array (B, A).
    Member amember[] = new Member[count];
    for (int j = 0; j < count; j++)
    {
      amember[j] = (Member) context.pop();
    }
    BasicTuple tuple = new BasicTuple(amember);
    context.push(tuple);
  }
  public void evalToString(EvalContext context, boolean lookup) throws EvalException
  {
    StringBuffer buff = new StringBuffer();
    buff.append((lookup ? internalName : localizedName));
    buff.append("([");
    // With count 0 nothing is popped and the text is just the name followed by empty brackets;
    // otherwise items are listed top of stack first, as in eval.
    if (count > 0)
    {
      int i = 0;
      for (i = 0; i < count - 1; i++)
      {
        buff.append(context.pop());
        buff.append(",");
      }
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
