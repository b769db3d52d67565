/*
 * Handles a change event on a cube measure item by loading measures into the cube through
 * IndicatorLogic.
 */
package com.dorvaza.scorecard.editor.edf.script;

import com.dorvaza.edf.core.events.basic.BasicEDFEvent;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.scorecard.editor.edf.logic.IndicatorLogic;

import dorvaza.util.log.Log;

import java.util.Map;

public class CubeMeasureCalculateScript extends BSBasicScriptObject {

	/**
	 * Constructor.
	 */
	public CubeMeasureCalculateScript() {
	}

	
	public void execute(Map argument) {
		TaskContext tc = (TaskContext) argument.get("edfTask");
		BasicEDFEvent event = (BasicEDFEvent)argument.get("edfActionEvent");
		//Recupero el modelo del documento.
		ModelItem modelItem = (ModelItem) event.getTarget();
		
		Log.debug("ModelItemChanged=" + modelItem.getName());
				
		ModelItem parent = modelItem.getParent();
		
		//Recuperamos el 'method' dos niveles por encima del parent
		ModelItem method = parent.getParent().getParent().getChildbyName("method");
		new IndicatorLogic().loadGTMeasuresIntoCube(method,parent);
		
	}
}
