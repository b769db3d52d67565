package com.dorvaza.scorecard.util;

/**
 * An EvalElement with an int value. Callers reuse one instance: the evaluator keeps a copy of
 * what is added.
 */
public class IntEvalElement implements EvalElement {

  private String name;
  private int value;

  /**
   * Leaves name null and value 0 until the setters are called.
   */
  public IntEvalElement() {
  }

  public IntEvalElement(String name, int value) {
    this.name = name;
    this.value = value;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getValue() {
    return value;
  }

  public void setValue(int value) {
    this.value = value;
  }
}
