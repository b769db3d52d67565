package com.dorvaza.scorecard.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The evaluators of the scorecard by name: "min_eval" (the lowest value, the worst state),
 * "max_eval" (the highest value, the best state) and "weights_eval" (the name with the largest sum
 * of weights; a comparator set orders the names that tie, first wins).
 */
public class EvaluatorFactory {

  /**
   * Any other name, null included, throws; every call returns a new evaluator with no elements and
   * no comparator.
   */
  public static Evaluator getEvaluator(String name) throws EvalException {
    if ("min_eval".equals(name))
      return new ValueEvaluator(false);
    if ("max_eval".equals(name))
      return new ValueEvaluator(true);
    if ("weights_eval".equals(name))
      return new WeightsEvaluator();
    throw new EvalException("Unknown evaluator: " + name);
  }

  private static abstract class AbstractEvaluator implements Evaluator {
    protected List elements = new ArrayList();
    protected Comparator comparator;

    public void addElement(EvalElement element) {
      // Elements that are no IntEvalElement are kept with value 0; the copy lets callers reuse one
      // instance.
      int value = element instanceof IntEvalElement ? ((IntEvalElement) element).getValue() : 0;
      elements.add(new IntEvalElement(element.getName(), value));
    }

    public void setComparator(Comparator comparator) {
      this.comparator = comparator;
    }

    public void reset(boolean resetComparator) {
      elements.clear();
      if (resetComparator)
        comparator = null;
    }
  }

  /** The element of lowest (or highest) value; a comparator set decides in its place. */
  private static class ValueEvaluator extends AbstractEvaluator {
    private boolean max;

    ValueEvaluator(boolean max) {
      this.max = max;
    }

    public EvalElement eval() {
      IntEvalElement best = null;
      for (Iterator it = elements.iterator(); it.hasNext();) {
        IntEvalElement e = (IntEvalElement) it.next();
        if (best == null) {
          best = e;
          continue;
        }
        int c = comparator != null ? comparator.compare(e, best) : e.getValue() - best.getValue();
        // Strict comparison: among equal values the element added first stays.
        if (max ? c > 0 : c < 0)
          best = e;
      }
      return best;
    }
  }

  /** Sums the values (weights) of each name and picks the name of the largest sum. */
  private static class WeightsEvaluator extends AbstractEvaluator {

    public EvalElement eval() {
      // LinkedHashMap keeps names in the order first added, so without a comparator a tie goes to
      // the earliest name.
      Map sums = new LinkedHashMap();
      for (Iterator it = elements.iterator(); it.hasNext();) {
        IntEvalElement e = (IntEvalElement) it.next();
        WeightedElement w = (WeightedElement) sums.get(e.getName());
        if (w == null) {
          w = new WeightedElement(e.getName());
          sums.put(e.getName(), w);
        }
        // E.g. ("green", 2), ("red", 3), ("green", 2) give green 4 and red 3, so green is chosen.
        w.addWeight(e.getValue());
      }
      List list = new ArrayList(sums.values());
      if (comparator != null)
        Collections.sort(list, comparator);
      WeightedElement best = null;
      for (Iterator it = list.iterator(); it.hasNext();) {
        WeightedElement w = (WeightedElement) it.next();
        // Strict >: among equal sums the first in list order wins; with no elements the result is
        // null.
        if (best == null || w.getWeight() > best.getWeight())
          best = w;
      }
      return best;
    }
  }
}
