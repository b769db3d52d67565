/*
 * Rule operand that holds either a plain number or an expression text. Expression text is kept in
 * two forms: strValue, the external form returned by getExpression, and internalStrValue, the form
 * produced by the expression parser and evaluator. Only the internal form and the number are
 * serialized. On reading the object back, the external text is rebuilt from the internal form.
 */
package dorvaza.o3.rules;

import dorvaza.expr.EvalException;
import dorvaza.expr.PEval;
import dorvaza.expr.PExpr;
import dorvaza.expr.ParseException;
import dorvaza.expr.TokenMgrError;
import dorvaza.expr.parser.ExprParser;
import dorvaza.o3.rules.eval.RuleEvaluator;
import dorvaza.util.log.Log;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class AbsoluteAtom extends Atom implements Serializable {
	private double value;
	/**
	 * Transient, so it is null right after deserialization until readObject rebuilds it.
	 */
	private transient String strValue;
	private String internalStrValue;

	public AbsoluteAtom() {
	}

	public AbsoluteAtom(String strValue) {
		setStrValue(strValue);
		this.internalStrValue = toInternalString(strValue); 
	}

	/**
	 * Numeric operands carry no text, so getExpression falls back to the number.
	 */
	public AbsoluteAtom(double value) {
		this.strValue = null;
		this.value = value;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public String getStrValue() {
		return strValue;
	}

	public void setStrValue(String strValue) {
		this.strValue = strValue;
	}

	/**
	 * @return Returns the internalStrValue.
	 */
	public String getInternalStrValue() {
		return internalStrValue;
	}
	/**
	 * @param internalStrValue The internalStrValue to set.
	 */
	public void setInternalStrValue(String internalStrValue) {
		// The external text is derived only when none is held yet, so text already set on this
		// object wins over the converted form.
		this.internalStrValue = internalStrValue;
		if(this.strValue == null)
			strValue = toExternalString(internalStrValue);
	}

 	public String getExpression() {

		// Example: an atom built from 2.5 with no text yields "2.5"; an atom built from text
		// yields that text unchanged.
		return strValue == null ? String.valueOf(value) : strValue;

	}

 	private String toInternalString(String strValue) {
 		
 		return convertExpression(true, strValue);
 	}

 	private String toExternalString(String internalStrValue) {
 		
 		return convertExpression(false, internalStrValue);
 	}


	/**
	 * Parses the text with the shared static expression context from RuleEvaluator and then asks
	 * PEval for the other representation. Any parse, token or evaluation error is logged and turns
	 * into a null result.
	 */
	private String convertExpression(boolean toInternal, String Value) {
		PEval evaluator = new PEval();
		PExpr expr;
		
		try {
			// The input is parsed in the opposite format to the target: external text when
			// converting to internal form, and internal text when converting back.
			RuleEvaluator.exprCtx.setInternalFormat(!toInternal);
			expr = ExprParser.parse(Value, RuleEvaluator.exprCtx);
			// Resets the shared context to its default format before evaluation, because other
			// users of RuleEvaluator.exprCtx read the same flag.
			RuleEvaluator.exprCtx.setInternalFormat(false);
			if(toInternal)
				evaluator.getInternalFormat(expr);
			else
				evaluator.evalToString(expr);
			return (String) evaluator.getResultAsObject();
            
        } catch (EvalException ee) {
            Log.error(ee.getMessage());
            Log.debug(ee);
            return null;
        }catch(ParseException pe){
        	Log.error(pe.getMessage());
        	Log.debug(pe);
            return null;
        }catch(TokenMgrError tme){
        	Log.error(tme.getMessage());
        	Log.debug(tme);
            return null;
        }
	}

	/**
	 * Default reading restores value and internalStrValue; calling setInternalStrValue then fills
	 * the transient strValue from the internal form.
	 */
	private void readObject(ObjectInputStream in) 
			throws IOException, ClassNotFoundException{
		
		// Always perform the default de-serialization first
		in.defaultReadObject();
		setInternalStrValue(internalStrValue);
	}
}
