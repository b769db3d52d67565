package com.dorvaza.edf.tech.jeff.app;

import java.awt.Component;

import javax.swing.JLabel;

import com.dorvaza.app.Context;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GProgramInstance;
import com.dorvaza.app.gclient.GVersionInfo;
import com.dorvaza.app.gclient.GViewModel;
import com.dorvaza.edf.core.env.SessionContext;
import com.dorvaza.edf.core.env.basic.BasicApplicationContextFactory;
import com.dorvaza.edf.core.env.basic.BasicSessionPrivileges;
import com.dorvaza.edf.form.engine.FormModelImpl;
import com.dorvaza.edf.form.engine.api.FormModel;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.edf.tech.jeff.api.JeffBean;
import com.dorvaza.edf.tech.jeff.task.JeffTaskContext;

import dorvaza.util.app.program.BasicViewSpec;
import dorvaza.util.app.program.ViewSpec;
import dorvaza.util.log.Log;

/**
 * The program instance "jeff" of a program frame (made by JeffBuilder from the launcher's
 * instance list, or by OpenAction on first use): it holds the frame's framework session (made
 * from the "edf.home" setting, also kept as the frame's "edfSession" property) and makes the
 * views of the tasks opened in the frame: the JeffBean class the default form names in its
 * "view" attribute, bound to the form's instance.
 */
public class JeffProgramInstance implements GProgramInstance {

  public static final String NAME = "jeff";

  private GProgramFrame frame;
  private SessionContext session;

  public JeffProgramInstance() {
  }

  public JeffProgramInstance(GProgramFrame frame) {
    this.frame = frame;
  }

  /** The frame the instance belongs to (JeffBuilder gives it when it installs the instance). */
  public void setFrame(GProgramFrame frame) {
    this.frame = frame;
  }

  /**
   * Synchronized so concurrent first calls make one session. The frame must be set before the
   * first call.
   */
  public synchronized SessionContext getSessionContext() {
    if (session == null) {
      // A session already kept on the frame is reused, so all jeff instances of a frame share it.
      session = (SessionContext) frame.getUserProperty("edfSession");
      if (session == null) {
        // Made from the "edf.home" and "user.name" settings, then kept on the frame for later
        // instances.
        session = BasicApplicationContextFactory.getInstance()
            .createApplicationContext(Context.getProperty("edf.home"))
            .createSession(new BasicSessionPrivileges(Context.getProperty("user.name")));
        frame.setUserProperty("edfSession", session);
      }
    }
    return session;
  }

  public String getName() {
    return NAME;
  }

  public String getLabel() {
    return NAME;
  }

  public GVersionInfo getVersionInfo() {
    return new GVersionInfo();
  }

  public String getToolBarName() {
    return null;
  }

  public String getMenuBarName() {
    return null;
  }

  /** Views of this instance are made for tasks only (see OpenAction). */
  public GViewModel createViewModel(GProgramFrame program) {
    // Null: the frame gets view models from OpenAction, not from here.
    return null;
  }

  public ViewSpec createView(GViewModel viewModel, GProgramFrame programFrame) {
    // The view model must be a JeffViewModel, as OpenAction makes.
    TaskContext task = ((JeffViewModel) viewModel).getTask();
    return new BasicViewSpec(createComponent(task), task.getTitle());
  }

  /** The view of the task's default form, bound to its instance. */
  public static Component createComponent(TaskContext task) {
    FormModel form = task.getDefaultForm();
    // With no default form or no "view" attribute, view is null and Class.forName throws, so the
    // label fallback is used.
    String view = form == null ? null : ((FormModelImpl) form).getSpecAttribute("view");
    Component component;
    try {
      // Any failure here, such as an unknown class or one that is not a Component, gives a label
      // with the task name.
      component = (Component) Class.forName(view).newInstance();
    } catch (Exception e) {
      Log.debug("Can't create the view " + view + " of the task " + task.getTaskName(), e);
      return new JLabel(task.getTaskName());
    }
    // Form is non-null past this point, since a null form returned above. Rebinding needs the jeff
    // task and a root element; otherwise a JeffBean only gets the task.
    JeffTaskContext jeffTask = (JeffTaskContext) task.getContextProperty("jeffTask");
    if (jeffTask != null && form.getInstanceDocument().getDocumentElement() != null)
      jeffTask.getBindManager().rebindComponent(form.getInstanceDocument().getDocumentElement(), component);
    else if (component instanceof JeffBean)
      ((JeffBean) component).setTaskContext(task);
    return component;
  }
}
