/*
 * Script that answers whether the parent of the "argument" model item has a child named by the
 * "childName" context entry, and returns the answer as a Boolean. On the way it counts and logs
 * every matching child. exec only writes a debug line.
 */
package com.dorvaza.scorecard.viewer.edf.script;

import com.dorvaza.edf.core.object.ScriptObject;
import com.dorvaza.edf.core.xml.TransformerAPI;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.task.api.TaskContext;

import dorvaza.util.log.Log;

import java.util.Iterator;
import java.util.Map;

public class GroupHasChildren implements ScriptObject {

	public GroupHasChildren() {
		super();
	}

	public void exec(Map context)  {
			Log.debug("<scorecard.GroupHasChildren>EXEC");
	}

	public Object eval(Map context)  {

		Log.debug("<scorecard.GroupHasChildren>EVAL");
		TaskContext task = (TaskContext) context.get("edfTask");
		task.getDefaultForm();

		ModelItem argument = (ModelItem) context.get("argument");
		
		ModelItem rootModelItem = argument.getParent();
		
		String childName = (String) context.get("childName");
    
		// This loop only counts matches for logging; the result comes from getChildbyName below.
		Iterator it = rootModelItem.getChildsbyName(childName).iterator();
		
		// This log line shows the group's "label" child when it has one.
		Log.debug("<scorecard.GroupHasChildren> Busco hijos de nombre:" + childName + ", grupo=" + (rootModelItem.getChildbyName("label") != null ? rootModelItem.getChildbyName("label").getTextValue() : null));

		boolean ret = false;
		int cantH = 0;

		while(it.hasNext()){

			ModelItem child = (ModelItem) it.next();
			
			cantH++;
			Log.debug("<scorecard.GroupHasChildren> hijo=" + cantH + ", tipo=" + child.getName());
		}
		// A non-null first match makes the result true; with no match, or with no children at all,
		// it stays false.
		ModelItem child = rootModelItem.getChildbyName(childName);
		if(child != null) {
			ret = true;
			Log.debug("Primerhijo=" + (child.getChildbyName("label") != null ? child.getChildbyName("label").getTextValue() : null));
		}
		Log.debug("<scorecard.GroupHasChildren> Cantidad de hijos=" + cantH +", ret=" + ret);
		TransformerAPI.dumpDocument(task.getDefaultForm().getInstanceDocument(),"c:/tmp/pp.xml");
		return new Boolean(ret);
	}

}
