/*
 * Builds indicators from Castor XML in which each value has a goal of 100 and a 10 percent
 * tolerance, or, in the last test, a goal radius and tolerance radius. It runs the calculator the
 * factory returns for the aggregation, and reads back each value's state and the indicator's.
 * States are 0, 1 and 2; the test names call 1 yellow and 2 green.
 */
package com.dorvaza.scorecard.editor.edf.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dorvaza.scorecard.xml.DataConcept1;
import com.dorvaza.scorecard.xml.Indicator;

import java.io.StringReader;

import org.exolab.castor.xml.Unmarshaller;
import org.junit.Test;

/**
 * The state of each value from its goal and tolerance ("max": at most the goal, "min": at least
 * it), and the indicator's state aggregated from them by its aggregation method.
 */
public class StateRulesTest {

  /**
   * Writes one dataConcept1 per value, keyed m0, m1 and so on, all under a single dataConcept2
   * keyed _all_. The operation goes into the goal-and-tolerance method, and the aggregation name
   * into both method and chooseCase.
   */
  static Indicator indicator(String operation, String aggregation, double[] values) throws Exception {
    StringBuffer data = new StringBuffer();
    for (int i = 0; i < values.length; i++)
      data.append("<dataConcept1><key>m" + i + "</key><value>" + values[i] + "</value>"
          + "<goal_value>100</goal_value><tolerance_value>10</tolerance_value>"
          + "</dataConcept1>");
    String xml = "<indicator id='3' label='Costs' weight='40'>"
        + "<concept1>Month</concept1><filter>0</filter>"
        + "<method><name>GT</name><goal_and_tolerance>"
        + "<goal><userDefined>true</userDefined><scope><concept1>true</concept1><concept2>false</concept2></scope></goal>"
        + "<tolerance><userDefined>true</userDefined><scope><concept1>true</concept1><concept2>false</concept2></scope></tolerance>"
        + "<percentage>true</percentage><operation>" + operation + "</operation></goal_and_tolerance></method>"
        + "<data><dataschema/><dataConcept2><key>_all_</key>" + data + "</dataConcept2></data>"
        + "<aggregation><method>" + aggregation + "</method><chooseFilter>None</chooseFilter><chooseCase>"
        + aggregation + "</chooseCase></aggregation></indicator>";
    return (Indicator) Unmarshaller.unmarshal(Indicator.class, new StringReader(xml));
  }

  /**
   * Reads the states from the first dataConcept2 in value order; it is called after calcAggState,
   * which sets them.
   */
  static int[] states(Indicator ind) {
    DataConcept1[] dc1 = ind.getData().getDataConcept2(0).getDataConcept1();
    int[] s = new int[dc1.length];
    for (int i = 0; i < dc1.length; i++)
      s[i] = dc1[i].getState();
    return s;
  }

  @Test
  public void upperLimitGoalWithPercentTolerance() throws Exception {
    // With "max" and goal 100, 10 percent gives a band up to 110: 90 and 100 are at most the goal
    // (2), 105 and 110 fall in the band (1), and 120 lies beyond it (0). Worst Case takes the
    // lowest, 0.
    Indicator ind = indicator("max", "Worst Case", new double[] {90, 100, 105, 110, 120});
    AggCalculerFactory.createAggCalculer(ind.getAggregation()).calcAggState(ind);
    assertEquals("[2, 2, 1, 1, 0]", java.util.Arrays.toString(states(ind)));
    assertEquals(0, ind.getState());
  }

  @Test
  public void lowerLimitGoalAndBestCase() throws Exception {
    // With "min" the band lies below the goal, from 90 to 100: 80 is under it (0), 90 and 95 are
    // in it (1), and 100 meets the goal (2). Best Case takes the highest, 2.
    Indicator ind = indicator("min", "Best Case", new double[] {80, 90, 95, 100});
    AggCalculerFactory.createAggCalculer(ind.getAggregation()).calcAggState(ind);
    assertEquals("[0, 1, 1, 2]", java.util.Arrays.toString(states(ind)));
    assertEquals(2, ind.getState());
  }

  @Test
  public void worstOfYellowAndGreenIsYellow() throws Exception {
    // 95 lies in the band under the goal (1) and 130 is above the goal (2), so Worst Case gives 1.
    Indicator ind = indicator("min", "Worst Case", new double[] {95, 130});
    AggCalculerFactory.createAggCalculer(ind.getAggregation()).calcAggState(ind);
    assertEquals(1, ind.getState());
  }

