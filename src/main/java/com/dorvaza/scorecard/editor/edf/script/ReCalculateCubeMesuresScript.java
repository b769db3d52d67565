/*
 * Reloads measures into every cube of an indicator's source after a measure item changes. From the
 * event target the code walks up to the indicator, then to its parent's "source" child. It calls
 * IndicatorLogic.loadGTMeasuresIntoCube once per "cube" child of that source.
 */
package com.dorvaza.scorecard.editor.edf.script;

import com.dorvaza.edf.core.events.basic.BasicEDFEvent;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.scorecard.editor.edf.logic.IndicatorLogic;

import dorvaza.util.log.Log;

import java.util.List;
import java.util.Map;

public class ReCalculateCubeMesuresScript extends BSBasicScriptObject{
	public void execute(Map arg) {
		TaskContext taskContext = (TaskContext)arg.get("edfTask");
		BasicEDFEvent basicEDFEvent = (BasicEDFEvent)arg.get("edfActionEvent");
		
		ModelItem measureModelItem= (ModelItem)basicEDFEvent.getTarget();
		Log.debug("ModelItemChanged="+measureModelItem.getName());
		
		// The target is taken to be a direct child of the indicator item, and the indicator's
		// parent is where the "source" item lives.
		ModelItem indicatorModelItem = measureModelItem.getParent();				
		IndicatorLogic indicatorLogic=new IndicatorLogic();
		ModelItem indicatorSourceItem= indicatorModelItem.getParent().getChildbyName("source");
		// Without a "source" sibling there are no cubes to refresh, so nothing is done.
		if(null==indicatorSourceItem)
			return;
		List<ModelItem> indicatorCubeItems=indicatorSourceItem.getChildsbyName("cube");
		
		for(int i=0;i<indicatorCubeItems.size();i++){
			indicatorLogic.loadGTMeasuresIntoCube(indicatorModelItem, indicatorCubeItems.get(i));
		}
	}	
}
