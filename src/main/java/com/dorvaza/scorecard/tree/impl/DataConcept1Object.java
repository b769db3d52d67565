/*
 * Holds one data point of a concept: its key, state, measured value and goal, plus either a
 * tolerance value (when built with five arguments) or a tolerance radius and goal radius (when
 * built with six). The fields that do not apply stay null. IndicatorNodeData picks the constructor
 * from the indicator's method name.
 */
package com.dorvaza.scorecard.tree.impl;

import com.dorvaza.scorecard.tree.api.StateObject;

public class DataConcept1Object {

	private StateObject state;
	private String key;
	private Double value;
	
	//GT values
	private Double toleranceValue;
	private Double goalValue;
	
	//GRT values
	private Double toleranceRadius;
	private Double goalRadius;
	
	public DataConcept1Object(String key, StateObject state, Double value, 
				Double goalValue, Double toleranceValue) {
		// The five-argument form leaves both radius fields null.
		this.init(key, state, value, goalValue, toleranceValue, null, null);
	}

	public DataConcept1Object(String key, StateObject state, Double value, 
				Double goalValue, Double toleranceRadius, Double goalRadius) {
		// Argument order is toleranceRadius then goalRadius, and toleranceValue is left null.
		this.init(key, state, value, goalValue, null, toleranceRadius, goalRadius);
	}	
	
	private void init(String key, StateObject state, Double value, 
						Double goalValue, Double toleranceValue, 
						Double toleranceRadius, Double goalRadius) {
		this.key = key;
		this.state = state;
		this.value = value;
		this.toleranceValue = toleranceValue;
		this.goalValue = goalValue;
		this.toleranceRadius = toleranceRadius;
		this.goalRadius = goalRadius;
	}
	
	public String getKey() {
		return key;
	}
	
	
	public StateObject getState() {
		return state;
	}
	
	public Double getValue() {
		return value;
	}

	public Double getToleranceValue() {
		return toleranceValue;
	}
	
	public Double getGoalValue() {
		return goalValue;
	}
		
	public Double getToleranceRadius() {
		return toleranceRadius;
	}
	
	public Double getGoalRadius() {
		return goalRadius;
	}
		
}
