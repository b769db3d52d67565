/*
 * Clears the id values copied along with a node. The copied model item is taken from the form
 * event. Every id attribute at or below its node is found, and each one that maps to a model item
 * is set to null. Form calculation is switched off while the values change and is switched back
 * on, followed by one recalculation, whatever happens.
 */
package com.dorvaza.scorecard.editor.edf.script;

import com.dorvaza.edf.EdfException;
import com.dorvaza.edf.core.object.ScriptObject;
import com.dorvaza.edf.core.xpath.XPathEvaluatorFactory;
import com.dorvaza.edf.form.engine.api.FormModel;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.form.engine.events.FormEvent;
import com.dorvaza.edf.form.util.ModelItemUtilities;

import dorvaza.util.log.ILog;
import dorvaza.util.log.ILogFactory;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;

public class ProcessCopyNodeScript implements ScriptObject {
	private static String xPath=".//@id";
	private static ILog iLog = ILogFactory.getILog(ProcessCopyNodeScript.class);
	public void exec(Map arg) {
		FormEvent formEvent = (FormEvent) arg.get("edfActionEvent");
		if(null==formEvent)
			return;
		ModelItem item = (ModelItem)formEvent.getEventData();
		clearIds(item);				
	}
	private void clearIds(ModelItem item){
		if(null==item)
			return;
		FormModel model = item.getFormModel();
		// Suspends calculation so that each setValue below does not trigger its own recalculation.
		// Every later step in the try block is undone by the finally clause.
		model.disableCalculation();
		try{	
			Node node = item.getNode();
			List<Node> list = XPathEvaluatorFactory
			.createEvaluator(iLog).getContainedNodeList(node, xPath);
			if(null!=list&&list.size()!=0){
				Iterator<Node> it = list.iterator();
				while(it.hasNext()){
					Node currentNode = it.next();
					ModelItem currentModelItem = ModelItemUtilities.getModelItemFromNode(currentNode);
					if(null!=currentModelItem){
						// Nodes with no model item behind them are skipped.
						currentModelItem.setValue(null);
					}
				}
			}
		}catch(EdfException e){
			iLog.debug(e); 
		}finally {
			// Runs even when the XPath evaluation throws, so the model is never left with
			// calculation disabled. The single recalculate picks up all the cleared ids at once.
			model.enableCalculation();
			model.recalculate();
		}		
	}
	public Object eval(Map arg) {
		return null;
	}
}
