package com.dorvaza.o3.engine.mdx.expression.set;

import com.dorvaza.o3.engine.mdx.evaluator.set.Enumeration;
import com.dorvaza.o3.engine.mdx.expression.EvalConstants;
import com.dorvaza.o3.engine.mdx.tuple.Tuple;

import dorvaza.expr.EvalContext;
import dorvaza.expr.EvalException;
import dorvaza.expr.TermAdapter;
import dorvaza.util.I18N;

/**
 * The EnumerationOperator class represents the expression built for a
 * set-evaluating expression that is encapsulated in braces, such as
 * <br><br>
 * SELECT {measure1, measure2} ON COLUMNS,
 *    ...
 * <br><br>
 * It pops the given number of tuples from the evaluation context and pushes
 * an enumeration set made of them.
 */
public class EnumerationOperator extends TermAdapter
{
  /**
   * Number of tuples popped per evaluation, fixed by the parser when the braces are read.
   */
  int count;
  public static I18N resources = EvalConstants.resources;
  private static String internalName = "enumeration";
  private static String localizedName = resources.getString(internalName);
  public EnumerationOperator(int count)
  {
    this.count = count;
  }
  public void eval(EvalContext context) throws EvalException
  {
    Tuple tuples[] = new Tuple[count]; // filled from the end, so the first pushed tuple comes first
    int size = count;
    // Pops from the top, storing each at the highest free index; for count 3 and pushes a, b, c,
    // the array ends as [a, b, c].
    while (--size >= 0)
      tuples[size] = (Tuple) context.pop();
    context.push(new Enumeration(tuples));
  }
  public void evalToString(EvalContext context, boolean internal) throws EvalException
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append((internal ? internalName : localizedName));
    buffer.append("([");

    int size = count;
    int i;
    Object tuples[] = new Object[count]; // filled from the end, so the first pushed tuple comes first
    while (--size >= 0)
      tuples[size] = context.pop();
    // All tuples but the last get a trailing comma, so the output has count - 1 separators.
    for (i = 0; i < count - 1; i++)
    {
      buffer.append(tuples[i]);
      buffer.append(",");
    }
    // With count 0 this index is -1 and throws, so this rendering assumes at least one tuple.
    buffer.append(tuples[count - 1]);
    buffer.append("])");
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
    return (internal ? internalName : localizedName).toLowerCase().equals(name);
  }
}
