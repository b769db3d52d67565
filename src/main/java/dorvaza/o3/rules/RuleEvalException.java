/*
 * Rule evaluation error that passes only a message to EvalException.
 */
package dorvaza.o3.rules;

import dorvaza.expr.EvalException;

public class RuleEvalException extends EvalException {
public RuleEvalException(String m) {
  super(m);
}
}
