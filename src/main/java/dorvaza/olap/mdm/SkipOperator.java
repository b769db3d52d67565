/*
 * Expression operator, an AbortOperator, with internal name skip and a display name looked up in
 * QueryEngines.messages under that name when the class loads. evalToString pushes the internal or
 * the display name followed by empty parentheses, depending on the internal flag.
 */
package dorvaza.olap.mdm;

import dorvaza.expr.AbortOperator;
import dorvaza.expr.EvalContext;
import dorvaza.expr.EvalException;

public class SkipOperator extends AbortOperator {

    private static String internalName = "skip";

    private static String operatorName = QueryEngines.messages.getString(SkipOperator.internalName);

    /** Get public operator name for SKIP operator */
    public static String getOperatorName() {
        return SkipOperator.operatorName;
    }

    public static String getInternalOperatorName() {
        return SkipOperator.internalName;
    }

    public String getOpInternalName() {
        return SkipOperator.internalName;
    }

    public String getName() {
        return SkipOperator.operatorName;
    }

    public void evalToString(EvalContext ctx, boolean internal) throws EvalException {
        ctx.push(((internal) ? SkipOperator.internalName : SkipOperator.operatorName) + "()");
    }

}
