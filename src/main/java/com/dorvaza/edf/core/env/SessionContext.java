package com.dorvaza.edf.core.env;

import java.io.InputStream;
import java.util.Hashtable;

import org.w3c.dom.Document;

import com.dorvaza.edf.core.env.basic.BasicSessionPrivileges;
import com.dorvaza.edf.core.xml.XMLParseUtilities;
import com.dorvaza.edf.task.api.TaskContext;

/**
 * A user's session: the tasks it created (by id) and objects shared by them.
 */
public class SessionContext {

  private ApplicationContext applicationContext;
  private BasicSessionPrivileges privileges;
  private Hashtable tasks = new Hashtable();
  private Hashtable objects = new Hashtable();
  private int sessionEnvironment;
  private int lastTaskNumber;

  /**
   * Package-private, because sessions are made through ApplicationContext.createSession.
   */
  SessionContext(ApplicationContext applicationContext, BasicSessionPrivileges privileges) {
    this.applicationContext = applicationContext;
    this.privileges = privileges;
  }

  public ApplicationContext getApplicationContext() {
    return applicationContext;
  }

  public BasicSessionPrivileges getPrivileges() {
    return privileges;
  }

  /**
   * Creates a task from the spec "task/<taskName>.tsk"; the task gets a new id in this session.
   * @param title shown as the task's title; the spec's "title", where it gives one, stands for the
   * task's name at its head
   */
  public TaskContext createTask(String taskName, String title) throws EDFSecurityException {
    return createTask(taskName, title, null);
  }

  public TaskContext createTask(String taskName, String title, TaskContext parent) throws EDFSecurityException {
    Document spec;
    try {
      InputStream in = applicationContext.getResourceResolver(this).getTaskSpec(taskName).getInputStream();
      try {
        // A null result is treated below as an unreadable spec.
        spec = XMLParseUtilities.parse(XMLParseUtilities.createDocumentBuilder(false, true), in);
      } finally {
        in.close();
      }
    } catch (java.io.IOException e) {
      throw new EDFSecurityException("Can't read the task " + taskName, e);
    }
    if (spec == null)
      throw new EDFSecurityException("Can't read the task " + taskName);
    // The "users" attribute of the spec's root goes to canRun. An absent attribute gives "", since
    // DOM getAttribute never returns null.
    if (!privileges.canRun(spec.getDocumentElement().getAttribute("users")))
      throw new EDFSecurityException("The user " + privileges.getUser() + " can't run the task " + taskName);
    String label = spec.getDocumentElement().getAttribute("title");
    // Only a title that starts with the task name is rewritten. For example, task "orders" with
    // spec title "Orders list" turns "orders (copy)" into "Orders list (copy)".
    if (label.length() > 0 && title != null && title.startsWith(taskName))
      title = label + title.substring(taskName.length());
    String id;
    synchronized (this) {
      // The counter belongs to the session and only grows, so ids like "orders#1" and "orders#2"
      // never repeat, even after removeTask.
      id = taskName + "#" + (++lastTaskNumber);
    }
    TaskContext task = new TaskContext(this, parent, id, taskName, title, spec.getDocumentElement());
    tasks.put(id, task);
    return task;
  }

  public TaskContext getTask(String taskId) {
    return taskId == null ? null : (TaskContext) tasks.get(taskId);
  }

  public void removeTask(String taskId) {
    tasks.remove(taskId);
  }

  public Object getObject(String key) {
    return objects.get(key);
  }

  public void setObject(String key, Object value) {
    // A null value removes the key, because Hashtable rejects null values.
    if (value == null)
      objects.remove(key);
    else
      objects.put(key, value);
  }

  /** The environment the session runs in (GProgramModel.ENVIRONMENT_SWING or ENVIRONMENT_WEB). */
  public int getSessionEnvironment() {
    return sessionEnvironment;
  }

  public void setSessionEnvironment(int sessionEnvironment) {
    this.sessionEnvironment = sessionEnvironment;
  }
}
