/*
 * Script hook for form action events. When the event is a tree selection and the selected node is
 * named "group", it copies that node's selectedTab and selectedIndex into the task context under
 * the same keys, where later task steps can read them.
 */
package com.dorvaza.scorecard.viewer.edf.script;

import com.dorvaza.edf.core.object.ScriptObject;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.form.engine.events.FormEvent;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.edf.tech.web.servlets.commands.TreeSelectionInfo;

import dorvaza.util.log.Log;

import java.util.Map;

public class WebTreeSelected implements ScriptObject {
    public static String SELECTED_INDEX = "selectedIndex";
    public static String SELECTED_TAB = "selectedTab";
    public static String RESUME_TAB = "resume";
    public static String INDICATOR_TAB = "indicador";

    public void exec(Map context) {
    	Log.debug("<Scorecard>Entre a WebTreeSelected");
        // The context map must hold the task under "edfTask" and the event under "edfActionEvent".
        TaskContext taskContext = (TaskContext)context.get("edfTask");
        FormEvent event = (FormEvent)context.get("edfActionEvent");
        if (event.getType().equals("edf:treeSelection")) {
	    	ModelItem node = ((ModelItem)((TreeSelectionInfo)event.getEventData()).getSelectedNode());
	    	Log.debug("model item's name: " + node.getName());
	        String selectedIndex = null;
	        String selectedTab = null;
	        // Comparing from the constant side means a null node name is simply skipped instead of
	        // throwing.
	        if("group".equals(node.getName())) {
		    	selectedTab = (String)node.getObject(SELECTED_TAB);
		    	selectedIndex = (String)node.getObject(SELECTED_INDEX);
		        taskContext.putAttribute(SELECTED_TAB, selectedTab);
		        taskContext.putAttribute(SELECTED_INDEX, selectedIndex);
		        Log.debug("(tree_selected) selectedIndex=" + selectedIndex);
		        Log.debug("(tree_selected) selectedTab=" + selectedTab);
		    }
        }
    }

    public Object eval(Map context) {
        return null;
    }
}
