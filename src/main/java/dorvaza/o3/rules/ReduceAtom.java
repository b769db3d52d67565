/*
 * Atom that stores a dimension, a label and an operator code, and renders them as expression text
 * through ReduceMatrixTerm.getExternalString. The no-argument constructor and the setters let it
 * be filled one field at a time.
 */
package dorvaza.o3.rules;

import dorvaza.o3.rules.expression.ReduceMatrixTerm;

import java.io.Serializable;

public class ReduceAtom extends Atom implements Serializable {
  private int oper;
  private String label;
  private int dimension;

  public ReduceAtom() {
  }

  public ReduceAtom(int dimension, String label, int oper) {
    this.dimension = dimension;
    this.label = label;
    this.oper = oper;
  }

  public int getOper() {
    return oper;
  }

  public void setOper(int oper) {
    this.oper = oper;
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public int getDimension() {
    return dimension;
  }

  public void setDimension(int dimension) {
    this.dimension = dimension;
  }

  /**
   * The text is rebuilt on every call from the current field values.
   */
  public String getExpression() {
    return ReduceMatrixTerm.getExternalString(dimension, label, oper);
  }
}
