/*
 * Manages an element's goal and tolerance parameters for the goal-and-tolerance scoring method,
 * and derives the element's state from them. The goal and tolerance for each element live in the
 * Goal_and_tolerance_values of its DataConcept1Choice. The user-defined flags, scopes, operation
 * and percentage flag come from the shared Goal_and_tolerance definition given to the constructor.
 * Public methods dispatch on the parameter name to private static helpers, and setting a value
 * builds missing containers and first removes any goal-radius-and-tolerance values. calcState
 * requires the goal, the tolerance and the element's value, then scores the value against a
 * one-sided band below or above the goal, depending on the operation.
 */
package com.dorvaza.scorecard.editor.edf.logic;

import com.dorvaza.scorecard.batch.Generator;
import com.dorvaza.scorecard.util.DataUtilities;
import com.dorvaza.scorecard.xml.DataConcept1;
import com.dorvaza.scorecard.xml.DataConcept1Choice;
import com.dorvaza.scorecard.xml.Goal_and_tolerance;
import com.dorvaza.scorecard.xml.Goal_and_tolerance_values;
import com.dorvaza.scorecard.xml.Scope;

import dorvaza.util.I18N;
import dorvaza.util.log.ILog;
import dorvaza.util.log.ILogFactory;

import java.util.ArrayList;
import java.util.Iterator;

public class GoalTolMethodMngr implements MethodManager {
	private static final String GOAL_PARAM_NAME = "Goal";
	private static final String VARIANCE_PARAM_NAME = "Variance";
	/**
	 * calcState compares only against min; max and any other operation string take the upper path.
	 */
	private static final String LOWER_OPERATION = "min";
	private static final String UPPER_OPERATION = "max";

	private static I18N i18n = Generator.i18n;

