/*
 * Tests evaluators that EvaluatorFactory hands out by name. Each test feeds an evaluator one
 * reused IntEvalElement, rewritten before each add, then reads eval(). The min and max evaluators
 * return the lowest and highest state. The weights evaluator adds up values per name, returns the
 * name with the largest sum, and breaks ties with its comparator. An unknown name throws
 * EvalException.
 */
package com.dorvaza.scorecard.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Comparator;

import org.junit.Test;

/**
 * The evaluators the group and indicator aggregations use: worst (min), best (max) and weights.
 */
public class EvaluatorFactoryTest {

  /**
   * The element is not copied here, so the evaluator has to capture the name and value at each
   * add.
   */
  private static void add(Evaluator ev, IntEvalElement reused, String name, int value) {
    reused.setName(name);
    reused.setValue(value);
    ev.addElement(reused);
  }

  @Test
  public void worstAndBestCasePickTheLowestAndHighestState() throws Exception {
    Evaluator min = EvaluatorFactory.getEvaluator("min_eval");
    Evaluator max = EvaluatorFactory.getEvaluator("max_eval");
    IntEvalElement e = new IntEvalElement();
    int[] states = {2, 1, 2, 0, 1};
    for (int i = 0; i < states.length; i++) {
      add(min, e, String.valueOf(states[i]), states[i]);
      add(max, e, String.valueOf(states[i]), states[i]);
    }
    // the same element object was reused for every add
    assertEquals("0", min.eval().getName());
    assertEquals("2", max.eval().getName());
    // After a reset the evaluator holds no elements, so eval() returns null.
    min.reset(false);
    assertNull(min.eval());
  }

  @Test
  public void weightsPickTheStateOfLargestWeightAndTiesFollowTheComparator() throws Exception {
    Evaluator w = EvaluatorFactory.getEvaluator("weights_eval");
    IntEvalElement e = new IntEvalElement();
    add(w, e, "2", 30);
    add(w, e, "0", 25);
    // State "0" sums to 25 + 20 = 45 and beats "2" at 30.
    add(w, e, "0", 20);
    add(w, e, "1", 10);
    EvalElement res = w.eval();
    assertEquals("0", res.getName());
    assertEquals(45, ((WeightedElement) res).getWeight());

    // a tie: the comparator's first (here the worst, "0") wins
    w.reset(false);
    // By name, "0" sorts before "2", so the 50 to 50 tie yields "0".
    w.setComparator(new Comparator() {
      public int compare(Object o1, Object o2) {
        return ((WeightedElement) o1).getName().compareTo(((WeightedElement) o2).getName());
      }
    });
    add(w, e, "2", 50);
    add(w, e, "0", 50);
    assertEquals("0", w.eval().getName());
  }

  @Test
  public void anUnknownEvaluatorIsAnError() {
    try {
      EvaluatorFactory.getEvaluator("avg_eval");
      fail();
    } catch (EvalException e) {
      assertEquals("Unknown evaluator: avg_eval", e.getMessage());
    }
  }
}
