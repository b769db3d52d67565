package com.dorvaza.edf.tech.jeff.task;

import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.edf.tech.jeff.app.JeffViewModel;

/**
 * A task shown in a program frame: its frame, its view model and the bind manager of its view.
 * The task holds it as the context property "jeffTask" (and its frame as "_gProgramFrame", the
 * frame's ONS context as "_ons").
 */
public class JeffTaskContext {

  private TaskContext task;
  private GProgramFrame frame;
  private JeffViewModel viewModel;
  private BindManager bindManager;

  public JeffTaskContext(TaskContext task, GProgramFrame frame, JeffViewModel viewModel) {
    this.task = task;
    this.frame = frame;
    this.viewModel = viewModel;
    // There is one bind manager per task context, so JeffBeans bound through it always get this
    // task.
    this.bindManager = new BindManager(task);
    // Building the context installs these properties on the task as a side effect.
    task.installContextProperty("jeffTask", this);
    task.installContextProperty("_gProgramFrame", frame);
    // The frame's "_ons" property is read only once, here.
    task.installContextProperty("_ons", frame.getUserProperty("_ons"));
  }

  public TaskContext getTask() {
    return task;
  }

  public GProgramFrame getGProgramFrame() {
    return frame;
  }

  public JeffViewModel getViewModel() {
    return viewModel;
  }

  public BindManager getBindManager() {
    return bindManager;
  }
}
