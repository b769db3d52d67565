package com.dorvaza.edf.task.api;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.dorvaza.edf.core.env.SessionContext;
import com.dorvaza.edf.core.events.EDFEvent;
import com.dorvaza.edf.core.events.EDFEventListener;
import com.dorvaza.edf.core.object.ScriptObject;
import com.dorvaza.edf.core.xml.XMLParseUtilities;
import com.dorvaza.edf.form.engine.FormModelImpl;
import com.dorvaza.edf.form.engine.api.FormControl;
import com.dorvaza.edf.form.engine.api.FormModel;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.form.engine.events.FormEvent;
import com.dorvaza.edf.form.util.ModelItemUtilities;

import dorvaza.util.log.Log;

/**
 * A running task, made from its spec ("task/<name>.tsk"):
 * <pre>
 * &lt;task defaultForm="..." users="..." title="..."&gt;
 *   &lt;form name="..."/&gt;
 *   &lt;event type="edf:activate" target="task" script="ScriptObject class"/&gt;
 * &lt;/task&gt;
 * </pre>
 * It opens its forms, holds its arguments, attributes and context properties, and runs the
 * scripts its spec and its forms' specs give for the events fired in it. An event target is
 * "task", "formControl:&lt;control id&gt;" or a model path (see FormModelImpl).
 */
public class TaskContext {

  private SessionContext session;
  private TaskContext parent;
  private String id;
  private String name;
  private String title;
  private Element spec;
  private Hashtable forms = new Hashtable();
  private Hashtable children = new Hashtable();
  private Map arguments = new HashMap();
  private Hashtable attributes = new Hashtable();
  private Hashtable contextProperties = new Hashtable();
  /**
   * Target id maps to an array of the target object and its listener, or null.
   */
  private Hashtable targets = new Hashtable();
  private Vector listeners = new Vector();

  public TaskContext(SessionContext session, TaskContext parent, String id, String name, String title, Element spec) {
    this.session = session;
    this.parent = parent;
    this.id = id;
    this.name = name;
    this.title = title;
    this.spec = spec;
    // The child registers with its parent by id; a later child with the same id replaces it.
    if (parent != null)
      parent.children.put(id, this);
  }

  public SessionContext getSessionContext() {
    return session;
  }

  public TaskContext getParent() {
    return parent;
  }

  public String getTaskID() {
    return id;
  }

  public String getTaskName() {
    return name;
  }

  public String getTitle() {
    return title;
  }

  public TaskContext getChildbyID(String taskId) {
    return taskId == null ? null : (TaskContext) children.get(taskId);
  }

  /** Starts the task with its arguments: opens the default form and fires "edf:activate" on "task". */
  public void activateTask(Map args) {
    if (args != null)
      arguments.putAll(args);
    // Opened before the event fires, so the default form's event handlers are among those run for
    // it.
    getDefaultForm();
    fireEvent(FormEvent.ACTIVATE, "task");
  }

  /** Ends the task: it leaves its session and its parent. */
  public void close() {
    // Child tasks and open forms are not closed here.
    session.removeTask(id);
    if (parent != null)
      parent.children.remove(id);
  }

  public String getTaskArgument(String key) {
    Object value = arguments.get(key);
    // Runtime arguments may be any object, so they are returned through toString.
    return value == null ? null : value.toString();
  }

  public void setRuntimeArgument(String key, Object value) {
    arguments.put(key, value);
  }

  public Object getAttribute(String key) {
    return attributes.get(key);
  }

  public void putAttribute(String key, Object value) {
    if (value == null)
      attributes.remove(key);
    else
      attributes.put(key, value);
  }

  public Object getContextProperty(String key) {
    Object value = contextProperties.get(key);
    // Walks up the parents. A key set here shadows the parent's. Null values are never stored, so
    // null means absent.
    return value != null || parent == null ? value : parent.getContextProperty(key);
  }

  public void installContextProperty(String key, Object value) {
    if (value == null)
      contextProperties.remove(key);
    else
      contextProperties.put(key, value);
  }

  public FormModel getDefaultForm() {
    String form = spec.getAttribute("defaultForm");
    // A missing attribute reads as "". The fallback is the first form element, else the task's own
    // name.
    if (form.length() == 0) {
      List names = formNames();
      form = names.isEmpty() ? name : (String) names.get(0);
    }
    return openForm(form);
  }

