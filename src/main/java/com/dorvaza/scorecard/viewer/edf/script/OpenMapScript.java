/*
 * Script that asks for a strategy map to be opened. It builds an open-map message from the store
 * resolver and the task's "initial.instance", and picks edit mode for the "editor_bsc" task and
 * view mode for any other task. It then fires an "openMap" event at a map path in the ONS context.
 * exec simply delegates to eval, and eval always returns null.
 */
package com.dorvaza.scorecard.viewer.edf.script;

import com.dorvaza.app.gclient.jdesktop.ons.OnsContext;
import com.dorvaza.app.gclient.jdesktop.ons.OnsException;
import com.dorvaza.edf.core.object.ScriptObject;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.graph.view.basic.BasicGraphViewModel;
import com.dorvaza.scorecard.istore.BSIStoreResolver;
import com.dorvaza.scorecard.istore.IStoreUtilities;
import com.dorvaza.scorecard.map.MapStrategyProgramInstance;
import com.dorvaza.scorecard.map.messages.OpenMapMessageData;

import dorvaza.util.log.ILog;

import java.util.Map;

public class OpenMapScript implements ScriptObject {
  
  public void exec(Map context)  {
    eval(context);
  }
  
  public Object eval(Map context)  {
    TaskContext taskContext = (TaskContext) context.get("edfTask");
    ILog log = taskContext.getSessionContext().getApplicationContext().getLog();
    String initialInstance = (String) taskContext.getContextProperty("initial.instance");
    
    BSIStoreResolver bsIStoreResolver = IStoreUtilities.ensureIStoreResolver(taskContext.getSessionContext());
    
    OpenMapMessageData openMapMessageData = new OpenMapMessageData(bsIStoreResolver, initialInstance);
    String taskName = taskContext.getTaskName();
    // For example, a task named "viewer_bsc" gets VIEW_MODE, and that false edit flag is also
    // passed when the map path is built.
    int mode =  (taskName.equals("editor_bsc"))
                  ? BasicGraphViewModel.EDIT_MODE : BasicGraphViewModel.VIEW_MODE;
    openMapMessageData.setMode(mode);
    openMapMessageData.setTaskId(taskContext.getTaskID());

    OnsContext onsContext = (OnsContext) taskContext.getContextProperty("_ons");
    try {
      String path = "";
      // Without an initial instance, the task ID is used to build the map path instead.
      if(initialInstance == null){
        path = MapStrategyProgramInstance.getMapXPath(taskContext.getTaskID(), mode == BasicGraphViewModel.EDIT_MODE);
      }else{
        path = MapStrategyProgramInstance.getMapXPath(initialInstance, mode == BasicGraphViewModel.EDIT_MODE);
      }
      
      // The path is ensured to exist before the event is fired on it.
      onsContext.assurePath(path);
      
      onsContext.fireEvent(taskContext,
                           path,
                           null,
                           "openMap",
                           openMapMessageData);
      
    }
    catch (OnsException oEx) {
      log.debug("Failed to fire openMap event", oEx);
      log.error( "Failed to fire openMap event. Error: " + oEx.getMessage() );
    }
    
    return null;
  }
  
  private static String replaceSlashes(String path){
    return path.replace('/','_');
  }


}
