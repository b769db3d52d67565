/*
 * Maps an aggregation's method name to a calculer instance, and converts indicator states between
 * their int and String constants in both directions. When a value matches none of the three
 * states, the conversion logs a warning and falls back to a default given by the caller.
 */
package com.dorvaza.scorecard.editor.edf.logic;

import com.dorvaza.scorecard.BSConstants;
import com.dorvaza.scorecard.xml.Aggregation;

import dorvaza.util.log.Log;

public class AggCalculerFactory {
  public static AggCalculer createAggCalculer(Aggregation aggregation) throws
      CalcException {
    if (aggregation == null)
      throw new CalcException(
          "Can't create the calculer, aggregation definition not found");
    // Any other method name, e.g. "Average", throws CalcException rather than returning null.
    AggCalculer aggCalculer;
    String method = aggregation.getMethod();
    // Matching is exact and case-sensitive. One class serves both Worst Case and Best Case, with
    // true for Best Case, and SimpleFLAggCalculer likewise takes true for First and false for
    // Last.
    if (method.equals("Worst Case")) {
      aggCalculer = new WorstAggCalculer(false);
    }
    else if (method.equals("Best Case")) {
      aggCalculer = new WorstAggCalculer(true);
    }
    else if (method.equals("Weights")) {
      aggCalculer = new WeightsAggCalculer();
    }
    else if (method.equals("First")) {
      aggCalculer = new SimpleFLAggCalculer(true);
    }
    else if (method.equals("Last")) {
      aggCalculer = new SimpleFLAggCalculer(false);
    }
    else
      throw new CalcException("The aggregation's method '" + method +
                              "' is not supported.");
    return aggCalculer;
  }

  /**
   * If the state is not either red, yellow or green, return defaultState.
   * @param stateString String
   * @param defaultState int
   * @return int
   */
  public static int getState(String stateString, int defaultState) {
    int state;
    // Each comparison calls equals on stateString, so the argument must be non-null.
    if (stateString.equals(BSConstants.RED_INDICATOR_STATE_STR))
      state = BSConstants.RED_INDICATOR_STATE;
    else if (stateString.equals(BSConstants.YELLOW_INDICATOR_STATE_STR))
      state = BSConstants.YELLOW_INDICATOR_STATE;
    else if (stateString.equals(BSConstants.GREEN_INDICATOR_STATE_STR))
      state = BSConstants.GREEN_INDICATOR_STATE;
    else {
      Log.warning("Unknown indicator state String: " + stateString +
                  ". Return: " + defaultState);
      state = defaultState;
    }
    return state;
  }

  /**
   * If the state is not either 0, 1 or 2, return defaultState.
   * @param state int
   * @param defaultStateString String
   * @return String
   */
  public static String getState(int state, String defaultStateString) {
    String stateString;
    switch (state) {
      case BSConstants.RED_INDICATOR_STATE: {
        stateString = BSConstants.RED_INDICATOR_STATE_STR;
        break;
      }
      case BSConstants.YELLOW_INDICATOR_STATE: {
        stateString = BSConstants.YELLOW_INDICATOR_STATE_STR;
        break;
      }
      case BSConstants.GREEN_INDICATOR_STATE: {
        stateString = BSConstants.GREEN_INDICATOR_STATE_STR;
        break;
      }
      // For an int outside the three constants, the warning is logged and defaultStateString is
      // returned unchanged, even if null.
      default:
        Log.warning("Unknown indicator state int: " + state +
                    ". Return: " + defaultStateString);
        stateString = defaultStateString;
    }
    return stateString;
  }
}
