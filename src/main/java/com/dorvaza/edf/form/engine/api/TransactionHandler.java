package com.dorvaza.edf.form.engine.api;

import java.util.List;

/**
 * Work a form submission does with the form's instance; false stops the submission.
 */
public interface TransactionHandler {

  /**
   * False ends the submission.
   */
  public boolean executeTransaction(FormModel model, FormProcessor processor, int executionPoint);

  /**
   * The errors the handler reported.
   */
  public List getApplicationErrors();
}
