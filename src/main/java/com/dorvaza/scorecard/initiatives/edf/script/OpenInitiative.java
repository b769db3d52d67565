/*
 * Handles an action on an initiative row: it opens that initiative in an "editInitiative" task, or
 * brings an already open one to the front. Open initiatives are remembered in a map of id to task
 * ID, stored as an object on the "/scorecard" model item, so later calls can find the task they
 * opened. The id comes from the sibling "id" item of the clicked control. It is passed on as the
 * "idInitiative" task argument, together with the caller's "initial.instance".
 */
package com.dorvaza.scorecard.initiatives.edf.script;

import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GViewModel;
import com.dorvaza.app.gclient.jdesktop.Application;
import com.dorvaza.app.gclient.jdesktop.JProgramFrame;
import com.dorvaza.edf.core.events.basic.BasicEDFEvent;
import com.dorvaza.edf.core.object.ScriptObject;
import com.dorvaza.edf.form.engine.api.FormControl;
import com.dorvaza.edf.form.engine.api.FormModel;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.edf.tech.jeff.app.actions.OpenAction;
import com.dorvaza.edf.tech.jeff.task.JeffTaskContext;

import dorvaza.util.log.Log;

import java.util.HashMap;
import java.util.Map;

/**Opens an initiative task, or activates it when it is already open.
 */
public class OpenInitiative implements ScriptObject {

    /**
     * Key under which the map of initiative id to task ID is kept on the "/scorecard" model item.
     */
    private String INITIATIVES_MAP;
    
	public OpenInitiative() {
		super();
	}
	
	public void exec(Map params) {
        Log.debug("OpenInitiative: exec");
        TaskContext contextTask = (TaskContext)params.get("edfTask");
        String open_path = contextTask.getTaskArgument("initial.instance");
        BasicEDFEvent event = (BasicEDFEvent)params.get("edfActionEvent");              
        FormControl control = (FormControl)event.getTarget();
        ModelItem item = control.getModelItem();
        FormModel formMdl = item.getFormModel();
        
        //
        //get the map with the initiatives (name:taskId) 
        //if the map does not exist, create it
        //
        ModelItem mi = formMdl.getInstanceModelItem("/scorecard");
        HashMap initiatives = (HashMap)mi.getObject(INITIATIVES_MAP);
        if (initiatives == null) {
            initiatives = new HashMap();
            mi.setObject(INITIATIVES_MAP,initiatives);
        }
        ModelItem idmi = item.getParent().getChildbyName("id");
        // Spaces become underscores, so "Cost Cut" becomes "Cost_Cut". This is both the map key
        // and the "idInitiative" that ReadInitiative turns into a resource name.
        String id = idmi.getTextValue().replace(' ','_');
        
        // check if the initiative is already open
        String taskID = (String)initiatives.get(id);
        // The task must still be a child of this task to be reused. If it has closed, control
        // falls through and a new task replaces the map entry.
        if (taskID != null) {
            TaskContext subtask = contextTask.getChildbyID(taskID);
            if (subtask != null) {
                JeffTaskContext appContext = (JeffTaskContext)subtask.getContextProperty("jeffTask");
                // Without a "jeffTask" context the method returns without opening a second copy.
                if (appContext != null) {
                    GViewModel vm = appContext.getViewModel();
                    GProgramFrame gPF = appContext.getGProgramFrame();
                    JProgramFrame jpf = JProgramFrame.getJProgramFrame(gPF);
                    // Activation needs a JDesktop frame; if there is none, nothing is opened
                    // either.
                    if (jpf==null) {
                        Log.warning("No JDesktop Context, cannot activate Initiative");        
                        return;
                    }
                    Application currentApplication = (Application)vm.getUserProperty("_jdesktop_app");
                    jpf.setActiveApplicationAndContainer(currentApplication);
                }
                return;
            }
        }
                
        //
        // open the initiative
        //
        GProgramFrame gFrame = ((JeffTaskContext)contextTask.getContextProperty("jeffTask")).getGProgramFrame(); 
        HashMap args = new HashMap();
        args.put("initial.instance", open_path);
        args.put("idInitiative", id);
        TaskContext newTask = OpenAction.openTask(gFrame, contextTask, "editInitiative", args);
        // Records the new task so the next click activates it instead of opening another.
        initiatives.put(id,newTask.getTaskID());
    }

	/**
	 * Runs exec for its side effects; the result is always null.
	 */
	public Object eval(Map arg0) {
        Log.debug("OpenInitiative: eval");
        exec(arg0);
		return null;
	}
}
