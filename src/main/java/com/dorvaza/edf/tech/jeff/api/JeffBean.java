package com.dorvaza.edf.tech.jeff.api;

import com.dorvaza.edf.task.api.TaskContext;

/**
 * A Swing component of a form view; it is given its task before it is bound.
 */
public interface JeffBean {

  /**
   * Called by createComponent only when the view is not rebound through the task's bind manager.
   */
  public void setTaskContext(TaskContext task);
}
