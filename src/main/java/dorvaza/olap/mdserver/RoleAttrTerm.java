/*
 * Attribute term for the getrolevalue operator. linkTo takes its assignment set from a link array,
 * and evalToString rebuilds the call text from a String argument popped from the evaluation stack.
 */
package dorvaza.olap.mdserver;

import dorvaza.expr.EvalContext;
import dorvaza.expr.EvalException;
import dorvaza.expr.TypeErrorException;
import dorvaza.olap.mdserver.organization.AttrAssignmentSet;

/**
 * Esta clase representa el valor de un atributo para un rol especificado.
 */
public class RoleAttrTerm extends AttributeTerm
{
	private static String operatorName = "getrolevalue";
	
	public void linkTo(Object term) 
	{
		// Accepts only a two-element array whose first entry equals the operator name; any other
		// shape leaves assignments unchanged.
		if ((term instanceof Object[]) && (((Object[])term).length == 2) &&
    			(((Object[])term)[0] instanceof String) && ((String)((Object[])term)[0]).equals(operatorName))
    		super.assignments = (AttrAssignmentSet) 
    			((Object[]) term)[1];
    }
	
	public static String getOperatorName()
	{
		return operatorName;
	}

	public void evalToString(EvalContext ctx, boolean html) throws EvalException
	{
		// Example: a popped "manager" is replaced on the stack by "getrolevalue(manager)".
		Object obj = ctx.pop();

		if (obj instanceof String)
		{
			ctx.push(operatorName+"("+((String)obj)+")");
		}
		else
			throw new TypeErrorException("Not argument of type String in evalToString of "+operatorName+"");
	}
}
