package com.dorvaza.edf.tech.jeff.app.actions;

import java.util.Iterator;
import java.util.Map;

import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.edf.core.env.EDFSecurityException;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.edf.tech.jeff.app.JeffProgramInstance;
import com.dorvaza.edf.tech.jeff.app.JeffViewModel;
import com.dorvaza.edf.tech.jeff.task.JeffTaskContext;

import dorvaza.util.log.Log;

/**
 * Opens tasks in a program frame.
 */
public class OpenAction {

  /** The frame's "jeff" program instance, added to the frame's program model the first time. */
  public static JeffProgramInstance getProgramInstance(GProgramFrame frame) {
    // Looked up by name, so each frame's program model holds one jeff instance.
    JeffProgramInstance instance = (JeffProgramInstance) frame.getGProgramModel().getProgramInstance(JeffProgramInstance.NAME);
    if (instance == null) {
      instance = new JeffProgramInstance(frame);
      frame.getGProgramModel().addProgramInstance(JeffProgramInstance.NAME, instance);
    }
    return instance;
  }

  public static TaskContext openTask(GProgramFrame frame, String taskName, Map args) {
    return openTask(frame, null, taskName, args);
  }

  /**
   * Creates the task (a child of parent when given), activates it with the arguments, and shows
   * its view in the frame, titled "<task> - <file of initial.instance>"; the arguments are also
   * the view model's user properties. Returns null when the task can't be created.
   */
  public static TaskContext openTask(GProgramFrame frame, TaskContext parent, String taskName, Map args) {
    JeffProgramInstance instance = getProgramInstance(frame);
    String title = taskName;
    Object location = args == null ? null : args.get("initial.instance");
    if (location != null) {
      String name = location.toString();
      // The file name follows the last '/' or ':'; for example, "file:/data/a.xml" with task
      // "edit" gives "edit - a.xml".
      title = title + " - " + name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf(':')) + 1);
    }
    TaskContext task;
    try {
      // Only EDFSecurityException is caught; other failures propagate to the caller.
      task = instance.getSessionContext().createTask(taskName, title, parent);
    } catch (EDFSecurityException e) {
      Log.error("Can't open the task " + taskName + ": " + e.getMessage());
      return null;
    }
    JeffViewModel viewModel = new JeffViewModel(instance, frame, task);
    viewModel.setName(title);
    if (args != null)
      for (Iterator it = args.keySet().iterator(); it.hasNext();) {
        Object key = it.next();
        // Keys become strings through String.valueOf, so a null key is stored as "null".
        viewModel.setUserProperty(String.valueOf(key), args.get(key));
      }
    // Made before activateTask and createView; no reference to it is kept here.
    new JeffTaskContext(task, frame, viewModel);
    task.activateTask(args);
    frame.createView(instance, task.getTitle(), viewModel);
    return task;
  }
}
