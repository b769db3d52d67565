package com.dorvaza.scorecard.editor.edf.logic;

/**
 * The Throwable returned for all kind of exceptions related to indicator state
 * calculation.
 */
public class CalcException extends Exception {
  /**
   * Constructors match Exception's; pass the cause to keep the original stack trace.
   */
  public CalcException(String message) {
    super(message);
  }

  public CalcException(String message, Throwable t) {
    super(message, t);
  }
}
