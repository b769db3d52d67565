/*
 * Works out a description for the "method" model item. By default it is the item's own
 * description. For the text "GT" or "Range", it is the value description of the "operation" child
 * under the sibling "goal_and_tolerance" or "goal_radius_and_tolerance" item. exec computes the
 * same description and discards it.
 */
package com.dorvaza.scorecard.editor.edf.script;

import com.dorvaza.edf.core.object.ScriptObject;
import com.dorvaza.edf.form.engine.api.FormModel;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.task.api.TaskContext;

import java.util.Map;

public class CalculateMethodDescription implements ScriptObject {

  public void exec(Map aoParams) {
    String lsEval = (String)eval(aoParams);
  }

  public Object eval(Map aoParams) {
    
    FormModel loForm = ((TaskContext) aoParams.get("edfTask")).getDefaultForm();
    ModelItem loMethodTipe = (ModelItem)aoParams.get("method");
    // Without a "method" parameter there is nothing to describe, so null is returned.
    if(loMethodTipe == null) return null;
    
    String lsDescription = loMethodTipe.getDescription();
    ModelItem loParentModelItem = loMethodTipe.getParent();
    ModelItem loOperation = null;
    
    if("GT".equals(loMethodTipe.getTextValue())) {
      loOperation = loParentModelItem.getChildbyName("goal_and_tolerance").getChildbyName("operation");
    } else if("Range".equals(loMethodTipe.getTextValue())) {
      loOperation = loParentModelItem.getChildbyName("goal_radius_and_tolerance").getChildbyName("operation");
    }
    // Only the "GT" and "Range" texts set an operation, so any other text keeps the item's own
    // description.
    if(loOperation != null) lsDescription = loOperation.getValueDsc();
    return lsDescription;
  }

}
