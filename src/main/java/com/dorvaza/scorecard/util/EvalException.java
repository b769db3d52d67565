package com.dorvaza.scorecard.util;

/**
 * Thrown when an evaluation can not be made or an evaluator is unknown.
 */
public class EvalException extends Exception {

  /**
   * Thrown by EvaluatorFactory.getEvaluator for an unknown name.
   */
  public EvalException(String message) {
    super(message);
  }

  public EvalException(String message, Throwable cause) {
    super(message, cause);
  }
}
