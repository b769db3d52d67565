/*
 * Shows an information dialog after a source or data item changes, when the grandparent of that
 * item already holds mapping content. The target's parent is the cubes item. Its parent is checked
 * for a "source" item with any children, or for a "data" item whose first "dataConcept2" child has
 * a "dataConcept1" child. Either condition is enough to show the message.
 */
package com.dorvaza.scorecard.editor.edf.script;

import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.edf.core.events.basic.BasicEDFEvent;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.scorecard.batch.Generator;

import dorvaza.util.I18N;

import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

public class ShowCheckMappingScript extends BSBasicScriptObject {
	private I18N i18n = Generator.i18n;

	public void execute(Map arg) {
		TaskContext tContext = (TaskContext) arg.get("edfTask");
		GProgramFrame pFrame = (GProgramFrame) tContext
				.getContextProperty("_gProgramFrame");
		BasicEDFEvent basicEDFEvent = (BasicEDFEvent) arg
				.get("edfActionEvent");

		ModelItem sourceOrDataItem = (ModelItem) basicEDFEvent.getTarget();
		ModelItem cubesItem = sourceOrDataItem.getParent();

		// The item passed is two levels above the event target: target → cubes → the item that
		// owns both "source" and "data".
		if (showMsg((cubesItem.getParent()))) {
			JOptionPane.showMessageDialog(pFrame, i18n
					.getString("ShowCheckMappingScript.message"), i18n
					.getString("ShowCheckMappingScript.title"),
					JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Returns true if either check passes. When both "source" and "data" are missing or empty the
	 * result is false and no dialog appears.
	 */
	private boolean showMsg(ModelItem item) {
		boolean source = false;
		boolean data = false;
		ModelItem sourceItem = item.getChildbyName("source");
		ModelItem dataItem = item.getChildbyName("data");

		List<ModelItem> dataConcept2Item = dataItem == null ? null : dataItem
				.getChildsbyName("dataConcept2");

		if (sourceItem != null && sourceItem.getChildsCount() > 0)
			source = true;

		// Only the first dataConcept2 entry is examined; dataConcept1 children of later entries do
		// not count.
		if (dataConcept2Item != null && dataConcept2Item.size() > 0
				&& dataConcept2Item.get(0).getChildbyName("dataConcept1") != null)
			data = true;

		return source || data;
	}
}
