/*
 * Recomputes weight totals and percentage shares when an event fires on a weight item. exec climbs
 * two levels from the event target to the node holding the "weights" entries and sums their
 * "weight" values. It then writes each entry's rounded percentage and the rounded
 * "totalPercentage", and finally stores the sum in "total"; eval returns null.
 */
package com.dorvaza.scorecard.editor.edf.script;

import com.dorvaza.edf.core.events.basic.BasicEDFEvent;
import com.dorvaza.edf.core.object.ScriptObject;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.task.api.TaskContext;

import java.util.List;
import java.util.Map;

public class IndicatorAggregationCalculate implements ScriptObject {

	/**
	 * Constructor.
	 */
	public IndicatorAggregationCalculate() {
	}

	/**
	 * @see com.dorvaza.edf.core.object.ScriptObject#exec(java.util.Map)
	 */
	public void exec(Map argument) {
		TaskContext tc = (TaskContext) argument.get("edfTask");
		ModelItem modelItem = (ModelItem) ((BasicEDFEvent) argument.get("edfActionEvent")).getTarget();
		ModelItem startItem = modelItem.getParent().getParent();
		List listWeights = startItem.getChildsbyName("weights");
		Double totalWeights = new Double(0);
		double total = 0;
		double weight = 0;
		double Percentage = 0;
		double totalPercentage = 0;
		ModelItem wItem;
		for (int i = 0; i < listWeights.size(); i++) {
			wItem = ((ModelItem) listWeights.get(i)).getChildbyName("weight");
			// Entries lacking a "weight" child or value are skipped; Integer and Double values are
			// truncated, so 3.9 adds 3.
			if (wItem != null && wItem.getValue() != null) {
				Object objWeight = wItem.getValue();
				if (objWeight != null) {
					if (objWeight instanceof java.lang.Integer) {
						Integer value = (Integer) objWeight;
						totalWeights = new Double(value.intValue() + totalWeights.intValue());
					} else {
						Double value = (Double) objWeight;
						totalWeights = new Double(value.intValue() + totalWeights.intValue());
					}
				}
			}
		}
		// A zero sum leaves every percentage and "totalPercentage" as it was and avoids dividing
		// by zero, but "total" below is still set to 0.
		if (!totalWeights.equals(new Double(0))) {
			weight = 0;
			Percentage = 0;
			totalPercentage = 0;
			total = totalWeights.doubleValue();
			for (int i = 0; i < listWeights.size(); i++) {
				wItem = ((ModelItem) listWeights.get(i)).getChildbyName("weight");
				if (wItem != null && wItem.getValue() != null) {
					Object objWeight = wItem.getValue();
					weight = 0;
					Percentage = 0;
					if (objWeight != null) {
						if (objWeight instanceof java.lang.Integer) {
							Integer value = (Integer) objWeight;
							weight = value.intValue();
						} else {
							Double value = (Double) objWeight;
							weight = value.intValue();
						}
					}
					// Example: weights 1 and 2 give a total of 3; shares 33.33 and 66.67 are
					// stored as 33 and 67, and their unrounded sum of 100 becomes
					// "totalPercentage".
					Percentage = ((weight * 100) / total);
					totalPercentage = totalPercentage + Percentage;
					ModelItem iPercentage = ((ModelItem) listWeights.get(i)).getChildbyName("percentage");
					if (iPercentage != null) {
						Double aux = new Double(java.lang.Math.round(Percentage));
						iPercentage.setValue(new Integer(aux.intValue()));
					}
				}
			}
			Double aux = new Double(java.lang.Math.round(totalPercentage));
			startItem.getChildbyName("totalPercentage").setValue(new Integer(aux.intValue()));
		}
		startItem.getChildbyName("total").setValue(new Integer(totalWeights.intValue()));
	}

	/**
	 * @see com.dorvaza.edf.core.object.ScriptObject#eval(java.util.Map)
	 */
	public Object eval(Map argument) {
		return null;
	}
}
