/*
 * Base for script objects that should run only after the "bscState" form reports its read
 * operation status as "finish". exec and eval are final and perform that check, then hand off to
 * execute and evaluate, which subclasses override and which do nothing or return null by default.
 * If the form cannot be opened, the check is skipped and the subclass runs anyway.
 */
package com.dorvaza.scorecard.editor.edf.script;

import com.dorvaza.edf.core.object.ScriptObject;
import com.dorvaza.edf.form.engine.api.FormModel;
import com.dorvaza.edf.task.api.TaskContext;

import java.util.Map;

import org.w3c.dom.Node;

public class BSBasicScriptObject implements ScriptObject {
  
  public final void exec(Map aoParams) {
    FormModel loForm = ((TaskContext) aoParams.get("edfTask")).openForm("bscState");
    if (loForm != null) {
      Node loNode = loForm.getInstanceNode("/bscState.readOperation.status");
      // A missing status node or any status other than "finish" makes exec return without calling
      // execute.
      if (loNode == null || !loNode.getNodeValue().equals("finish")) return;
    } 
    this.execute(aoParams);
  }
  
  public void execute(Map aoParams) {
  }

  public final Object eval(Map aoParams) {
    FormModel loForm = ((TaskContext) aoParams.get("edfTask")).openForm("bscState");
    if (loForm != null) {
      Node loNode = loForm.getInstanceNode("/bscState.readOperation.status");
      // In the same case eval returns null without calling evaluate.
      if (loNode == null || !loNode.getNodeValue().equals("finish")) return null;
    } 
    return this.evaluate(aoParams);
  }
  
  public Object evaluate(Map aoParams) {
    return null;
  }
}
