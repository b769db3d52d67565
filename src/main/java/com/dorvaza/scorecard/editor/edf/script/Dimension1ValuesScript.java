package com.dorvaza.scorecard.editor.edf.script;

import com.dorvaza.edf.core.events.basic.BasicEDFEvent;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.scorecard.editor.edf.logic.IndicatorLogic;

import dorvaza.util.log.Log;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Script para calcular los valores de las dimensiones primarias en los organisers.
 * Este script se ejecuta al hacer algun mantenimiento sobre los valores de dim1.
 * Consideraciones:
 * -----------------
 * - Cada vez que se agrega, se quita o se modifica algun valor a member1 se debe generar tambien
 * un cambio en weights (si el method es Weights) y en data.
 */

public class Dimension1ValuesScript extends BSBasicScriptObject {
  public Dimension1ValuesScript(){}

  /**
   * Procesa los eventos de agregado, borrado y cambio de nombre o descripcion de 'member1'.
   *
   * @param argument Map
   */

  public void execute(Map argument) {
  	// Event type names compared against the event's type; they must match what the form emits
  	// exactly.
  	final String MEMBER1_ADDED="bsc:member1Added";
    final String MEMBER1_REMOVED="bsc:member1Removed";
    final String MEMBER1_NAMECHANGED="bsc:member1NameChanged";
    final String MEMBER1_DESCRIPTIONCHANGED="bsc:member1DescriptionChanged";
    
    TaskContext tc = (TaskContext)argument.get("edfTask");
    BasicEDFEvent event = (BasicEDFEvent)argument.get("edfActionEvent");
    
    ModelItem modelItem = (ModelItem)event.getTarget();
    if(modelItem==null) return;
    
    
    Log.debug("ModelItemChanged=" +  modelItem.getName() );
    // The item needs at least four ancestors, because the group is reached by climbing four
    // levels; shallower items are ignored.
    if (modelItem.getParent() == null || modelItem.getParent().getParent()==null || 
    	modelItem.getParent().getParent().getParent()==null || 
    	modelItem.getParent().getParent().getParent().getParent()==null)
    {
	   	return;
	}
    
    //Obtenemos algunas referencias basicas necesarias en todos los eventos.
    //Si el item no es 'member1' subimos un nivel mas.
    ModelItem group =modelItem.getParent().getParent().getParent().getParent();
    // For 'member1' itself the fourth ancestor is the group; for its children such as 'name' one
    // more level is needed.
    if (!modelItem.getName().equals("member1"))
    	group =group.getParent();
    // A null 'aggregation' means the group has no weighting, and the weight handling below is
    // skipped.
    ModelItem member1TypeWeights =group.getChildbyName("aggregation");
    
    if (event.getType().equals(MEMBER1_ADDED) )
    {
    	//Cada vez que se agrega un valor a 'member1' se agrega un weight en cada weights_definition.
    	//Solamente si el method es Weights
    	if (member1TypeWeights==null) return;
    	// Weight entries only exist for the 'Weights' method; other methods touch no weights.
    	if (member1TypeWeights.getChildbyName("method").getTextValue().equals("Weights")){
    		//Recuperamos todos los weights_definition y agregamos el respectivo weight del dim1 agregado recientemente
    		java.util.List weights=member1TypeWeights.getChildsbyName("weights_definition");
    		for (int i=0;i<weights.size();i++){
    			ModelItem weightsDefinition=(ModelItem)weights.get(i);
    			createWeights(weightsDefinition,modelItem);
    		}
    	}
    }
    else if (event.getType().equals(MEMBER1_REMOVED) )
    {
    	//Cada vez que se quita un valor de 'member1' se debe generar 
    	// - Eliminar de todos los data_definition.member1 el item con name = valor.member1.name
    	ModelItem modelItemName =modelItem.getChildbyName("name");
    	// The removed member's name is the key used to find its weight entries and data rows.
    	Log.debug("Valor name=" + modelItemName.getTextValue());
    	
    	//Recordar que cuando se borra el 'member1' se debe tambien borrar los 'weight' de todos los weights_definition
        if (member1TypeWeights!=null){
          if (member1TypeWeights.getChildbyName("method").getTextValue().equals("Weights")){
            java.util.List weights=member1TypeWeights.getChildsbyName("weights_definition");
            for (int i=0;i<weights.size();i++){
              ModelItem weightsDefinition=(ModelItem)weights.get(i);
              deleteWeights(weightsDefinition,modelItemName.getTextValue());
            }
          }
        }
    	//Eliminemos las referencias del 'data' para este 'member1' recientemente borrado
    	IndicatorLogic logic=new IndicatorLogic();
    	ModelItem data=group.getChildbyName("data");
    	// Data rows are cleaned up whatever the aggregation method is.
    	logic.removeDataConcept1(data, modelItemName.getTextValue());
    	
    	
    }
    else if( event.getType().equals(MEMBER1_NAMECHANGED) || event.getType().equals(MEMBER1_DESCRIPTIONCHANGED) )
    {
    	//Cada vez que se modifica el valor de 'member1.name' se deben generar cambio de valor 
    	// - Los weight_<dim1 member.name> en cada weight_definition
       	if (member1TypeWeights==null) ;
       	else if (member1TypeWeights.getChildbyName("method").getTextValue().equals("Weights")){
       		//Recuperamos todos los weights_definition y modificamos el respectivo weight del dim1 modificado recientemente
       		java.util.List weights=member1TypeWeights.getChildsbyName("weights_definition");
			// The index is worked out on the first weights_definition and then applied to all, so
			// every definition must list its weights in the same order as the members.
			if (weights.size()>0) {
			  
			  //Primero determinamos el cambio 
			  int index= foundIndexChanged(modelItem.getParent().getParent(),(ModelItem)weights.get(0),modelItem.getName());
			  // No mismatch found means the weights already match the members, so there is nothing
			  // to apply.
			  if (index==-1) {
			  	Log.error("<Dimension1ValuesScript> ");
			  	Log.error("Changes not founds....");
			  	return;
			  }
			  
			  //Aplicamos el cambio en todos los weights_definition
			  for (int i=0;i<weights.size();i++){

				ModelItem weightsDefinition=(ModelItem)weights.get(i);
				java.util.List listWeights=weightsDefinition.getChildsbyName("weights");
	    		// The changed child's name decides which weight field gets the new text, name or
	    		// description.
	    		if (modelItem.getName().equals("name")) 
	    			((ModelItem)listWeights.get(index)).getChildbyName("dim1Name").setTextValue(modelItem.getTextValue());
	    		else
	    			((ModelItem)listWeights.get(index)).getChildbyName("dim1Description").setTextValue(modelItem.getTextValue());
				
			  }
			}
       	}
            	
    	//Cuando se modifica el 'member1.name' se actualiza el valor en cada uno de los 'data' correspondientes
    	if (!modelItem.getName().equals("name")) return;
    	// Empty or null names are not pushed into the data, so the old name stays on the data
    	// rows.
    	if (modelItem.getTextValue()==null || modelItem.getTextValue().equals("") ) return;
    	
    	//Extraemos el valor anterior desde el event
    	String oldValue=(String)event.getEventData();
    	//Recuperamos el ModelItem para luego adaptar los 'memberX' de acuerdo al cambio realizado
     	//getParent => getParent => getParent => getParent 
    	ModelItem data=modelItem.getParent().getParent().getParent().getParent();
    	// Hacemos el cambio de valores en todas las partes necesarias
    	IndicatorLogic logic=new IndicatorLogic();
        // Calculation is suspended during the bulk change and always restored and rerun in
        // finally, even if the change throws.
        try {
          tc.getDefaultForm().disableCalculation();
          logic.modifyDataConcept1(data, oldValue, modelItem.getTextValue());
        } finally {
          tc.getDefaultForm().enableCalculation();
          tc.getDefaultForm().recalculate();
        }

    }
  }

