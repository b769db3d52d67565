package com.dorvaza.edf.tech.web.taglibs;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

import com.dorvaza.app.Context;
import com.dorvaza.app.gclient.GProgramModel;
import com.dorvaza.edf.core.env.EDFSecurityException;
import com.dorvaza.edf.core.env.SessionContext;
import com.dorvaza.edf.core.env.basic.BasicApplicationContextFactory;
import com.dorvaza.edf.core.env.basic.BasicSessionPrivileges;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.edf.tech.web.ml.WebBinding;
import com.dorvaza.edf.tech.web.ml.task.WebTaskContext;

/**
 * Encloses the control tags of a task's page. The HTTP session keeps the framework session
 * ("edfSession", made from the "edf.home" setting) and the id of the task of each name; a task
 * is created and activated with the request parameters the first time its page is shown.
 * Attributes: task (the task name), root (the path control binds are relative to; the default
 * form's root by default).
 */
public class BaseTaskTag extends TagSupport {

  private String task;
  private String root;
  private TaskContext taskContext;
  private WebBinding binding;

  public void setTask(String task) {
    this.task = task;
  }

  public String getTask() {
    return task;
  }

  public void setRoot(String root) {
    this.root = root;
  }

  /** The framework session of the page's HTTP session ("edfSession"), made the first time. */
  public static SessionContext getSessionContext(PageContext pageContext) {
    HttpSession httpSession = pageContext.getSession();
    SessionContext session = (SessionContext) httpSession.getAttribute("edfSession");
    if (session == null) {
      // Made once per HTTP session. Privileges come from the remote user, which is null outside
      // HTTP or without a login.
      session = BasicApplicationContextFactory.getInstance().createApplicationContext(Context.getProperty("edf.home"))
          .createSession(new BasicSessionPrivileges(pageContext.getRequest() instanceof javax.servlet.http.HttpServletRequest
              ? ((javax.servlet.http.HttpServletRequest) pageContext.getRequest()).getRemoteUser() : null));
      // Marks the session as a web one; WebTaskContext.getSessionEnvironment reads this back.
      session.setSessionEnvironment(GProgramModel.ENVIRONMENT_WEB);
      httpSession.setAttribute("edfSession", session);
    }
    return session;
  }

  public int doStartTag() throws JspException {
    HttpSession httpSession = pageContext.getSession();
    SessionContext session = getSessionContext(pageContext);
    taskContext = session.getTask((String) httpSession.getAttribute("edf.task." + task));
    // A task is made when the session holds no id for this name or no longer knows the task.
    if (taskContext == null) {
      try {
        taskContext = session.createTask(task, task);
      } catch (EDFSecurityException e) {
        throw new JspException(e.getMessage());
      }
      // The id is stored at once, so only the first request's parameters reach activateTask. Later
      // pages of the task do not activate it again.
      httpSession.setAttribute("edf.task." + task, taskContext.getTaskID());
      Map args = new HashMap();
      for (Enumeration names = pageContext.getRequest().getParameterNames(); names.hasMoreElements();) {
        String name = (String) names.nextElement();
        // Only the first value of a repeated parameter is passed.
        args.put(name, pageContext.getRequest().getParameter(name));
      }
      // Made before activation so that the "webTask" property exists while the task activates.
      new WebTaskContext(taskContext);
      // the session's ONS context (JDesktopBean's), as JeffTaskContext gives a desktop task its frame's
      taskContext.installContextProperty("_ons", httpSession.getAttribute("_ons"));
      taskContext.activateTask(args);
    }
    // A task made elsewhere may lack the property; a new WebTaskContext then registers itself.
    WebTaskContext webTask = (WebTaskContext) taskContext.getContextProperty("webTask");
    binding = new WebBinding(webTask == null ? new WebTaskContext(taskContext) : webTask);
    return EVAL_BODY_INCLUDE;
  }

  public TaskContext getTaskContext() {
    return taskContext;
  }

  /** The path binds of the enclosed controls are relative to. */
  public String getRootPath() {
    if (root != null)
      return root;
    org.w3c.dom.Element element = taskContext.getDefaultForm().getInstanceDocument().getDocumentElement();
    // With no root attribute this is, for example, "/scorecard".
    return "/" + element.getNodeName();
  }

  public WebBinding getBinding() {
    return binding;
  }

  /**
   * Clears per-use state because the container may pool and reuse tag instances.
   */
  public void release() {
    super.release();
    task = null;
    root = null;
    taskContext = null;
    binding = null;
  }
}
