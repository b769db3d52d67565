package dorvaza.olap.mdserver;

import dorvaza.expr.EvalContext;
import dorvaza.expr.EvalException;
import dorvaza.expr.TypeErrorException;
import dorvaza.olap.mdserver.organization.AttrAssignmentSet;

/**
 * Attribute term for the "getuservalue" operator, linked to a set of
 * user attribute assignments.
 */

public class UserAttrTerm extends AttributeTerm
{
  private static String operatorName = "getuservalue" ;



 /**
  * Takes the assignments from a schema of the form
  * Object[] { "getuservalue", AttrAssignmentSet }; any other schema is ignored.
  * @param schema schema to link to
  */
  public void linkTo(java.lang.Object schema)
  {
    // Requires exactly two elements with the operator name first; otherwise the current
    // assignments are left as they were.
    if ((schema instanceof Object[])&&
        (((Object[])schema).length == 2) &&
        (((Object[])schema)[0] instanceof String ) &&
        (((String)((Object[])schema)[0]).equals(operatorName) ))
      super.assignments = (AttrAssignmentSet)((Object[])schema)[1];
  }

  public static String getOperatorName()
  {
    return UserAttrTerm.operatorName;
  }

  /**
   * Pops one operand and pushes the text "getuservalue(arg)"; an operand that is not a String
   * throws TypeErrorException.
   */
  public void evalToString(EvalContext evalContext , boolean verbose ) throws EvalException
  {
    Object o = evalContext.pop();
    if (o instanceof String)
      evalContext.push(operatorName + "(" + (String)o + ")");
    else throw new TypeErrorException ("Not argument of type String in evalToString of "+operatorName);
  }
}
