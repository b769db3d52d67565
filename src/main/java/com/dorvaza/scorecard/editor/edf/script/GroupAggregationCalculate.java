/*
 * Computes a group's total weight and each member's percentage share of it. eval climbs three
 * levels from the "total" item and scans that node's children twice. The first pass sums the
 * weights of "indicator" children, plus "group" children when "include" is true. The second pass
 * gives each counted child a rounded percentage and stores the rounded sum in the
 * "totalPercentage" sibling of "total"; exec does nothing.
 */
package com.dorvaza.scorecard.editor.edf.script;

import com.dorvaza.edf.core.object.ScriptObject;
import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.task.api.TaskContext;

import dorvaza.util.log.Log;

import java.util.Map;

public class GroupAggregationCalculate implements ScriptObject {

	/**
	 * Constructor.
	 */
	public GroupAggregationCalculate() {
	}

	/**
	 * @see com.dorvaza.edf.core.object.ScriptObject#exec(java.util.Map)
	 */
	public void exec(Map argument) {
	}

	/**
	 * @see com.dorvaza.edf.core.object.ScriptObject#eval(java.util.Map)
	 */
	public Object eval(Map argument) {
		TaskContext tc = (TaskContext) argument.get("edfTask");
		tc.getDefaultForm();
		
		ModelItem tempWeights = ((ModelItem)argument.get("total")).getParent().getParent().getParent();
		
		boolean include = false;
		// A missing "include" flag is logged and treated as false, so groups are left out of the
		// totals.
		if (argument.get("include") != null) {
		  include = ((Boolean)argument.get("include")).booleanValue();
		}
		else {
		  Log.notice("<GroupAggregationCalculate> include is not propertly instantiated ");
		}
		Log.debug("<GroupAggregationCalculate> include value : " + include);
		Double totalWeights = new Double(0);
		double total = 0;
		double weight = 0;
		double Percentage = 0;
		double totalPercentage = 0;
		
		if (tempWeights != null) {
			for (int i = 0 ; i <  tempWeights.getChildsCount(); i++) {
				String found = tempWeights.getChild(i).getName();
				//cuando hay grupos de elementos en el organiser se necesita saber si se estan tomando en cuenta estos grupos para el calculo
				// de los totales
				if (found.equals("indicator") || ( found.equals("group")  && include ) ) {
					// Every counted child needs a "weight" child; a null value adds nothing, and
					// an Integer or Double is truncated, so 2.7 counts as 2.
					Object objWeight = tempWeights.getChild(i).getChildbyName("weight").getValue();
					if (objWeight!=null) {
						if (objWeight instanceof java.lang.Integer) {
							Integer value = (Integer)objWeight;
							totalWeights=new Double(value.intValue() + totalWeights);
						}
						else {
							Double value = (Double)objWeight;
							totalWeights=new Double(value.intValue() + totalWeights);
						}
					}
				}
			}
			// With a zero total, the percentages and "totalPercentage" keep their old values, and
			// no division by zero occurs.
			if (!totalWeights.equals(new Double(0))) {
				weight = 0;
				Percentage = 0;
				totalPercentage = 0;
				total = totalWeights.doubleValue();
				for (int i = 0 ; i <  tempWeights.getChildsCount(); i++) {
					String found = tempWeights.getChild(i).getName();
					if (found.equals("indicator") || ( found.equals("group")  && include ) ) {
						Object objWeight = tempWeights.getChild(i).getChildbyName("weight").getValue();
						weight=0; 
						Percentage=0; 
						if (objWeight!=null) {
							if (objWeight instanceof java.lang.Integer) {
								Integer value = (Integer)objWeight;
								weight = value.intValue();
							}
							else {
								Double value=(Double)objWeight;
								weight = value.intValue();
							}
						}
						// Example: weights 1, 1, 1 give a total of 3; each share is 33.33 and is
						// stored as 33, while the unrounded shares add up to 100, which goes to
						// "totalPercentage".
						Percentage = ((weight*100)/total);
						totalPercentage = totalPercentage + Percentage;
						ModelItem iPercentage = tempWeights.getChild(i).getChildbyName("percentage");
						if (iPercentage != null) {
							Double aux =new Double(java.lang.Math.round(Percentage));
							iPercentage.setValue(new Integer(aux.intValue()));
						}
					}
				}
				Double aux =new Double(java.lang.Math.round(totalPercentage));
				((ModelItem)argument.get("total")).getParent().getChildbyName("totalPercentage").setValue(new Integer(aux.intValue()));
			}
		}
		// The result is the truncated integer sum. It is 0 when the start node is null or when no
		// child is counted.
		Double aux =new Double(totalWeights);
		return (new Integer(aux.intValue()));
	}
}
