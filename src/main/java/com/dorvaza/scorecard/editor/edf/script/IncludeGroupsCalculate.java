/*
 * Forces an "include" flag to true: exec stores Boolean true in the "include" model item from the
 * argument map, and eval returns true without reading the model, so the flag never evaluates to
 * false.
 */
package com.dorvaza.scorecard.editor.edf.script;

import com.dorvaza.edf.core.object.ScriptObject;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.task.api.TaskContext;

import java.util.Map;

public class IncludeGroupsCalculate implements ScriptObject {

	/**
	 * Constructor.
	 */
	public IncludeGroupsCalculate() {
	}

	/**
	 * @see com.dorvaza.edf.core.object.ScriptObject#exec(java.util.Map)
	 */
	public void exec(Map argument) {
		TaskContext tc = (TaskContext) argument.get("edfTask");
		tc.getDefaultForm();
		
		ModelItem modelItem = (ModelItem)argument.get("include");
		ModelItem iTotalPercentage = modelItem.getParent().getParent();
		
		modelItem.setValue(new Boolean(true));		
	}

	/**
	 * @see com.dorvaza.edf.core.object.ScriptObject#eval(java.util.Map)
	 */
	public Object eval(Map argument) {
		TaskContext tc = (TaskContext) argument.get("edfTask");
		tc.getDefaultForm();
		
		ModelItem parent = ((ModelItem)argument.get("include")).getParent().getParent();
		
		Boolean result = new Boolean(true);
		return (result);		
	}
}
