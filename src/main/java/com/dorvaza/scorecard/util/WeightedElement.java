package com.dorvaza.scorecard.util;

/**
 * A name with the sum of the weights given to it in a weights evaluation.
 */
public class WeightedElement implements EvalElement {

  private String name;
  private int weight;

  public WeightedElement(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public int getWeight() {
    return weight;
  }

  /**
   * Package-private so only the evaluators add to the sum, which starts at 0.
   */
  void addWeight(int weight) {
    this.weight += weight;
  }
}
