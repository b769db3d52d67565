/*
 * Manages the three per-element parameters of the goal, radius and tolerance scoring method, and
 * turns them into a state for an element. Each element keeps its own goal, radius and tolerance
 * values in the Goal_radius_and_tolerance_values held by its DataConcept1Choice. The user-defined
 * flags, scopes, operation and both percentage flags come from the shared
 * Goal_radius_and_tolerance definition given to the constructor. Public methods dispatch on the
 * parameter name to private static helpers that read, write or delete one field. Setting a value
 * first builds any missing containers and drops the element's goal-and-tolerance values.
 */
package com.dorvaza.scorecard.editor.edf.logic;

import com.dorvaza.scorecard.batch.Generator;
import com.dorvaza.scorecard.util.DataUtilities;
import com.dorvaza.scorecard.xml.DataConcept1;
import com.dorvaza.scorecard.xml.DataConcept1Choice;
import com.dorvaza.scorecard.xml.Goal_radius_and_tolerance;
import com.dorvaza.scorecard.xml.Goal_radius_and_tolerance_values;
import com.dorvaza.scorecard.xml.Scope;

import dorvaza.util.I18N;
import dorvaza.util.log.ILog;
import dorvaza.util.log.ILogFactory;

import java.util.ArrayList;
import java.util.Iterator;

public class GoalRadiusTolMethodMngr implements MethodManager {
	/**
	 * These names are the dispatch keys of every public method and are also appended to the label
	 * key prefix in getI18NParameterName.
	 */
	private static final String GOAL_PARAM_NAME = "Goal";
	private static final String RADIUS_PARAM_NAME = "GoalRadius";
	/**
	 * Variance is stored in the element's tolerance_radius field, while GoalRadius maps to
	 * goal_radius.
	 */
	private static final String VARIANCE_PARAM_NAME = "Variance";
	/**
	 * calcState handles only inside; outside or any other operation string ends in a
	 * CalcException.
	 */
	private static final String INSIDE_OPERATION = "inside";
	private static final String OUTSIDE_OPERATION = "outside";

	private static I18N i18n = Generator.i18n;

