/*
 * Supplies the placeholder "-- Not Defined --" as a cube mapping default: exec writes it into the
 * "argument" model item, and eval returns the same string, so both paths agree.
 */
package com.dorvaza.scorecard.editor.edf.script;

import com.dorvaza.edf.core.object.ScriptObject;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.task.api.TaskContext;

import java.util.Map;

public class DefaultValueCubeMapping implements ScriptObject{
    public DefaultValueCubeMapping() {
    }

    public void exec(Map argument) {
      TaskContext tc = (TaskContext)argument.get("edfTask");
      tc.getDefaultForm();

      ModelItem argumentItem = (ModelItem)argument.get("argument");
      
      argumentItem.setValue("-- Not Defined --");
    }

   public Object eval(Map argument) {
      return "-- Not Defined --";
   }
}
