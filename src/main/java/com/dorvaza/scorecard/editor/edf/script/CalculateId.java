package com.dorvaza.scorecard.editor.edf.script;

import com.dorvaza.edf.core.object.ScriptObject;
import com.dorvaza.edf.form.engine.api.FormModel;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.task.api.TaskContext;

import dorvaza.util.log.Log;

import java.util.Map;

/**
 * Genero el ID del indicador. Para ello uso el ModelItem 'maxIdGenerator', 
 * cuyo valor es el ID del nuevo Indicador y luego se incrementa.
 */
public class CalculateId implements ScriptObject {

  public void exec(Map aoParams) {
    ModelItem loId = (ModelItem)aoParams.get("id");
    loId.setTextValue(generateId(aoParams));
  }

  public Object eval(Map aoParams) {
    return generateId(aoParams);
  } 

  /**
   * Keeps an existing non-empty id; otherwise takes the counter value as the id and adds 1 to the
   * counter, so a counter at 7 gives "7" and becomes 8.
   */
  private String generateId(Map aoParams) {
    String lsId = null;
    ModelItem loModelItem = null;
    FormModel loForm = ((TaskContext) aoParams.get("edfTask")).getDefaultForm();
    
    loModelItem = (ModelItem)aoParams.get("id");
    if(loModelItem == null) return null;
    
    if(loModelItem.getTextValue() != null && !loModelItem.getTextValue().equals("")) {
      return loModelItem.getTextValue();
    } else {
      ModelItem loMaxIdModelItem = (ModelItem)aoParams.get("maxIdGenerator");
      if(loMaxIdModelItem == null) {
        // A freshly added counter item is read as an Integer right away; if it has no value yet,
        // the toString call throws.
        loModelItem = loForm.getInstanceModelItem("/scorecard");
        loModelItem.addChild("maxIdGenerator");
        loMaxIdModelItem = loModelItem.getChildbyName("maxIdGenerator"); 
      } 
      Integer liOrByVal = (Integer) loMaxIdModelItem.getValue();
      lsId = liOrByVal.toString();
      Log.debug("IdGenerado="+lsId);
      loMaxIdModelItem.setValue((new Integer(liOrByVal.intValue()+1)));
      
    }
    return lsId;
  }
}
