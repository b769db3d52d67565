/*
 * Script that resets the task's selected-index attribute, keyed as in WebTabSelected, to "0" when
 * run; eval does nothing.
 */
package com.dorvaza.scorecard.viewer.edf.script;

import com.dorvaza.edf.core.object.ScriptObject;
import com.dorvaza.edf.task.api.TaskContext;

import java.util.Map;

public class WebTabInit implements ScriptObject {

  public void exec(Map context) {
    TaskContext taskContext = (TaskContext) context.get("edfTask");

    taskContext.putAttribute(WebTabSelected.SELECTED_INDEX,"0");
  
  }

  public Object eval(Map context) {
    return null;
  }

}
