/*
 * Checks each condition of a rule against every cell of a cube query and records the cells that
 * fail. eval(Rule) parses the conditions through setRule, takes one query definition from
 * ScopeIterator, runs it on the cube and passes each result to eval(QueryResult). The parsed
 * expressions are linked to a single InstanceIterator that is reloaded for each result, so the
 * matrix terms inside them read the cell the iterator currently points at. Failing cells of one
 * result are gathered into an InstanceState and added to the shared RuleState.
 */
package dorvaza.o3.rules.eval;

import dorvaza.expr.EvalException;
import dorvaza.expr.ExprContext;
import dorvaza.expr.PEval;
import dorvaza.expr.PExpr;
import dorvaza.expr.ParseException;
import dorvaza.expr.TokenMgrError;
import dorvaza.expr.date.DateFunctionsProvider;
import dorvaza.expr.math.MathFunctionsProvider;
import dorvaza.expr.math.MathIdentifiersProvider;
import dorvaza.expr.parser.ExprParser;
import dorvaza.expr.string.StringFunctionsProvider;
import dorvaza.o3.rules.Condition;
import dorvaza.o3.rules.InstanceState;
import dorvaza.o3.rules.Rule;
import dorvaza.o3.rules.RuleEvalException;
import dorvaza.o3.rules.RuleState;
import dorvaza.o3.rules.expression.MatrixTermProvider;
import dorvaza.o3.schema.Cube;
import dorvaza.o3.schema.QueryResult;

/**
 * <code>RuleEvaluator</code> evalúa las condiciones de una regla
 * sobre los datos de un cubo y acumula los resultados en un
 * <code>RuleState</code>.
 */ 
public class RuleEvaluator {
	/**
	 * This context is shared by every evaluator; createExpr resets its internal-format flag before
	 * each parse.
	 */
	public static ExprContext exprCtx  = createExpressionContext();

	protected Cube cube;
	
	protected PExpr[] condExpr;
	int condCount;
	Rule rule;

	protected PEval pEval = new PEval();
	
	protected RuleState ruleState = new RuleState();
	
	protected InstanceIterator instanceIt;
	
	public RuleEvaluator(Cube cube){
		this();
		this.cube = cube;
	}

	public RuleEvaluator(){		
	}
	
	public void eval(Rule rule) throws ParseException, EvalException, RuleEvalException{
		if(cube == null)throw new RuleEvalException("No cube provided");
		setRule(rule);
		ScopeIterator scopeIt = new ScopeIterator(rule, cube.getMetadata());
		while(scopeIt.next())eval(cube.runQuery(scopeIt));		
	}
	
	public void setCube(Cube cube){
		this.cube = cube;
	}
	
	public Cube getCube(){
		return cube;
	}

	public void setRule(Rule rule) throws ParseException {
		Condition[] condition = rule.getConditions();
		condCount = condition.length;
		// The iterator is created once and reused, so the conditions stay linked to this same
		// object when later results reset it.
		if(instanceIt == null)instanceIt = new InstanceIterator();
		condExpr = new PExpr[condCount];
		for(int i = condCount - 1; i >= 0; i--){
			condExpr[i] = createExpr(condition[i].getExpr());
			condExpr[i].linkTo(instanceIt);
		}
		this.rule = rule;
		// State from an earlier rule is dropped here, so getRuleState reflects only the current
		// rule.
		ruleState.reset();
	}
	/**
	 * setRule must have run first, because this method uses the rule and the linked iterator.
	 */
	public void eval(QueryResult queryResult) throws EvalException, RuleEvalException {
		InstanceState instanceState = null;
		 
		int condIndex;
		// Labels of the first two axes of the result form the full axes. The rule then narrows
		// them and gives each axis its dimension, which findAxis uses.
		instanceIt.reset(collectLabels(2, queryResult), queryResult);
		instanceIt.setAxisScope(rule.getValuesToCheck());		
		instanceIt.setDimensions(rule.getDimensionsAxis());

		while(instanceIt.next()){

			// stop at the first condition that does not hold
			for(condIndex = 0; condIndex < condCount; condIndex++){
				if(!evalCondition(condExpr[condIndex]))break;
			}
			// condIndex equals condCount only when every condition held; otherwise it is the first
			// failing condition. For example, with three conditions where the second is false, 1
			// is recorded.
			if(condIndex < condCount){
				// The state is created lazily, so a result with no failing cell adds nothing to
				// the rule state.
				if(instanceState == null){
					instanceState = new InstanceState(instanceIt.getLabels(),instanceIt.getIndexMap());
					instanceState.setQueryResult(queryResult);	
				}
				instanceState.setCondition(instanceIt.getIndex(),condIndex);
			}
		}
		if(instanceState != null)ruleState.add(instanceState);
	}
	
	public RuleState getRuleState(){
		return ruleState;
	}

	public static ExprContext createExpressionContext() {
		ExprContext ctx = new ExprContext();
		StringFunctionsProvider.registerInto(ctx);
		DateFunctionsProvider.registerInto(ctx);
		MathFunctionsProvider.registerInto(ctx);
		MathIdentifiersProvider.registerInto(ctx);
		MatrixTermProvider.registerInto(ctx);
		ctx.setInternalFormat(false);
		return ctx;
	}

	public static PExpr createExpr(String strExpr)
	throws ParseException {
		exprCtx.setInternalFormat(false);
		PExpr pExpr = null;
		try {
			pExpr = ExprParser.parse(strExpr, exprCtx);
		} catch (TokenMgrError e) {
			// Lexer errors are rethrown as ParseException, so callers handle a single parse error
			// type.
			throw new ParseException(e.getMessage());
		}
		return pExpr;
	}
	private boolean evalCondition(PExpr ruleToEval) throws EvalException{
		pEval.eval(ruleToEval);
		return pEval.getResultAsBoolean();
	}
	
	/**
	 * Reads one label for each element of each of the first axisCount axes.
	 */
	private String[][] collectLabels(int axisCount, QueryResult queryResult) {
		String[][] labelSet = new String[axisCount][]; 
		for(int a = axisCount - 1; a >= 0 ; a--){
			labelSet[a] = new String[queryResult.getAxisSize(a, 0)];
			for(int i = labelSet[a].length - 1; i >= 0; i--){
				labelSet[a][i] = queryResult.getAxisElement(a, 0, i).getLabel();
			}
		}
		return labelSet;
	}

}
