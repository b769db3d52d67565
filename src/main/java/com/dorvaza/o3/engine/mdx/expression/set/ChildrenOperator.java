package com.dorvaza.o3.engine.mdx.expression.set;

import com.dorvaza.o3.engine.mdx.context.Member;
import com.dorvaza.o3.engine.mdx.evaluator.set.Children;
import com.dorvaza.o3.engine.mdx.expression.EvalConstants;

import dorvaza.expr.EvalContext;
import dorvaza.expr.EvalException;
import dorvaza.expr.TermAdapter;
import dorvaza.util.I18N;

/**
 * The ChildrenOperator class represents the set generation function Children
 * in the MDX syntax.
 * <br><br>
 * It pops a member from the evaluation context and pushes the set of its
 * children, for example:
 * <br><br>
 * SELECT
 *    Measures.ALLMEMBERS ON COLUMNS,
 *    Children(Period,1996) ON ROWS
 * FROM Sales
 */
public class ChildrenOperator extends TermAdapter
{

  public static I18N resources = EvalConstants.resources;
  private static String internalName = "children";
  /**
   * The localized name is read from the shared resources once, when the class loads; the internal
   * name is what isOperatorName and evalToString use when internal is true.
   */
  private static String localizedName = resources.getString(internalName);

  public void eval(EvalContext context) throws EvalException
  {
    // Expects a Member on top of the stack; any other value fails this cast with a
    // ClassCastException.
    Member parent = (Member) context.pop();
    context.push(new Children(parent));
  }
  public void evalToString(EvalContext context, boolean internal) throws EvalException
  {
    StringBuffer result = new StringBuffer();
    result.append((internal ? internalName : localizedName));
    result.append("(");
    // The operand has already been rendered to text by the time this runs, so it is appended as
    // is.
    result.append(context.pop());
    result.append(")");
    context.push(result.toString());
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
    // Only the stored name is lowercased, so a caller must pass name already in lowercase or it
    // never matches.
    return (internal ? internalName : localizedName).toLowerCase().equals(name);
  }
}