  public Object evaluate(Map argument) {
    return null;
  }

  
  /**
   * Appends one 'weights' entry for a new member, holding empty weight, percentage, dim1Name and
   * dim1Description children.
   */
  private void createWeights(ModelItem weightsDefinition,ModelItem dim1Member){
  	java.util.List listWeights;
  	ModelItem weights;
  	
  	weightsDefinition.addChild("weights");
  	listWeights=weightsDefinition.getChildsbyName("weights");
  	// addChild appends, so the newest entry is the last one in the list.
  	weights=(ModelItem)listWeights.get(listWeights.size()-1);
  	
	createModelItem(weights,"weight");
	createModelItem(weights,"percentage");
	createModelItem(weights,"dim1Name");
	createModelItem(weights,"dim1Description");
	weightsDefinition.getFormModel().recalculate();
  	
  }
  /**
   * Adds the child only when none of that name exists and returns the last child of that name, so
   * repeated calls do not create duplicates.
   */
  private ModelItem createModelItem(ModelItem parent,String itemName){
  	java.util.List listItems;
  	
  	if (parent.getChildbyName(itemName)==null) parent.addChild(itemName);
  	listItems=parent.getChildsbyName(itemName);
  	return (ModelItem)listItems.get(listItems.size()-1);
  }
  