  private List formNames() {
    List names = new ArrayList();
    for (Node n = spec.getFirstChild(); n != null; n = n.getNextSibling())
      if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals("form"))
        names.add(((Element) n).getAttribute("name"));
    return names;
  }

  /** The form if it is open already. */
  public FormModel getForm(String formName) {
    return (FormModel) forms.get(formName);
  }

  /** The form, opened from "form/<name>.dfm" the first time; null when the task has no such form. */
  public synchronized FormModel openForm(String formName) {
    FormModel form = getForm(formName);
    if (form != null)
      return form;
    // Only forms the spec allows are opened: a listed form, the defaultForm, or the task's name
    // when getDefaultForm would fall back to it.
    if (!formNames().contains(formName) && !formName.equals(spec.getAttribute("defaultForm"))
        && !(formName.equals(name) && spec.getAttribute("defaultForm").length() == 0 && formNames().isEmpty()))
      return null;
    try {
      InputStream in = session.getApplicationContext().getResourceResolver(session).getFormSpec(formName).getInputStream();
      Document formSpec;
      try {
        formSpec = XMLParseUtilities.parse(XMLParseUtilities.createDocumentBuilder(false, true), in);
      } finally {
        // Closed even when parsing fails.
        in.close();
      }
      form = new FormModelImpl(this, formName, formSpec.getDocumentElement());
      // Stored before recalculate. Events fired while recalculating then see the form as open, and
      // openForm returns it instead of opening it again.
      forms.put(formName, form);
      form.recalculate();
      return form;
    } catch (Exception e) {
      Log.debug("Can't open the form " + formName, e);
      return null;
    }
  }

  /** A new instance of a ScriptObject class, or null when it can't be made. */
  public ScriptObject createScript(String className) {
    try {
      // The class needs a public no-argument constructor and must implement ScriptObject, else
      // null. A new instance is made for each handler run.
      return (ScriptObject) Class.forName(className).newInstance();
    } catch (Exception e) {
      Log.debug("Can't create the script " + className, e);
      return null;
    }
  }

  /** Registers the object a "formControl:&lt;id&gt;" target names and a listener told of its events. */
  public void registerTarget(String targetId, Object target, EDFEventListener listener) {
    // Registering an id again replaces the earlier target.
    targets.put(targetId, new Object[] { target, listener });
  }

  public void addEDFEventListener(EDFEventListener listener) {
    listeners.addElement(listener);
  }

  public void removeEDFEventListener(EDFEventListener listener) {
    listeners.removeElement(listener);
  }

  public void fireEvent(String type, String targetId) {
    fireEvent(type, targetId, null);
  }

  /** Fires an event of the type on the target id, with its data (an item, or what the event tells). */
  public void fireEvent(String type, String targetId, Object data) {
    Object[] target = (Object[]) targets.get(targetId);
    // For an unregistered id the event target is the id string itself, e.g. "task".
    FormEvent event = new FormEvent(type, target == null ? targetId : target[0], data);
    // The target's own listener hears the event before task listeners and spec handlers.
    if (target != null && target[1] != null)
      ((EDFEventListener) target[1]).handleEvent(event);
    dispatch(event, targetId);
  }

  /** Runs the handlers of an event of one of this task's forms. */
  public void dispatchEvent(EDFEvent event) {
    // No target id, so only handlers with an empty target or matching by control name or path run.
    dispatch(event, null);
  }

  private void dispatch(EDFEvent event, String targetId) {
    // Copied first, so listeners may add or remove listeners while the event is handled.
    Object[] all = listeners.toArray();
    for (int i = 0; i < all.length; i++)
      ((EDFEventListener) all[i]).handleEvent(event);
    List handlers = new ArrayList();
    // Handlers are collected for every event: the task spec's first, then the open forms' in
    // Hashtable order.
    collectHandlers(spec, handlers);
    Object[] open = forms.values().toArray();
    for (int i = 0; i < open.length; i++)
      handlers.addAll(((FormModelImpl) open[i]).getEventSpecs());
    for (int i = 0; i < handlers.size(); i++) {
      Element handler = (Element) handlers.get(i);
      if (!handler.getAttribute("type").equals(event.getType()) || !targets(handler.getAttribute("target"), event, targetId))
        continue;
      ScriptObject script = createScript(handler.getAttribute("script"));
      if (script == null)
        continue;
      Map params = new HashMap();
      params.put("edfTask", this);
      params.put("edfActionEvent", event);
      // Scripts get the task as "edfTask" and the event as "edfActionEvent".
      script.exec(params);
    }
  }

  private static void collectHandlers(Element spec, List handlers) {
    for (Node n = spec.getFirstChild(); n != null; n = n.getNextSibling())
      if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals("event"))
        handlers.add(n);
  }

  private static boolean targets(String specTarget, EDFEvent event, String targetId) {
    // An empty target attribute matches every event of the type.
    if (specTarget.length() == 0 || specTarget.equals(targetId))
      return true;
    Object target = event.getTarget();
    if (target instanceof FormControl) {
      if (specTarget.equals("formControl:" + ((FormControl) target).getName()))
        return true;
      // A control not matched by name falls back to the path of its bound item. A null item does
      // not match.
      target = ((FormControl) target).getModelItem();
    }
    return target instanceof ModelItem
        && ModelItemUtilities.matchesPath(specTarget, ModelItemUtilities.getEDFDefinitionPath((ModelItem) target));
  }
}
