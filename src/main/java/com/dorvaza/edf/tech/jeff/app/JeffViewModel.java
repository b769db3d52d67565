package com.dorvaza.edf.tech.jeff.app;

import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GProgramInstance;
import com.dorvaza.app.gclient.GViewModel;
import com.dorvaza.edf.form.engine.events.FormEvent;
import com.dorvaza.edf.task.api.TaskContext;

/**
 * The view model of a task's view in a program frame.
 */
public class JeffViewModel extends GViewModel {

  private TaskContext task;

  public JeffViewModel(GProgramInstance programInstance, GProgramFrame frame, TaskContext task) {
    super(programInstance, frame);
    this.task = task;
  }

  public TaskContext getTask() {
    return task;
  }

  /** The view is about to close: its task is told ("edf:close" on "task"). */
  public boolean closing() {
    // A veto from the superclass keeps the view open and the task is not told.
    if (!super.closing())
      return false;
    if (task != null)
      task.fireEvent(FormEvent.CLOSE, "task");
    return true;
  }

  /** The view is closed: so is its task. */
  public void close() {
    super.close();
    if (task != null)
      task.close();
    // Cleared so a second close does not close the task again.
    task = null;
  }
}
