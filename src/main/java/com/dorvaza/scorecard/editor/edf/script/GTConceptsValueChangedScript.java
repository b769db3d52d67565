package com.dorvaza.scorecard.editor.edf.script;

import com.dorvaza.edf.core.events.basic.BasicEDFEvent;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.form.util.ModelItemUtilities;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.scorecard.editor.edf.logic.IndicatorLogic;

import dorvaza.util.log.Log;

import java.util.Iterator;
import java.util.Map;

public class GTConceptsValueChangedScript extends BSBasicScriptObject {

	/**
	 * Constructor.
	 */
	public GTConceptsValueChangedScript() {
	}

	/**
	 * Método execute de la interfaz ScriptObject.
	 * @param argument Parametro enviado por el sistema.
	 */
	public void execute(Map argument) {
		
		TaskContext tc = (TaskContext) argument.get("edfTask");
		BasicEDFEvent event =(BasicEDFEvent)argument.get("edfActionEvent");
		//Recupero el modelo del documento.
		ModelItem modelItemChanged = (ModelItem) event.getTarget();
		
		Log.debug("ModelItemChanged=" + modelItemChanged.getName());
		
		//Si el valor es null no se hace nada.
		if (modelItemChanged.getValue() == null ) return;
		
		ModelItem parent = modelItemChanged.getParent();
		ModelItem source = parent.getChildbyName("source");
		
		// Calculation stays off while cubes and data are rebuilt, and is turned back on at the
		// end.
		modelItemChanged.getFormModel().disableCalculation();
		try {
		
		if (source != null) {
		  	Log.debug("tengo source");
		  	Iterator itCube = source.getChildsbyName("cube").iterator();
			IndicatorLogic logic = new IndicatorLogic();
			while (itCube.hasNext()) {
				ModelItem aCube = (ModelItem)itCube.next();
				Log.debug("cube a recorrer:" + ModelItemUtilities.getEDFRuntimePath(aCube));
				// A cube without dimensions is skipped; the remaining cubes and the filter
				// handling still run.
				if (aCube.getChildbyName("dimensions") == null) continue;
				logic.loadGTConceptIntoCube(parent,aCube);
			}
		}
		
		//Caso particular para data 2
		if (modelItemChanged.getName().equals("filter")) {
			//Obtenemos el data.
			//Borrar todo en el data.
			//Generar los valores vacios.
			IndicatorLogic logic = new IndicatorLogic();
			ModelItem data=parent.getChildbyName("data");
			if (data!=null) {
				logic.cleanDataConcept2(data);
				logic.generateAllDataConcept2(data);
				ModelItem selection = data.getChildbyName("dataschema").getChildbyName("selection");
				if (selection != null)
					selection.setTextValue(null);
			}
		}
		
		} finally {
			modelItemChanged.getFormModel().enableCalculation();
		}
		modelItemChanged.getFormModel().recalculate();
		
		Log.debug("End ModelItemChanged");
	}
}