	/**
	 * Static list shared by every instance, in the order Goal, Variance; getParameters yields them
	 * in this order.
	 */
	private static ArrayList PARAMS_LIST = new ArrayList();
	static {
		PARAMS_LIST.add(GoalTolMethodMngr.GOAL_PARAM_NAME);
		PARAMS_LIST.add(GoalTolMethodMngr.VARIANCE_PARAM_NAME);
	}
	private static ILog Log;
	static {
		try {
			Log = ILogFactory.getILog(Class.forName("com.dorvaza.scorecard.editor.edf.logic.GoalTolMethodMngr"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Definition shared by all elements; per-element values are never read from it.
	 */
	private Goal_and_tolerance gAndT;

	public GoalTolMethodMngr(Goal_and_tolerance gAndT) {
		this.gAndT = gAndT;
	}

	public Iterator getParameters() {
		return PARAMS_LIST.iterator();
	}

	public int getParametersCount() {
		return PARAMS_LIST.size();
	}

	public String getI18NParameterName(String parameterName) {
		// Builds keys such as indicatorGT.label.Goal; calcState also asks for Value to label the
		// element's own value.
		return i18n.getString("indicatorGT.label." + parameterName);
	}

	public boolean hasParameterValue(DataConcept1 DataConcept1, String parameterName) {
		if (parameterName.equals(GOAL_PARAM_NAME)) {
			return hasGoal(DataConcept1);
		} else if (parameterName.equals(VARIANCE_PARAM_NAME)) {
			return hasVariance(DataConcept1);
		} else {
			Log.error("Unknown parameter name: " + parameterName);
			return false;
		}
	}

	/**
	 * There are no null checks on the way to the stored field, so callers check hasParameterValue
	 * first; unknown names give 0.
	 */
	public double getParameterValue(DataConcept1 DataConcept1, String parameterName) {
		if (parameterName.equals(GOAL_PARAM_NAME)) {
			return getGoal(DataConcept1);
		} else if (parameterName.equals(VARIANCE_PARAM_NAME)) {
			return getVariance(DataConcept1);
		} else {
			Log.warning("Unknown parameter name: " + parameterName);
			return 0;
		}
	}

	/**
	 * Writes only into an empty field and otherwise logs a warning, so replacing a value needs a
	 * delete first. Unknown names are ignored, but ensureValues has already run and cleared any
	 * goal-radius-and-tolerance values.
	 */
	public void setParameterValue(DataConcept1 DataConcept1, String parameterName, double value) {
		ensureValues(DataConcept1);
		if (parameterName.equals(GOAL_PARAM_NAME)) {
			if (!hasGoal(DataConcept1)) {
				setGoal(DataConcept1, value);
			} else {
				Log.warning("Goal already set to element: " + DataConcept1.getKey());
			}
		} else if (parameterName.equals(VARIANCE_PARAM_NAME)) {
			if (!hasVariance(DataConcept1)) {
				setVariance(DataConcept1, value);
			} else {
				Log.warning("Variance already set to element: " + DataConcept1.getKey());
			}
		}
	}

	public void deleteParameterValue(DataConcept1 DataConcept1, String parameterName) {
		if (parameterName.equals(GOAL_PARAM_NAME)) {
			deleteGoal(DataConcept1);
		} else if (parameterName.equals(VARIANCE_PARAM_NAME)) {
			deleteVariance(DataConcept1);
		} else {
			Log.error("Can't delete parameter's value. Unknown parameter name: " + parameterName);
		}
	}

	/**
	 * Both this and getParameterScope answer from the shared definition, so results are the same
	 * for every element; unknown names give false here and null there.
	 */
	public boolean isUserDefined(String parameterName) {
		if (parameterName.equals(GOAL_PARAM_NAME)) {
			return gAndT.getGoal().getUserDefined();
		} else if (parameterName.equals(VARIANCE_PARAM_NAME)) {
			return gAndT.getTolerance().getUserDefined();
		} else {
			Log.warning("Can't check if the paremeter is user defined. Unknown parameter name: " + parameterName);
			return false;
		}
	}

	public Scope getParameterScope(String parameterName) {
		if (parameterName.equals(GOAL_PARAM_NAME)) {
			return gAndT.getGoal().getScope();
		} else if (parameterName.equals(VARIANCE_PARAM_NAME)) {
			return gAndT.getTolerance().getScope();
		} else {
			Log.warning("Can't get the scope. Unknown parameter name: " + parameterName);
			return null;
		}
	}

	public void calcState(DataConcept1 DataConcept1) throws CalcException {
		final String i18nBaseKey = "indicatorGT.calc.param";
		String msg;
		// Missing inputs are reported in the order goal, tolerance, value, and the first one found
		// stops the calculation before any state is stored.
		if (!hasGoal(DataConcept1)) {
			msg = i18n.getString(i18nBaseKey, getI18NParameterName(GOAL_PARAM_NAME), DataConcept1.getKey());
			throw new CalcException(msg);
		}
		if (!hasVariance(DataConcept1)) {
			msg = i18n.getString(i18nBaseKey, getI18NParameterName(VARIANCE_PARAM_NAME), DataConcept1.getKey());
			throw new CalcException(msg);
		}
		if (!DataUtilities.hasValue(DataConcept1)) {
			msg = i18n.getString(i18nBaseKey, getI18NParameterName("Value"), DataConcept1.getKey());
			throw new CalcException(msg);
		}
		if (gAndT.getOperation().equals(LOWER_OPERATION)) {
			calcLowerState(DataConcept1);
		} else {
			calcUpperState(DataConcept1);
		}
	}

	private void calcLowerState(DataConcept1 DataConcept1) {
		Log.notice("Goal&Tol, calc LOWER method operation");
		double val = DataUtilities.getValue(DataConcept1);
		double goal = getGoal(DataConcept1);
		// In percentage mode the tolerance is a share of the goal's magnitude, so goal 80 and 25
		// give 20; otherwise the absolute tolerance is used.
		double variance = gAndT.getPercentage() ? ((Math.abs(getVariance(DataConcept1)) / 100) * Math.abs(goal)): Math.abs(getVariance(DataConcept1));
		double goalLow = goal - variance;

		// 0: below the tolerance, 1: within the tolerance, 2: goal reached
		int state;
		if (val < goalLow) {
			state = 0;
		} else if (variance != 0 && val == goalLow || val < goal) {
			state = 1;

		} else {
			state = 2;
		}
		DataConcept1.setState(state);
	}

	private void calcUpperState(DataConcept1 DataConcept1) {
		Log.notice("Goal&Tol, calc UPPER method operation");
		double val = DataUtilities.getValue(DataConcept1);
		double goal = getGoal(DataConcept1);
		double variance = gAndT.getPercentage() ? ((Math.abs(getVariance(DataConcept1)) / 100) * Math.abs(goal)): Math.abs(getVariance(DataConcept1));
		double goalHigh = goal + variance;

		// 0: above the tolerance, 1: within the tolerance, 2: goal reached
		int state;
		if (val > goalHigh) {
			state = 0;
		} else if (variance != 0 && val == goalHigh || val > goal) {
			state = 1;
		} else {
			state = 2;
		}
		DataConcept1.setState(state);
	}

	/**
	 * Presence checks return false when the choice or the values container is missing, so an
	 * element never edited reports no value instead of failing.
	 */
	private static boolean hasVariance(DataConcept1 DataConcept1) {
		DataConcept1Choice choice = DataConcept1.getDataConcept1Choice();
		if (choice == null) {
			return false;
		}
		if (choice.getGoal_and_tolerance_values() == null) {
			return false;
		}
		return choice.getGoal_and_tolerance_values().hasTolerance_value();
	}

	/**
	 * Deleting happens only when the value is present, which also means both containers exist.
	 */
	private static void deleteVariance(DataConcept1 DataConcept1) {
		if (hasVariance(DataConcept1)) {
			DataConcept1.getDataConcept1Choice().getGoal_and_tolerance_values().deleteTolerance_value();
		}
	}

	private static boolean hasGoal(DataConcept1 DataConcept1) {
		DataConcept1Choice choice = DataConcept1.getDataConcept1Choice();
		if (choice == null) {
			return false;
		}
		if (choice.getGoal_and_tolerance_values() == null) {
			return false;
		}
		return choice.getGoal_and_tolerance_values().hasGoal_value();
	}

	private static void deleteGoal(DataConcept1 DataConcept1) {
		if (hasGoal(DataConcept1)) {
			DataConcept1.getDataConcept1Choice().getGoal_and_tolerance_values().deleteGoal_value();
		}
	}

	/**
	 * The getters and setters go straight through both containers; setParameterValue calls
	 * ensureValues before any setter, so the containers exist.
	 */
	private static double getVariance(DataConcept1 DataConcept1) {
		return DataConcept1.getDataConcept1Choice().getGoal_and_tolerance_values().getTolerance_value();
	}

	private static double getGoal(DataConcept1 DataConcept1) {
		return DataConcept1.getDataConcept1Choice().getGoal_and_tolerance_values().getGoal_value();
	}

	private static void setVariance(DataConcept1 DataConcept1, double value) {
		DataConcept1.getDataConcept1Choice().getGoal_and_tolerance_values().setTolerance_value(value);
	}

	private static void setGoal(DataConcept1 DataConcept1, double value) {
		DataConcept1.getDataConcept1Choice().getGoal_and_tolerance_values().setGoal_value(value);
	}

	/**
	 * Creates only the missing containers, keeping existing values, and always ends by removing
	 * the other method's values.
	 */
	private static void ensureValues(DataConcept1 DataConcept1) {
		if (DataConcept1.getDataConcept1Choice() == null) {
			DataConcept1.setDataConcept1Choice(new DataConcept1Choice());
		}
		if (DataConcept1.getDataConcept1Choice().getGoal_and_tolerance_values() == null) {
			Goal_and_tolerance_values values = new Goal_and_tolerance_values();
			DataConcept1.getDataConcept1Choice().setGoal_and_tolerance_values(values);
		}
		clearWrongChoices(DataConcept1);
	}

	/**
	 * Reverse of the clearing in GoalRadiusTolMethodMngr, so after a write by either manager an
	 * element holds values for only that method.
	 */
	private static void clearWrongChoices(DataConcept1 DataConcept1) {
		if (DataConcept1.getDataConcept1Choice().getGoal_radius_and_tolerance_values() != null) {
			DataConcept1.getDataConcept1Choice().setGoal_radius_and_tolerance_values(null);
		}
	}
}
