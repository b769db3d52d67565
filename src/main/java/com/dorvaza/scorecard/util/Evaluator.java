package com.dorvaza.scorecard.util;

import java.util.Comparator;

/**
 * Picks one element out of the elements added to it.
 */
public interface Evaluator {

  /** Keeps a copy of the element, so the caller may reuse it. */
  public void addElement(EvalElement element);

  /** The chosen element, or null when none was added. */
  public EvalElement eval();

  /** The order the elements are chosen by, in place of the evaluator's own. */
  public void setComparator(Comparator comparator);

  /** Forgets the elements; with resetComparator the comparator set too. */
  public void reset(boolean resetComparator);
}
