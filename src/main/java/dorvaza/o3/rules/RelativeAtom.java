/*
 * Atom that stores a dimension and a label and renders them as expression text through
 * RelativeMatrixTerm.getExternalString, rebuilding the text from the current fields on each call.
 */
package dorvaza.o3.rules;

import dorvaza.o3.rules.expression.RelativeMatrixTerm;

import java.io.Serializable;

public class RelativeAtom extends Atom implements Serializable {
  private int dimension;
  private String label;

  public RelativeAtom() {
  }

  public RelativeAtom(int dimension, String label) {
    this.dimension = dimension;
    this.label = label;
  }

  public int getDimension() {
    return dimension;
  }

  public void setDimension(int dimension) {
    this.dimension = dimension;
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public String getExpression() {
    return RelativeMatrixTerm.getExternalString(dimension, label);
  }
}
