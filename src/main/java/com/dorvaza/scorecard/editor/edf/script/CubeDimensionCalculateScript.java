/*
 * Handles a change event on a cube dimension item by loading concepts into the cube through
 * IndicatorLogic.
 */
package com.dorvaza.scorecard.editor.edf.script;

import com.dorvaza.edf.core.events.basic.BasicEDFEvent;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.scorecard.editor.edf.logic.IndicatorLogic;

import dorvaza.util.log.Log;

import java.util.Map;

public class CubeDimensionCalculateScript extends BSBasicScriptObject {

	/**
	 * Constructor.
	 */
	public CubeDimensionCalculateScript() {
	}

	/**
	 * Método execute de la interfaz ScriptObject.
	 * @param argument Parametro enviado por el sistema.
	 */
	public void execute(Map argument) {
		TaskContext tc = (TaskContext) argument.get("edfTask");
		BasicEDFEvent event = (BasicEDFEvent)argument.get("edfActionEvent");
		//Recupero el modelo del documento.
		ModelItem modelItem = (ModelItem) event.getTarget();
		
		Log.debug("ModelItemChanged=" + modelItem.getName());
				
		ModelItem parent = modelItem.getParent();
		
		// The node three levels above the parent is passed first and the parent second; no level
		// is checked for null, so the event target must sit at least four levels deep.
		ModelItem cubes = parent.getParent().getParent();
		new IndicatorLogic().loadGTConceptIntoCube(cubes,parent);
	}
}
