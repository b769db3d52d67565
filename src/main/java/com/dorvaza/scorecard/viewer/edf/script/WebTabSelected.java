/*
 * Script that records the tab chosen in a web tab control on both the form model and the task. On
 * an "edf:tab_selected" event it stores the selected tab name and the selected index shifted down
 * by one; other event types are ignored. The attribute keys are shared with WebTabInit.
 */
package com.dorvaza.scorecard.viewer.edf.script;

import com.dorvaza.edf.core.object.ScriptObject;
import com.dorvaza.edf.form.engine.api.FormControl;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.form.engine.events.FormEvent;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.edf.tech.web.servlets.commands.SelectionInfo;

import dorvaza.util.log.Log;

import java.util.Map;

public class WebTabSelected implements ScriptObject {
  /**
   * Key under which the index is stored as a string; WebTabInit seeds it with "0".
   */
  public static String SELECTED_INDEX = "selectedIndex";
  public static String SELECTED_TAB = "selectedTab";

  public static String RESUME_TAB = "resume";
  public static String INDICATOR_TAB = "indicador";
  public void exec(Map context) {
      Log.debug("<Scorecard>Entre a WebTabSelected");
      TaskContext taskContext = (TaskContext) context.get("edfTask");
      FormEvent edfEvent = (FormEvent) context.get("edfActionEvent");
      
      if(edfEvent.getType().equals("edf:tab_selected")){
      SelectionInfo selectionInfo = (SelectionInfo)edfEvent.getEventData();
      FormControl formControl = (FormControl)edfEvent.getTarget();
  	  ModelItem formModel = formControl.getModelItem().getParent();

      Log.debug("##########model item is: " + formControl.getName());
	   
  	  // The if/else below replaces this value on the form model: INDICATOR_TAB for an index above
  	  // 0 and null for index 0.
  	  formModel.setObject(SELECTED_TAB, RESUME_TAB);
  	  Log.debug("parent is: " + formModel.getName());
      
      if (selectionInfo.getIndex()> 0){
    	  formModel.setObject(SELECTED_TAB,INDICATOR_TAB);
      }else{
    	  formModel.setObject(SELECTED_TAB,null);
      }
  	  // The index is stored minus one, so tab 0 gives "-1" and tab 2 gives "1".
  	  formModel.setObject(SELECTED_INDEX, selectionInfo.getIndex()-1 + "");
      // On the task, unlike the form model, index 0 keeps RESUME_TAB rather than null.
      taskContext.putAttribute(SELECTED_TAB, RESUME_TAB);
      if (selectionInfo.getIndex()> 0){
          taskContext.putAttribute(SELECTED_TAB, INDICATOR_TAB);
      }
  	  
      taskContext.putAttribute(SELECTED_INDEX, (selectionInfo.getIndex()-1) + "");
      Log.debug("selectedIndex="+(selectionInfo.getIndex()-1));
      Log.debug("selectedTab="+taskContext.getAttribute(SELECTED_TAB));
      }
    
  }

  public Object eval(Map context) {
    return null;
  }

}
