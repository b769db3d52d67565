package com.dorvaza.scorecard.editor.edf.script;

import com.dorvaza.edf.core.object.ScriptObject;
import com.dorvaza.edf.form.engine.api.FormModel;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.task.api.TaskContext;

import dorvaza.util.log.Log;

import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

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
        // the counter starts past the largest id in the scorecard.
        loModelItem = loForm.getInstanceModelItem("/scorecard");
        loModelItem.addChild("maxIdGenerator");
        loMaxIdModelItem = loModelItem.getChildbyName("maxIdGenerator"); 
      } 
      Integer liOrByVal = (Integer) loMaxIdModelItem.getValue();
      if(liOrByVal == null) liOrByVal = new Integer(maxId(loForm.getInstanceDocument()) + 1);
      lsId = liOrByVal.toString();
      Log.debug("IdGenerado="+lsId);
      loMaxIdModelItem.setValue((new Integer(liOrByVal.intValue()+1)));
      
    }
    return lsId;
  }

  /** The largest number among the ids of the document's elements, -1 when there is none. */
  private static int maxId(Document aoDoc) {
    int liMax = -1;
    NodeList loNodes = aoDoc.getElementsByTagName("*");
    for (int i = 0; i < loNodes.getLength(); i++) {
      try {
        liMax = Math.max(liMax, Integer.parseInt(((Element) loNodes.item(i)).getAttribute("id")));
      } catch (NumberFormatException e) {
        // an empty or other id takes no part
      }
    }
    return liMax;
  }
}
