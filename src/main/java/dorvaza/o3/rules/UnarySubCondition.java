/*
 * Subcondition that compares the current matrix term with a single atom.
 */
package dorvaza.o3.rules;

import dorvaza.o3.rules.expression.CurrentMatrixTerm;

public class UnarySubCondition extends SubCondition {
  protected Atom atom;

  public UnarySubCondition() {
  }

  public UnarySubCondition(int logicOper, int operator, Atom a) {
    super(logicOper, operator);
    atom = a;
  }

  public Atom getAtom() {
    return atom;
  }

  public void setAtom(Atom atom) {
    this.atom = atom;
  }

  /**
   * Builds a parenthesised comparison. With oper GREATER_THAN the text is "(" + current term + ">"
   * + atom expression + ")". atom must be non-null.
   */
  public String getExpression() {
    StringBuffer expr = new StringBuffer();
    expr.append("(");
    expr.append(CurrentMatrixTerm.getExternalString());
    expr.append(SubCondition.opToString(oper));
    expr.append(atom.getExpression());
    expr.append(")");
    return expr.toString();
  }

  /**
   * Obtiene un clon de la condicion unaria
   */
  public Object clone() throws CloneNotSupportedException {
    // Replaces the atom reference shared by the superclass clone with a clone of its own. A null
    // atom throws NullPointerException.
    UnarySubCondition c = (UnarySubCondition) super.clone();
    c.atom = (Atom) atom.clone();
    return c;
  }
}