  private void deleteLastWeights(ModelItem weightsDefinition){
  	weightsDefinition.removeLastChild("weights");
  }
  /**
   * Removes every weight entry whose dim1Name equals the value; several entries with the same name
   * are all removed.
   */
  private void deleteWeights(ModelItem weightsDefinition,String value){
  	java.util.List listWeights;
  	
  	listWeights=weightsDefinition.getChildsbyName("weights");
  	Iterator iterator=listWeights.iterator();
  	while (iterator.hasNext()){
  		ModelItem w=(ModelItem)iterator.next();
  		ModelItem dim1Name=w.getChildbyName("dim1Name");
  		if (dim1Name.getTextValue()!=null && dim1Name.getTextValue().equals(value)){
  			weightsDefinition.removeChild(w);
  		}
  	}
  }
  
  /**
   * Method que determina el indice del member1, que ha cambiado sea name o description.
   * Este codigo es necesario ya que cuando se cambia el valor de 'name' ó 'description'. 
   *    ... y siendo estos utilizados en los weights
   * @param member1 El organiser principal
   * @param weightsDefinition El weights del organiser principal
   * @param fieldName Nombre del campo que ha sido alterado
   * @return El indice del member1 cambiado, o -1 si no se encuentra
   */
  private int foundIndexChanged(ModelItem member1, ModelItem weightsDefinition,String fieldName){
	// Members and weights are compared by position: index i of one list must belong to index i of
	// the other.
	java.util.List listMember1=member1.getChildsbyName("member1");
	java.util.List listWeights=weightsDefinition.getChildsbyName("weights");
	
	String fieldNameChanged=null;
	if ("name".equals(fieldName)) fieldNameChanged="dim1Name";
	else fieldNameChanged="dim1Description";

	for (int i=0;i<listMember1.size();i++){
		ModelItem member=((ModelItem)listMember1.get(i)).getChildbyName(fieldName);
		ModelItem modelItemChanged=null;
		// Weight entries beyond the member count are never looked at; members without a weight
		// entry are skipped.
		if (i<listWeights.size())
			modelItemChanged=((ModelItem)listWeights.get(i)).getChildbyName(fieldNameChanged);
		if (modelItemChanged!=null){
			// The first position where the member's field differs from the stored weight field is
			// taken as the changed one; a null member value always counts as changed.
			if (member.getTextValue()==null || !member.getTextValue().equals(modelItemChanged.getTextValue())){
				return i;
			}
		}	
	}
	return -1;
  }
}
