/*
 * A script object for the sample task. exec logs every event it gets and, on "edf:activate",
 * writes the "title" task argument into /order.title. eval returns the text of the "label" item in
 * upper case.
 */
package com.dorvaza.edf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.dorvaza.edf.core.events.EDFEvent;
import com.dorvaza.edf.core.object.ScriptObject;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.task.api.TaskContext;

/** The script of the sample task: logs the events it runs on; eval gives the "label" param in capitals. */
public class SampleScript implements ScriptObject {

  /**
   * Static and never cleared, so events from every run in the same JVM pile up; tests check with
   * contains, not by position.
   */
  public static List events = new ArrayList();

  public void exec(Map params) {
    TaskContext task = (TaskContext) params.get("edfTask");
    EDFEvent event = (EDFEvent) params.get("edfActionEvent");
    events.add(event.getType() + " " + event.getTarget());
    // Only activation copies the title; checked exceptions from setValue are rethrown unchecked
    // because exec declares none.
    if (event.getType().equals("edf:activate")) {
      try {
        task.getDefaultForm().setValue("/order.title", task.getTaskArgument("title"));
      } catch (EdfException e) {
        throw new RuntimeException(e);
      }
    }
  }

  public Object eval(Map params) {
    ModelItem label = (ModelItem) params.get("label");
    // For example, "abc" gives "ABC"; a missing item or an item with no text gives null.
    return label == null || label.getTextValue() == null ? null : label.getTextValue().toUpperCase();
  }
}
