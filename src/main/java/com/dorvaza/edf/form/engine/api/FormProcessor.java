package com.dorvaza.edf.form.engine.api;

/**
 * Runs a form's submissions: the handlers its spec names for a submission id.
 */
public interface FormProcessor {

  /**
   * Runs the handlers the spec names for the id. False when one stops the submission.
   */
  public boolean submit(String submissionId);
}
