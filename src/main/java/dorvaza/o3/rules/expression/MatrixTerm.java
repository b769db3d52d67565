/*
 * Base class for matrix functions; it holds the context they read cells from once an expression
 * has been linked to it.
 */
package dorvaza.o3.rules.expression;

import dorvaza.expr.EvalContext;
import dorvaza.expr.EvalException;
import dorvaza.expr.LinkeableTerm;
import dorvaza.expr.TermAdapter;
import dorvaza.o3.rules.RuleEvalException;

public abstract class MatrixTerm extends TermAdapter implements LinkeableTerm 
{
	protected MatrixTermContext context;

    public abstract void eval(EvalContext ctx) throws EvalException, RuleEvalException;

	/**
	 * Objects that are not a MatrixTermContext are ignored, leaving any earlier context in place.
	 * eval needs a context to have been set.
	 */
	public void linkTo(Object instance) {
		if(instance instanceof MatrixTermContext)
			this.context = (MatrixTermContext)instance;
	}
}
