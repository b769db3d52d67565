/*
 * Base event carrying an optional exception; hasErrorException reports whether a non-null one is
 * set.
 */
package com.dorvaza.scorecard.editor.edf.logic;

public class BasicEvent {

  protected Exception errorExc = null;
  public Exception getErrorException() {
      return this.errorExc;
  }

  public void setErrorException(Exception errorExc) {
      this.errorExc = errorExc;
  }

  public boolean hasErrorException() {
      return (this.errorExc != null);
  }

}
