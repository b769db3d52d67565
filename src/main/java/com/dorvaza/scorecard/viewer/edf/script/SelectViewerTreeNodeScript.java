/*
 * Script that reflects a map node selection in the viewer's form tree. It ignores events whose
 * data names a different instance than the task's own. Otherwise it reads the selected node's href
 * from the strategy map entry in the ONS context, resolves it to a model item and fires
 * "edf:selectElement" at the EDFTree control. eval does nothing and returns null.
 */
package com.dorvaza.scorecard.viewer.edf.script;

import com.dorvaza.app.gclient.jdesktop.ons.OnsContext;
import com.dorvaza.app.gclient.jdesktop.ons.OnsException;
import com.dorvaza.edf.EdfException;
import com.dorvaza.edf.core.events.basic.BasicEDFEvent;
import com.dorvaza.edf.core.object.ScriptObject;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.scorecard.util.PathUtilities;

import dorvaza.util.log.ILog;

import java.util.Map;

public class SelectViewerTreeNodeScript implements ScriptObject {

  public void exec(Map context) {
    TaskContext taskContext = (TaskContext) context.get("edfTask");
    BasicEDFEvent edfEvent = (BasicEDFEvent) context.get("edfActionEvent");
    

    ILog log = taskContext.getSessionContext().getApplicationContext().getLog();

    
    String initialInstance = (String) taskContext.getContextProperty("initial.instance");
    String changedInstance = (String) edfEvent.getEventData();

    // Events carrying another instance are dropped, so only the task whose initial instance
    // matches the event data selects a node.
    if(!initialInstance.equals(changedInstance)){
      log.debug("Discard, map node selection");
      return;
    }
    
    log.debug("SelectViewerTreeNodeScript, event data: " + changedInstance );


    OnsContext onsContext = (OnsContext) taskContext.getContextProperty("_ons");
    
    Object objViewerHRef = null;
    Object objNodeToSelect = null;
    try {

      // The href is read from a fixed strategy map path under the editor app, not from the event
      // data.
      objViewerHRef = onsContext.getValue( "/app[@name='bsUIEditorType']/mapStrategy[@name='map']", 
                                           "href");
      log.debug( "Strategy Map selected node (hRef): " + (String) objViewerHRef );
      ModelItem modelItem = PathUtilities.getModelItemFromPath(taskContext, (String) objViewerHRef);
      
      // An href that resolves to no model item leaves the tree selection unchanged.
      if(modelItem!=null) 
      {
        taskContext.fireEvent("edf:selectElement", "formControl:EDFTree" , modelItem);
      }
      
    }
    catch (OnsException oEx) {

      log.debug("Failed to get attribute value: hRef", oEx);

      log.error( "Failed to get attribute value: hRef. Error: " + oEx.getMessage() );
    }
    catch (EdfException edfEx) {
      log.debug("Failed to evaluate xPath", edfEx );
      log.error( "Failed to evaluate xPath. Error: " + edfEx.getMessage() );
    }
  }

  public Object eval(Map context) {
    return null;
  }

}
