package com.dorvaza.edf.form.engine.api;

/**
 * A control bound to a model item by a path.
 */
public interface FormControl {

  public String getName();

  public String getBindPath();

  /**
   * Looked up on each call; null when no item exists at the bind path.
   */
  public ModelItem getModelItem();
}
