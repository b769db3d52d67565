/*
 * Creates a task's web controls by reflection and registers each one under its key. The register
 * is one container per task, stored in the task's "webContainer" context property. Every binding
 * made for the same task therefore adds to the same container.
 */
package com.dorvaza.edf.tech.web.ml;

import java.io.InputStream;
import java.util.Properties;

import com.dorvaza.edf.form.engine.api.FormControl;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.edf.tech.web.ml.task.WebTaskContext;

import dorvaza.util.log.Log;

/**
 * Makes the web elements of a task: the config resource "webcontrols.properties" maps each UI
 * type (such as "Chart") to a WebControl class with a (String, WebTaskContext) constructor.
 */
public class WebBinding {

  private WebTaskContext context;
  private WebContainer container;

  public WebBinding(WebTaskContext context) {
    this.context = context;
    TaskContext task = context.getTask();
    // Reuse the task's container if one was installed; otherwise create one and install it, so
    // later bindings find it.
    container = (WebContainer) task.getContextProperty("webContainer");
    if (container == null) {
      container = new WebContainer();
      task.installContextProperty("webContainer", container);
    }
  }

  public WebContainer getContainer() {
    return container;
  }

  public WebTaskContext getContext() {
    return context;
  }

  public WebElement createElement(String uiType, String key, FormControl control) {
    TaskContext task = context.getTask();
    // The type map is loaded from the config resource on every call; nothing caches it.
    Properties types = new Properties();
    try {
      InputStream in = task.getSessionContext().getApplicationContext().getResourceResolver(task.getSessionContext())
          .getConfigResource("webcontrols.properties").getInputStream();
      try {
        types.load(in);
      } finally {
        // The stream is closed in finally even when loading fails.
        in.close();
      }
      // A UI type missing from the map gives a null property, and trim then throws; the catch
      // below handles it.
      WebControl element = (WebControl) Class.forName(types.getProperty(uiType).trim())
          .getConstructor(new Class[] { String.class, WebTaskContext.class }).newInstance(new Object[] { key, context });
      element.setFormControl(control);
      // This replaces, and disposes, any earlier element under the same key.
      container.addWebElement(key, element);
      return element;
    } catch (Exception e) {
      // Any failure (missing resource, unknown type, no matching constructor, wrong class) is
      // logged at debug level and returns null, so callers must check for null.
      Log.debug("Can't create the web control " + uiType, e);
      return null;
    }
  }
}