	/**
	 * Static list shared by every instance, in the order Goal, GoalRadius, Variance; getParameters
	 * yields them in this order.
	 */
	private static ArrayList PARAMS_LIST = new ArrayList();
	static {
		PARAMS_LIST.add(GoalRadiusTolMethodMngr.GOAL_PARAM_NAME);
		PARAMS_LIST.add(GoalRadiusTolMethodMngr.RADIUS_PARAM_NAME);
		PARAMS_LIST.add(GoalRadiusTolMethodMngr.VARIANCE_PARAM_NAME);
	}
	private static ILog Log;
	static {
		try {
			Log = ILogFactory.getILog(Class.forName("com.dorvaza.scorecard.editor.edf.logic.GoalRadiusTolMethodMngr"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Method definition shared by all elements: it supplies user-defined flags, scopes, the
	 * operation and both percentage flags, but no per-element values.
	 */
	private Goal_radius_and_tolerance gRAndT;

	public GoalRadiusTolMethodMngr(Goal_radius_and_tolerance gRAndT) {
		this.gRAndT = gRAndT;
	}

	public Iterator getParameters() {
		return PARAMS_LIST.iterator();
	}

	public int getParametersCount() {
		return PARAMS_LIST.size();
	}

	public String getI18NParameterName(String parameterName) {
		// For Goal this looks up indicatorGRT.label.Goal; calcState also passes Value, which is
		// not a managed parameter, to label the element's own value.
		return i18n.getString("indicatorGRT.label." + parameterName);
	}

	/**
	 * Reports false instead of failing when the element has no choice or no values container yet,
	 * and also for unknown names after logging an error.
	 */
	public boolean hasParameterValue(DataConcept1 dataConcept1, String parameterName) {
		if (parameterName.equals(GOAL_PARAM_NAME)) {
			return hasGoal(dataConcept1);
		} else if (parameterName.equals(VARIANCE_PARAM_NAME)) {
			return hasVariance(dataConcept1);
		} else if (parameterName.equals(RADIUS_PARAM_NAME)) {
			return hasRadius(dataConcept1);
		} else {
			Log.error("Unknown parameter name: " + parameterName);
			return false;
		}
	}

	/**
	 * Reads the stored field through the choice and values container with no null checks, so a
	 * missing container raises a NullPointerException; callers check hasParameterValue first.
	 * Unknown names give 0.
	 */
	public double getParameterValue(DataConcept1 dataConcept1, String parameterName) {
		if (parameterName.equals(GOAL_PARAM_NAME)) {
			return getGoal(dataConcept1);
		} else if (parameterName.equals(VARIANCE_PARAM_NAME)) {
			return getVariance(dataConcept1);
		} else if (parameterName.equals(RADIUS_PARAM_NAME)) {
			return getRadius(dataConcept1);
		} else {
			Log.warning("Unknown parameter name: " + parameterName);
			return 0;
		}
	}

	/**
	 * Only fills an empty parameter: an existing value is kept and a warning is logged, so
	 * changing a value means calling deleteParameterValue and then this. ensureValues runs even
	 * for an unknown name, which is then ignored, so the element's goal-and-tolerance values are
	 * cleared anyway.
	 */
	public void setParameterValue(DataConcept1 dataConcept1, String parameterName, double value) {
		ensureValues(dataConcept1);
		if (parameterName.equals(GOAL_PARAM_NAME)) {
			if (!hasGoal(dataConcept1)) {
				setGoal(dataConcept1, value);
			} else {
				Log.warning("Goal already set to element: " + dataConcept1.getKey());
			}
		} else if (parameterName.equals(VARIANCE_PARAM_NAME)) {
			if (!hasVariance(dataConcept1)) {
				setVariance(dataConcept1, value);
			} else {
				Log.warning("Variance already set to element: " + dataConcept1.getKey());
			}
		} else if (parameterName.equals(RADIUS_PARAM_NAME)) {
			if (!hasRadius(dataConcept1)) {
				setRadius(dataConcept1, value);
			} else {
				Log.warning("GoalRadius already set to element: " + dataConcept1.getKey());
			}
		}
	}

	/**
	 * Deleting a parameter that is not set, or on an element without containers, does nothing.
	 */
	public void deleteParameterValue(DataConcept1 dataConcept1, String parameterName) {
		if (parameterName.equals(GOAL_PARAM_NAME)) {
			deleteGoal(dataConcept1);
		} else if (parameterName.equals(VARIANCE_PARAM_NAME)) {
			deleteVariance(dataConcept1);
		} else if (parameterName.equals(RADIUS_PARAM_NAME)) {
			deleteRadius(dataConcept1);
		} else {
			Log.error("Can't delete paremeter's value. Unknown parameter name: " + parameterName);
		}
	}

	/**
	 * Answers from the shared definition, so the result is the same for every element; unknown
	 * names give false.
	 */
	public boolean isUserDefined(String parameterName) {
		if (parameterName.equals(GOAL_PARAM_NAME)) {
			return gRAndT.getGoal().getUserDefined();
		} else if (parameterName.equals(VARIANCE_PARAM_NAME)) {
			return gRAndT.getVariance().getUserDefined();
		} else if (parameterName.equals(RADIUS_PARAM_NAME)) {
			return gRAndT.getGoalRadius().getUserDefined();
		} else {
			Log.warning("Can't check if the paremeter is user defined. Unknown parameter name: " + parameterName);
			return false;
		}
	}

	/**
	 * Also read from the shared definition; unknown names give null, so callers must handle a
	 * missing scope.
	 */
	public Scope getParameterScope(String parameterName) {
		if (parameterName.equals(GOAL_PARAM_NAME)) {
			return gRAndT.getGoal().getScope();
		} else if (parameterName.equals(VARIANCE_PARAM_NAME)) {
			return gRAndT.getVariance().getScope();
		} else if (parameterName.equals(RADIUS_PARAM_NAME)) {
			return gRAndT.getGoalRadius().getScope();
		} else {
			Log.warning("Can't get the scope. Unknown parameter name: " + parameterName);
			return null;
		}
	}

	public void calcState(DataConcept1 dataConcept1) throws CalcException {
		final String i18nBaseKey = "indicatorGRT.calc.param";
		String msg;
		// Checks run in the order goal, tolerance, radius, value and stop at the first missing
		// one; the message names it by its localized label and the element key.
		if (!hasGoal(dataConcept1)) {
			msg = i18n.getString(i18nBaseKey, getI18NParameterName(GOAL_PARAM_NAME), dataConcept1.getKey());
			throw new CalcException(msg);
		}
		if (!hasVariance(dataConcept1)) {
			msg = i18n.getString(i18nBaseKey, getI18NParameterName(VARIANCE_PARAM_NAME), dataConcept1.getKey());
			throw new CalcException(msg);
		}
		if (!hasRadius(dataConcept1)) {
			msg = i18n.getString(i18nBaseKey, getI18NParameterName(RADIUS_PARAM_NAME), dataConcept1.getKey());
			throw new CalcException(msg);
		}
		if (!DataUtilities.hasValue(dataConcept1)) {
			msg = i18n.getString(i18nBaseKey, getI18NParameterName("Value"), dataConcept1.getKey());
			throw new CalcException(msg);
		}
		// Only the inside operation produces a state, and the element's state is left untouched
		// whenever an exception is thrown here.
		if (gRAndT.getOperation().equals(INSIDE_OPERATION)) {
			calcInsideState(dataConcept1);
		} else {
			throw new CalcException( "Can't calculate the indicator's state, operation not implemented: " + gRAndT.getOperation() + " is not set in " + dataConcept1.getKey());
		}
	}

	private void calcInsideState(DataConcept1 dataConcept1) throws CalcException {
		Log.notice("GoalRadius&Tol, calc Inside method operation");
		double val = DataUtilities.getValue(dataConcept1);
		double goal = getGoal(dataConcept1);
		// With percentage on, the tolerance is a share of the goal: goal 200 and 10 give 20. Signs
		// are dropped, so -10 acts as 10, and a negative goal scales by its magnitude.
		double variance = gRAndT.getPercentage() ? ((Math.abs(getVariance(dataConcept1)) / 100) * Math.abs(goal)): Math.abs(getVariance(dataConcept1));
		// Same rule for the radius under its own flag: with goal 50 and a radius of 4 given as a
		// percentage, the radius is 2.
		double radius = gRAndT.getPercentageRadius() ? ((Math.abs(getRadius(dataConcept1)) / 100) * Math.abs(goal)): Math.abs(getRadius(dataConcept1));

		// Bounds are built from magnitudes, so both bands are symmetric around the goal: goal 100,
		// radius 5 and tolerance 10 give a radius band of 95 to 105 and a tolerance band of 90 to
		// 110.
		double goalLowRadius = goal - radius;
		double goalUpRadius = goal + radius;
		double goalLowVariance = goal - variance;
		double goalUpVariance = goal + variance;

		int state;
		// A radius wider than the tolerance is rejected before any state is set; equal widths are
		// accepted, leave no tolerance band, and so give only 2 or 0.
		if (radius > variance) {
			throw new CalcException(i18n.getString("indicatorGRT.calc.wrongData",new String[]{String.valueOf(radius), String.valueOf(variance),dataConcept1.getKey()}));
		}
		// 2: within the radius, 1: within the tolerance, 0: outside both
		if ((val == goal) || (val >= goalLowRadius && val <= goalUpRadius)) {
			state = 2;
		} else if ((val >= goalLowVariance && val < goalLowRadius)
				|| (val > goalUpRadius && val <= goalUpVariance)) {
			state = 1;
		} else {
			state = 0;
		}
		// For goal 100, radius 5 and tolerance 10: 105 gives 2, 92 and 110 give 1, and 110.5 gives
		// 0, since every band edge is inclusive.
		dataConcept1.setState(state);
	}

	/**
	 * The has-helpers return false when the choice or the values container is missing, so an
	 * element never edited reports the parameter as absent instead of failing.
	 */
	private static boolean hasVariance(DataConcept1 dataConcept1) {
		DataConcept1Choice dataConcept1Choice = dataConcept1.getDataConcept1Choice();
		if (dataConcept1Choice == null) {
			return false;
		}
		if (dataConcept1Choice.getGoal_radius_and_tolerance_values() == null) {
			return false;
		}
		return dataConcept1Choice.getGoal_radius_and_tolerance_values().hasTolerance_radius();
	}

	/**
	 * The delete helpers test presence first, because deleting goes through both containers.
	 */
	private static void deleteVariance(DataConcept1 dataConcept1) {
		if (hasVariance(dataConcept1)) {
			dataConcept1.getDataConcept1Choice().getGoal_radius_and_tolerance_values().deleteTolerance_radius();
		}
	}

	private static boolean hasGoal(DataConcept1 dataConcept1) {
		DataConcept1Choice dataConcept1Choice = dataConcept1.getDataConcept1Choice();
		if (dataConcept1Choice == null) {
			return false;
		}
		if (dataConcept1Choice.getGoal_radius_and_tolerance_values() == null) {
			return false;
		}
		return dataConcept1Choice.getGoal_radius_and_tolerance_values().hasGoal_value();
	}

	private static void deleteGoal(DataConcept1 dataConcept1) {
		if (hasGoal(dataConcept1)) {
			dataConcept1.getDataConcept1Choice().getGoal_radius_and_tolerance_values().deleteGoal_value();
		}
	}

	private static boolean hasRadius(DataConcept1 dataConcept1) {
		DataConcept1Choice dataConcept1Choice = dataConcept1.getDataConcept1Choice();
		if (dataConcept1Choice == null) {
			return false;
		}
		if (dataConcept1Choice.getGoal_radius_and_tolerance_values() == null) {
			return false;
		}
		return dataConcept1Choice.getGoal_radius_and_tolerance_values().hasGoal_radius();
	}

	private static void deleteRadius(DataConcept1 dataConcept1) {
		if (hasRadius(dataConcept1)) {
			dataConcept1.getDataConcept1Choice().getGoal_radius_and_tolerance_values().deleteGoal_radius();
		}
	}

	/**
	 * The getters and setters assume both containers exist; setParameterValue creates them through
	 * ensureValues before calling a setter.
	 */
	private static double getVariance(DataConcept1 dataConcept1) {
		return dataConcept1.getDataConcept1Choice().getGoal_radius_and_tolerance_values().getTolerance_radius();
	}

	private static double getGoal(DataConcept1 dataConcept1) {
		return dataConcept1.getDataConcept1Choice().getGoal_radius_and_tolerance_values().getGoal_value();
	}

	private static double getRadius(DataConcept1 dataConcept1) {
		return dataConcept1.getDataConcept1Choice().getGoal_radius_and_tolerance_values().getGoal_radius();
	}

	private static void setVariance(DataConcept1 dataConcept1, double value) {
		dataConcept1.getDataConcept1Choice().getGoal_radius_and_tolerance_values().setTolerance_radius(value);
	}

	private static void setGoal(DataConcept1 dataConcept1, double value) {
		dataConcept1.getDataConcept1Choice().getGoal_radius_and_tolerance_values().setGoal_value(value);
	}

	private static void setRadius(DataConcept1 dataConcept1, double value) {
		dataConcept1.getDataConcept1Choice().getGoal_radius_and_tolerance_values().setGoal_radius(value);
	}

	/**
	 * Builds the choice and then the values container only when missing, so existing values
	 * survive; it always ends by clearing the other method's data.
	 */
	private static void ensureValues(DataConcept1 dataConcept1) {
		if (dataConcept1.getDataConcept1Choice() == null) {
			dataConcept1.setDataConcept1Choice(new DataConcept1Choice());
		}
		if (dataConcept1.getDataConcept1Choice().getGoal_radius_and_tolerance_values() == null) {
			Goal_radius_and_tolerance_values values = new Goal_radius_and_tolerance_values();
			dataConcept1.getDataConcept1Choice().setGoal_radius_and_tolerance_values(values);
		}
		clearWrongChoices(dataConcept1);
	}

	/**
	 * Drops the goal-and-tolerance values when present; GoalTolMethodMngr does the reverse, so
	 * moving an element between the two methods discards the values of the one it leaves.
	 */
	private static void clearWrongChoices(DataConcept1 dataConcept1) {
		if (dataConcept1.getDataConcept1Choice().getGoal_and_tolerance_values() != null) {
			dataConcept1.getDataConcept1Choice().setGoal_and_tolerance_values(null);
		}
	}

}
