package com.dorvaza.scorecard.util;

/**
 * An element given to an Evaluator: a name (a state string) and its value.
 */
public interface EvalElement {

  /**
   * The name evaluators group by and return.
   */
  public String getName();
}
