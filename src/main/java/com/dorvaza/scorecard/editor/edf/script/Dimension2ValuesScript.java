package com.dorvaza.scorecard.editor.edf.script;

import com.dorvaza.edf.core.events.basic.BasicEDFEvent;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.scorecard.editor.edf.logic.IndicatorLogic;

import dorvaza.util.log.Log;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

/**
 * Script para calcular los valores de las dimensiones secundarias en los organisers.
 * Este Script se ejecutara cuando obtengamos un cambio en la dimensión secundaria.
 * 
 * Consideraciones:
 * ----------------
 * - Cada vez que se quita o se modifica algun valor a member2 se debe generar tambien
 * un cambio en weights_definition y en data.
 * 
 */
public class Dimension2ValuesScript extends BSBasicScriptObject {
  public Dimension2ValuesScript(){}

  /**
   * Procesa los eventos de borrado, cambio de nombre y agregado de 'member2'.
   *
   * @param argument Map
   */

  public void execute(Map argument) {
  	  
  	// Event type names checked below; an added item only gets logged.
  	final String MEMBER2_REMOVED="bsc:member2Removed";
  	final String MODEL_ITEM_ADDED="edf:modelItemAdded";
  	final String MEMBER2_NAMECHANGED="bsc:member2NameChanged";
  	
  	
    TaskContext tc = (TaskContext)argument.get("edfTask");
    BasicEDFEvent event = (BasicEDFEvent)argument.get("edfActionEvent");
    
    ModelItem modelItem = (ModelItem)event.getTarget();
    if(modelItem==null) return;
     
    Log.debug("ModelItemChanged=" +  modelItem.getName() );
    if (modelItem.getParent() == null || modelItem.getParent().getParent()==null || 
    	modelItem.getParent().getParent().getParent()==null || 
    	modelItem.getParent().getParent().getParent().getParent()==null)
    {
	   	return;
	}
   
    if (event.getType().equals(MEMBER2_REMOVED) ) {
    	//Cada vez que se quita un valor de 'member2' se debe generar 
    	// - Eliminar de todos los data_definition.member2 el item con name = valor.member2.name   	
    	ModelItem modelItemName =modelItem.getChildbyName("name");
    	Log.debug("Valor name=" + modelItemName.getTextValue());    
    	
    	//Nos posicionamos en el grouper, el grouper.aggregation es el ModelItem que contiene
    	//la propiedad 'method'.
    	ModelItem group = modelItem.getParent().getParent().getParent().getParent();    	    	
    	// The weighting method is read from the group's 'aggregation' child, when there is one.
    	ModelItem grouper = group.getChildbyName("aggregation");
    	if ( grouper != null && grouper.getChildbyName("method").getTextValue().equals("Weights") ) {
    		// Si el metodo es Weights eliminamos el weights_definition del member2 borrado
    		deleteWeightsDefinition(grouper,modelItemName.getTextValue());
    	}
    	
    	//Eliminemos el member2 del data
    	IndicatorLogic logic=new IndicatorLogic();    	
    	logic.removeDataConcept2(group.getChildbyName("data"), modelItemName.getTextValue());
    	
	}
	else if (event.getType().equals(MEMBER2_NAMECHANGED)) {
	  //Cada vez que se modifica el valor de 'member2.name' se deben generar cambio de valor.
	  //Recorrer cada weights_definition.key = oldName insertar newName.
	  //Si no se encuentra, hacer en todo el data el cambio respectivo de member2 de old a new.
	  
	  
	  //Recuperamos el valor del 'memberX.name' del ModelItem, ya que este llega con los datos
      //ya modificados
	  String newName=modelItem.getTextValue();

	  if (newName == null ) {
		  return;
	  }
	  if (!modelItem.getName().equals("name")) {
	  	return;
	  }
	  if (modelItem.getTextValue()==null || modelItem.getTextValue().equals("") ) {
	  	return;
	  }
	  
	  //Extraemos el valor anterior desde el event
	  String oldName = (String)event.getEventData();
	  
	  //Modificamos la key del weights_definition cuyo valor coincide con el nombre anterior.
	  ModelItem group=modelItem.getParent().getParent().getParent().getParent();
	  // The aggregation is looked for one level above the group used in the removal branch.
	  ModelItem grouper = group.getParent().getChildbyName("aggregation");
	  Iterator children=grouper==null ? Collections.EMPTY_LIST.iterator() : grouper.getChildsbyName("weights_definition").iterator();
	  while (children.hasNext()) {
	  	 ModelItem weights_definition=(ModelItem)children.next();
	  	 // Once the matching key is renamed the method returns, so the data rows are only renamed
	  	 // when no weights_definition had the old name.
	  	 if (oldName!=null && oldName.equals(weights_definition.getChildbyName("key").getTextValue() ) ) {
	  	     weights_definition.getChildbyName("key").setTextValue(newName);
	     	 return;
	     }	     
	  }
	  	  
	  // Hacemos el cambio de valores en todas las partes necesarias
	  IndicatorLogic logic=new IndicatorLogic();      
	  // Calculation is always switched back on and rerun, even when the rename throws.
	  try {
	  	tc.getDefaultForm().disableCalculation();
	    logic.modifyDataConcept2(group,oldName, newName);
	  } 
	  finally {
	    tc.getDefaultForm().enableCalculation();
	    tc.getDefaultForm().recalculate();
	  }
	  
	  Log.error("<Dimension2ValuesScript> The value for the filter was not found");
	  Log.error("<Dimension2ValuesScript> Event: " + event.toString());
	  Log.error("<Dimension2ValuesScript> Target: " + modelItem);
	  
	}
	else if(event.getType().equals(MODEL_ITEM_ADDED) ) {
		Log.debug("ModelItemAdded");
		ModelItem modelItemName =modelItem.getChildbyName("name");
		if (modelItemName == null) {
			return;
		
		}
		Log.debug("ModelItemAdded => Valor name=" + modelItemName.getTextValue());
	}
	  
  }
  
  /**
   * Metodo que dado un keyValue, borra el primer weights_definition cuya key coincide
   */ 
  private void deleteWeightsDefinition(ModelItem grouper, String keyValue) { 	 
  	 // Definitions without a 'key' child are skipped and not matched.
  	 Iterator children=grouper.getChildsbyName("weights_definition").iterator();
  	 while (children.hasNext()) {
  	 	  ModelItem weights_definition=(ModelItem)children.next();
  	 	  ModelItem key=weights_definition.getChildbyName("key");
  	 	  if (key==null)
  	 	  	continue;
  	 	  if ((key.getTextValue().equals(keyValue))) {
  	 	  	grouper.removeChild(weights_definition);
  	 	  	return;
  	 	  }
  	 }  
  } 
}
