package com.dorvaza.scorecard.editor.edf.script;

import com.dorvaza.edf.core.events.basic.BasicEDFEvent;
import com.dorvaza.edf.core.object.ScriptObject;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.task.api.TaskContext;

import dorvaza.util.log.Log;

import java.util.List;
import java.util.Map;

/**
 * Al elegir un DataConcept2 crea, si no existe, su definicion de ponderaciones
 * (weights_definition) con un peso por cada miembro del dataschema.
 */
public class ChooseFilterScript implements ScriptObject {
  
  public void exec(Map aoParams) {
    TaskContext loContext = (TaskContext)aoParams.get("edfTask");
    BasicEDFEvent loEvent = (BasicEDFEvent)aoParams.get("edfActionEvent");
    ModelItem loModelItem = (ModelItem)loEvent.getTarget();
    Log.debug("ModelItemChanged="+loModelItem.getName());
    
    String lsDC2 = loModelItem.getTextValue();
    // An empty selection does nothing, so no definition is created.
    if(lsDC2 != null && !lsDC2.equals("")) {
      //Obtengo el modelItem que contiene 'aggregation' y 'data'...
      ModelItem loAggregation = (loModelItem.getParent()).getParent();
      ModelItem loWeightsDefinition = createWeightsDefinition(loAggregation.getChildbyName("aggregation"), lsDC2);
      ModelItem loDataSchema = loAggregation.getChildbyName("data").getChildbyName("dataschema");
      createWeights(loWeightsDefinition, loDataSchema);
    }
  }
  
  public Object eval(Map aoParams) {
    return null;
  }
  
  private ModelItem createWeightsDefinition(ModelItem aoAggregation, String asDC2) {
    ModelItem loMiWeightDef = null;
    
    //Busco dentro de los WeightsDef si es que existe uno referido a asDC2...
    List loWeightsDef = aoAggregation.getChildsbyName("weights_definition");
    // Reuses the existing definition for this key, so choosing the same DataConcept2 again never
    // duplicates it.
    for (int i = 0; i < loWeightsDef.size(); i++) {
      if(asDC2.equals(((ModelItem)loWeightsDef.get(i)).getChildbyName("key").getTextValue()))
        return (ModelItem)loWeightsDef.get(i);
    } 
    
    //Si no encontre raiz lo creo y seteo la llave con el asDC2...
    aoAggregation.addChild("weights_definition");
    loWeightsDef = aoAggregation.getChildsbyName("weights_definition");
    loMiWeightDef = (ModelItem)loWeightsDef.get(loWeightsDef.size() -1);
    
    //Creo el modelItem 'key','total','totalPercentage' y le seteo la key...
    createModelItem(loMiWeightDef, "key").setTextValue(asDC2);
    createModelItem(loMiWeightDef, "total");
    createModelItem(loMiWeightDef, "totalPercentage");
    return loMiWeightDef;
  }
  
  private void createWeights(ModelItem aoWeightsDefinition, ModelItem aoDataSchema) {
    if(aoDataSchema.getChildbyName("members1") == null) return;
    
    ModelItem loMIWeight = null;
    // Weights are only created when none exist yet; later changes to the members are not synced.
    if(aoWeightsDefinition.getChildbyName("weights") == null) {
      //Tomo los miembros...
      List loMembers1 = aoDataSchema.getChildbyName("members1").getChildsbyName("member1");
      //Creo los Weights...
      for (int i = 0; i < loMembers1.size(); i++) {
        aoWeightsDefinition.addChild("weights");
        List loWeightsDef = aoWeightsDefinition.getChildsbyName("weights");
        loMIWeight = (ModelItem)loWeightsDef.get(loWeightsDef.size() -1);
        createModelItem(loMIWeight, "weight");
        createModelItem(loMIWeight, "percentage");
        //Cargo los modelItem 'dim1Name' y 'dim1Description'...
        createModelItem(loMIWeight, "dim1Name").setTextValue((((ModelItem)loMembers1.get(i)).getChildbyName("name")).getTextValue());
        createModelItem(loMIWeight, "dim1Description").setTextValue((((ModelItem)loMembers1.get(i)).getChildbyName("description")).getTextValue());
      }
      // Recalculates once after all weights are added so totals reflect the new items.
      aoWeightsDefinition.getFormModel().recalculate();
    }
    
  }
    
  /**
   * Adds the child only if it is missing, then returns the last one with that name, so the call
   * can be repeated.
   */
  private ModelItem createModelItem(ModelItem aoParent, String asItemName) {
    if(aoParent.getChildbyName(asItemName) == null)
      aoParent.addChild(asItemName);
    List<ModelItem> loNodeNameList = aoParent.getChildsbyName(asItemName);
    return loNodeNameList.get(loNodeNameList.size() -1);
  }
  
  
}
