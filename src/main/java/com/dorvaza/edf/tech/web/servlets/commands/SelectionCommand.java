package com.dorvaza.edf.tech.web.servlets.commands;

import com.dorvaza.edf.core.env.SessionContext;
import com.dorvaza.edf.core.exceptions.EdfInvalidPathException;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.form.engine.control.FormControlImpl;
import com.dorvaza.edf.form.engine.events.FormEvent;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.web.portal.DispatcherActionRequest;
import com.dorvaza.web.portal.DispatcherActionResponse;
import com.dorvaza.web.portal.DispatcherException;
import com.dorvaza.web.portal.DispatcherSession;
import com.dorvaza.web.portal.portlets.BasicPortlet;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * The dispatcher's command of a task page's tree and tabs. "task" names the task the HTTP session
 * keeps (see BaseTaskTag), "node" the path of the item chosen and "control" the control chosen in:
 * without "index" the tree, and the task gets "edf:treeSelection" with a TreeSelectionInfo of the
 * node; with "index" the tab strip bound to the node's item "control", and the task gets
 * "edf:tab_selected" with a SelectionInfo of the index. The browser is then sent back to "page"
 * (a path of the web application), with the node.
 */
public class SelectionCommand extends BasicPortlet {

  public void processAction(DispatcherActionRequest request, DispatcherActionResponse response)
      throws DispatcherException {
    DispatcherSession session = request.getDispatcherSession();
    SessionContext edfSession = (SessionContext) session.getAttribute("edfSession");
    String task = request.getParameter("task");
    // The task's id is kept in the HTTP session under "edf.task." plus the task name, as
    // BaseTaskTag stores it.
    TaskContext taskContext = edfSession == null ? null
        : edfSession.getTask((String) session.getAttribute("edf.task." + task));
    if (taskContext == null)
      throw new DispatcherException("No task " + task + " in the session");
    String node = request.getParameter("node");
    String control = request.getParameter("control");
    String index = request.getParameter("index");
    ModelItem item = taskContext.getDefaultForm().getInstanceModelItem(node);
    if (item == null)
      throw new DispatcherException("No item " + node + " in the task " + task);
    try {
      if (index == null) {
        // The control is bound to the chosen item itself, through the ref ".".
        taskContext.dispatchEvent(new FormEvent("edf:treeSelection", new FormControlImpl(control, item.getNode(), "."),
            new TreeSelectionInfo(item)));
      } else {
        // the tab strip's item, as a desktop tab strip assures its own
        taskContext.getDefaultForm().assureModelItem(node + "." + control);
        // The ref "control" is resolved from the item's node, which is why the item was assured
        // first. A non-numeric index throws NumberFormatException, which is not caught here.
        taskContext.dispatchEvent(new FormEvent("edf:tab_selected", new FormControlImpl(control, item.getNode(), control),
            new SelectionInfo(Integer.parseInt(index))));
      }
      // "page" is appended to the context path, so it must begin with "/". The node is
      // URL-encoded, so "data.rows[1]" is sent as "data.rows%5B1%5D".
      response.sendRedirect(request.getContextPath() + request.getParameter("page") + "?node="
          + URLEncoder.encode(node, "UTF-8"));
    } catch (EdfInvalidPathException e) {
      throw new DispatcherException("No item " + node + "." + control + " in the task " + task, e);
    } catch (IOException e) {
      throw new DispatcherException("Can't send the browser back to " + request.getParameter("page"), e);
    }
  }
}
