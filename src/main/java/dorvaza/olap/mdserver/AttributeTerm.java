/*
 * Evaluates an expression call by popping the attribute name from the evaluation stack and pushing
 * the value of the matching assignment. It pushes null when no assignment set is linked or the
 * name has no assignment. Subclasses supply the assignment set through linkTo.
 */
package dorvaza.olap.mdserver;

import dorvaza.expr.EvalContext;
import dorvaza.expr.EvalException;
import dorvaza.expr.LinkeableTerm;
import dorvaza.expr.TermAdapter;
import dorvaza.expr.TypeErrorException;
import dorvaza.olap.mdserver.organization.AttrAssignment;
import dorvaza.olap.mdserver.organization.AttrAssignmentSet;
import dorvaza.util.log.Log;

public abstract class AttributeTerm
extends TermAdapter
implements LinkeableTerm {
    /**
     * Null until a subclass's linkTo sets it, and a null set makes every lookup push null.
     */
    AttrAssignmentSet assignments;
    public void eval(EvalContext ctx) throws EvalException {
        // the attribute name is expected as a string argument
        if (ctx.getType(0) != EvalContext.STRING) {
            throw new TypeErrorException("Bad argument to getRoleValue");
        }
        String name = (String) ctx.pop();
        Log.debug("Evaluating Expression with name '" + name + "'");
        if (assignments == null) {
           ctx.push(null);
           Log.debug("AttributeSet null");
        } else {
            AttrAssignment assignment = assignments.getAttrAssignment(name);
            if (assignment != null) {
                ctx.push(assignment.getValue());
            } else {
                Log.debug("Attribute of name " + name + " not found");
                ctx.push(null);
            }
        }
    }

    public abstract void linkTo(Object assignset);
}
