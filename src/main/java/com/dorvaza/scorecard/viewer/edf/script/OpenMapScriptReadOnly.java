/*
 * Script whose eval decides, as a Boolean, how the map opens. It opens a store session for the
 * task's initial instance as a map URI and returns FALSE only when a session comes back and a
 * scorecard exists in it; otherwise it returns TRUE. exec does nothing.
 */
package com.dorvaza.scorecard.viewer.edf.script;

import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.edf.core.object.ScriptObject;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.edf.tech.jeff.task.JeffTaskContext;
import com.dorvaza.istore.IStoreException;
import com.dorvaza.scorecard.istore.BSIStoreResolver;
import com.dorvaza.scorecard.istore.BSIStoreSessionWrapper;
import com.dorvaza.scorecard.istore.IStoreUtilities;

import dorvaza.util.log.ILog;

import java.util.Map;

public class OpenMapScriptReadOnly implements ScriptObject {
  
  public void exec(Map context)  {
  }
    
  public Object eval(Map context)  {
    TaskContext taskContext = (TaskContext) context.get("edfTask");
    ILog log = taskContext.getSessionContext().getApplicationContext().getLog();
    log.debug("OpenStrategyMap ReadOnly Script !");
    String initialInstance = (String) taskContext.getContextProperty("initial.instance");
    
    // The frame comes from the jeff task stored under "jeffTask" in the task context.
    GProgramFrame gProgramFrame = ((JeffTaskContext)taskContext.getContextProperty("jeffTask")).getGProgramFrame();
    BSIStoreResolver bsIStoreResolver = IStoreUtilities.ensureIStoreResolver(taskContext.getSessionContext());
    
    try 
    {
      // The map URI type is passed, along with the frame and the application context.
      BSIStoreSessionWrapper bsIStoreSession = (BSIStoreSessionWrapper) bsIStoreResolver.getIStoreSession(initialInstance, BSIStoreResolver.MAP_URI, gProgramFrame, taskContext.getSessionContext().getApplicationContext().getContext());
      // A null session or a missing scorecard both give TRUE.
      return ((bsIStoreSession != null) && (bsIStoreSession.existsScorecard()) )? Boolean.FALSE: Boolean.TRUE;
    }
    catch (IStoreException e) 
    {
      log.debug("Can't check if the map exists", e);
      log.error("Can't check if the map exists. Error: " + e.getMessage());
      // A store error also yields TRUE, the same answer as a missing scorecard.
      return Boolean.TRUE;
    }
   
  }
  


}
