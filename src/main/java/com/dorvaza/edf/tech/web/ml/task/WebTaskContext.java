package com.dorvaza.edf.tech.web.ml.task;

import com.dorvaza.edf.task.api.TaskContext;

/**
 * A task shown in web pages.
 */
public class WebTaskContext {

  private TaskContext task;

  public WebTaskContext(TaskContext task) {
    this.task = task;
    // Constructing it is enough to register it as "webTask"; BaseTaskTag looks it up there.
    task.installContextProperty("webTask", this);
  }

  public TaskContext getTask() {
    return task;
  }

  /** The environment of the task's session (see SessionContext.getSessionEnvironment). */
  public int getSessionEnvironment() {
    return task.getSessionContext().getSessionEnvironment();
  }
}
