/*
 * Links a "label" model item with an "argument" item. exec copies the label's value into the
 * argument, and eval returns the label's value. Both methods fetch the default form without using
 * it.
 */
package com.dorvaza.scorecard.editor.edf.script;

import com.dorvaza.edf.core.object.ScriptObject;
import com.dorvaza.edf.form.engine.api.FormModel;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.task.api.TaskContext;

import dorvaza.util.log.Log;

import java.util.Map;

public class CalculateLabel implements ScriptObject {

  public void exec(Map aoParams) {
    Log.debug("------------<CalculateLabel_Exec> CalculateLabelScript--------");
    FormModel loForm = ((TaskContext) aoParams.get("edfTask")).getDefaultForm();
    ModelItem loArgument0 = (ModelItem)aoParams.get("argument");
    ModelItem loLabel = (ModelItem)aoParams.get("label");
    // A null label value leaves the argument unchanged instead of clearing it.
    if(loLabel.getValue() != null) {
      loArgument0.setValue(  loLabel.getValue());
    }
  }

  public Object eval(Map aoParams) {
    Log.debug("------------<CalculateLabel_Eval> CalculateLabelScript--------");
    FormModel loForm = ((TaskContext) aoParams.get("edfTask")).getDefaultForm();
    ModelItem loLabel = (ModelItem)aoParams.get("label");

    return loLabel.getValue();
  }
}