  @Test
  public void missingToleranceOrUnknownMethodIsRefused() throws Exception {
    Indicator ind = indicator("max", "Worst Case", new double[] {90});
    ind.getData().getDataConcept2(0).getDataConcept1(0).getDataConcept1Choice().getGoal_and_tolerance_values()
        .deleteTolerance_value();
    // Without a tolerance on the first value the calculation must throw CalcException. An unknown
    // method is refused earlier, by the factory itself, before any calculation runs.
    try {
      AggCalculerFactory.createAggCalculer(ind.getAggregation()).calcAggState(ind);
      fail("state without tolerance");
    } catch (CalcException e) {
    }
    ind.getAggregation().setMethod("Median");
    try {
      AggCalculerFactory.createAggCalculer(ind.getAggregation());
      fail("unknown aggregation accepted");
    } catch (CalcException e) {
    }
  }

  @Test
  public void aNegativeGoalTakesItsPercentToleranceOnItsOwnSide() throws Exception {
    Indicator min = indicator("min", "Worst Case", new double[] {-120, -105, -100});
    Indicator max = indicator("max", "Worst Case", new double[] {-100, -95, -80});
    // The XML always writes a goal of 100, so the goal is set to -100 afterwards on each value.
    // The 10 percent tolerance is 10 and lies on the side each operation allows: for min the band
    // is -110 to -100, so -120, -105 and -100 give 0, 1 and 2; for max it is -100 to -90, so -100,
    // -95 and -80 give 2, 1 and 0.
    for (int i = 0; i < 3; i++) {
      min.getData().getDataConcept2(0).getDataConcept1(i).getDataConcept1Choice().getGoal_and_tolerance_values().setGoal_value(-100);
      max.getData().getDataConcept2(0).getDataConcept1(i).getDataConcept1Choice().getGoal_and_tolerance_values().setGoal_value(-100);
    }
    AggCalculerFactory.createAggCalculer(min.getAggregation()).calcAggState(min);
    AggCalculerFactory.createAggCalculer(max.getAggregation()).calcAggState(max);
    assertEquals("[0, 1, 2]", java.util.Arrays.toString(states(min)));
    assertEquals("[2, 1, 0]", java.util.Arrays.toString(states(max)));
  }

  @Test
  public void aNegativeGoalWithPercentRadiusInsideItsTolerance() throws Exception {
    String data = "";
    double[] values = {-100, -108, -120};
    for (int i = 0; i < values.length; i++)
      data += "<dataConcept1><key>m" + i + "</key><value>" + values[i] + "</value>"
          + "<goal_radius>5</goal_radius><tolerance_radius>10</tolerance_radius></dataConcept1>";
    String param = "<userDefined>true</userDefined><scope><concept1>true</concept1><concept2>false</concept2></scope>";
    Indicator ind = (Indicator) Unmarshaller.unmarshal(Indicator.class, new StringReader(
        "<indicator id='3' label='Costs' weight='40'><concept1>Month</concept1><filter>0</filter>"
        + "<method><name>Range</name><goal_radius_and_tolerance><goal>" + param + "</goal><goalRadius>" + param
        + "</goalRadius><variance>" + param + "</variance><percentage>true</percentage><percentageRadius>true"
        + "</percentageRadius><operation>inside</operation></goal_radius_and_tolerance></method>"
        + "<data><dataschema/><dataConcept2><key>_all_</key>" + data + "</dataConcept2></data><aggregation>"
        + "<method>Worst Case</method><chooseFilter>None</chooseFilter><chooseCase>Worst Case</chooseCase></aggregation></indicator>"));
    for (int i = 0; i < values.length; i++) // the goal read first would take the goal-and-tolerance choice
      ind.getData().getDataConcept2(0).getDataConcept1(i).getDataConcept1Choice().getGoal_radius_and_tolerance_values().setGoal_value(-100);
    AggCalculerFactory.createAggCalculer(ind.getAggregation()).calcAggState(ind);
    // Goal -100 with a 5 percent radius and a 10 percent tolerance: -100 sits on the goal (2);
    // -108 is 8 away, outside the radius of 5 but within the tolerance (1); and -120, 20 away, is
    // outside both (0).
    assertEquals("[2, 1, 0]", java.util.Arrays.toString(states(ind)));
  }
}
