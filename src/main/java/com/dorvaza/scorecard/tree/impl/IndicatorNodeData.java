/*
 * Extends the basic node data with an indicator's settings and data, all read eagerly from the
 * indicator model item when the object is built. The method name decides which settings are read.
 * "GT" reads goal_and_tolerance; any other name reads goal_radius_and_tolerance and also its
 * radius percentage flag. Each data/dataConcept2 child becomes a DataConcept2Object holding
 * DataConcept1Object entries. State objects for these come from the shared factory.
 */
package com.dorvaza.scorecard.tree.impl;

import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.scorecard.tree.StateObjectFactory;
import com.dorvaza.scorecard.tree.api.StateObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// cuidado con los Integer con el int en el Iterator
public class IndicatorNodeData extends BasicNodeData {
	
	/**
	 * Modes for getDataIterator: MODE_LAST yields only the final dataConcept2 entry, and any other
	 * value yields all of them.
	 */
	public final static int MODE_LAST = 0;
	public final static int MODE_ALL = 1;
	
	private String methodName;
	private String visualization;
	private String outputFormat;
	private String concept1;
	private String concept2;
	private String operation;
	private boolean toleranceAsPercentage;
	private boolean goalRadiusAsPercentage;
	/**
	 * DataConcept2Object entries in the order getChildsbyName returns them.
	 */
	private List dataConcept2List;
	private ModelItem indicator;
	private StateObjectFactory stateFactory;
	
	public IndicatorNodeData(int type, int nivel, String label, 
						String description, StateObject state, ModelItem data, StateObjectFactory stateFactory) {
		super(type, nivel, label, description, state);
		indicator = data;
		this.stateFactory = stateFactory;  
		// init reads indicator and uses stateFactory, so both must be assigned before this call.
		this.init();
	}

	public String getMethodName() {
		return methodName;
	}
	
	public String getVisualization() {
		return visualization;
	}

	// label concept1 
	public String getConcept1Name() {
		return concept1;
	}
	
	// label concept2 
	public String getConcept2Name() {
		return concept2;
	}
	
	public  String getOperation() {
		return this.operation;
	}	
	
	public  boolean getToleranceAsPercentage() {
		return toleranceAsPercentage;
	}
	
	public boolean getGoalRadiusAsPercentage() {
		return this.goalRadiusAsPercentage;
	}
	
	
	public  Iterator getDataIterator(int mode) {
		if (mode == MODE_LAST) {
			List all = new ArrayList();
			int size = dataConcept2List.size();
			// With three entries, MODE_LAST gives an iterator over the third only; with none,
			// size-1 is -1 and get throws IndexOutOfBoundsException.
			all.add(dataConcept2List.get(size-1));
			return all.iterator();
		} 
		return dataConcept2List.iterator(); 
	}
		
	private void init() {
		
		// Each child read here and in the branches below is dereferenced without a null check, so
		// the indicator item must contain all of them.
		methodName = indicator.getChildbyName("method").getChildbyName("name").getTextValue();
		outputFormat = indicator.getChildbyName("outputMask").getTextValue();
		visualization = indicator.getChildbyName("visualization").getTextValue();
		concept1 = indicator.getChildbyName("concept1").getTextValue();
		concept2 = indicator.getChildbyName("concept2").getTextValue();
		toleranceAsPercentage = false;
		goalRadiusAsPercentage = false;
		// Exact, case-sensitive match; every other method name goes down the radius branch.
		if (methodName.equals("GT")) {
			operation = indicator.getChildbyName("method")
							.getChildbyName("goal_and_tolerance")
							.getChildbyName("operation").getTextValue();
			// The percentage value must be a Boolean; it is cast before being unboxed.
			toleranceAsPercentage = ((Boolean)indicator.getChildbyName("method").
									getChildbyName("goal_and_tolerance")
									.getChildbyName("percentage").getValue()).booleanValue();
		} else {
			operation = indicator.getChildbyName("method")
							.getChildbyName("goal_radius_and_tolerance")
							.getChildbyName("operation").getTextValue();
			goalRadiusAsPercentage = ((Boolean)indicator.getChildbyName("method").
							getChildbyName("goal_radius_and_tolerance")
							.getChildbyName("percentageRadius").getValue()).booleanValue();
			toleranceAsPercentage = ((Boolean)indicator.getChildbyName("method").
				getChildbyName("goal_radius_and_tolerance")
				.getChildbyName("percentage").getValue()).booleanValue();
		}
			
		Iterator iter = indicator.getChildbyName("data").getChildsbyName("dataConcept2").iterator();
		dataConcept2List = new ArrayList();
		while (iter.hasNext()) {
			ModelItem dConcept2Item = (ModelItem)iter.next();
			DataConcept2Object data = this.createDataConcept2(dConcept2Item);
			dataConcept2List.add(data);
		}						
	}	

	private DataConcept2Object createDataConcept2(ModelItem dConcept2Item) {
		String key = dConcept2Item.getChildbyName("key").getTextValue();
		// The state child must exist and hold an Integer.
		Integer state = (Integer) dConcept2Item.getChildbyName("state").getValue();     
		StateObject so = stateFactory.createStateObject();
		// Group-level state uses SIMPLE_CALCULATE with no method data; each data point below
		// passes METHOD_CALCULATE with the method, visualization and its own item.
		so.setInfoState(StateObject.SIMPLE_CALCULATE, state.intValue(), null, null, null);
		DataConcept2Object o = new DataConcept2Object(key, so);
		Iterator iter = dConcept2Item.getChildsbyName("dataConcept1").iterator();
		while (iter.hasNext()) {
			ModelItem m = (ModelItem)iter.next();						
			o.add(createDataConcept1(m));
		}
		return o;
	}
	
	private DataConcept1Object createDataConcept1(ModelItem dConcept1Item) {
		String key = dConcept1Item.getChildbyName("key").getTextValue();
		Integer state = (Integer) dConcept1Item.getChildbyName("state").getValue();		
			
		StateObject so = stateFactory.createStateObject();
		so.setInfoState(StateObject.METHOD_CALCULATE, state.intValue(), methodName, visualization, dConcept1Item);
			
		Double value = null;			
		// The numeric children are optional: a missing one leaves its field null, but one that is
		// present must hold a Double.
		ModelItem i = dConcept1Item.getChildbyName("value");
		if (i != null)
			value = ((Double)i.getValue());
			
		Double goalValue = null;			
		i = dConcept1Item.getChildbyName("goal_value");
		if (i != null)
			goalValue = ((Double)i.getValue());
		
		// Uses the same "GT" test as init, so the fields filled always match the settings that
		// were read.
		if (methodName.equals("GT")) {			
				Double toleranceValue = null;			
				i = dConcept1Item.getChildbyName("tolerance_value");
				if (i != null)
					toleranceValue = ((Double)i.getValue());
			
				return new DataConcept1Object(key, so, value, goalValue, toleranceValue);
		} else {
			Double toleranceRadius = null;			
			i = dConcept1Item.getChildbyName("tolerance_radius");
			if (i != null)
				toleranceRadius = ((Double)i.getValue());						

			Double goalRadius = null;			
			i = dConcept1Item.getChildbyName("goal_radius");
			if (i != null)
				goalRadius = ((Double)i.getValue());						

			// Radius values are passed tolerance first and goal second, matching the six-argument
			// constructor.
			return new DataConcept1Object(key, so, value, goalValue, toleranceRadius, goalRadius);				
		}
	}
		
	/**
	 * formato de salida
	 */
	public String getOutputFormat() {
		return outputFormat;
	}
	
}
