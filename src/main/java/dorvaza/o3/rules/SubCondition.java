/*
 * Base class for one comparison inside a condition. It stores an operator code and a
 * logic-operator code, and subclasses render it through getExpression. Static tables map codes to
 * symbols and to localized names read from Rule.resources, map names back to codes, and sort a
 * name into unary, binary or difference class. The localized names are read once, when this class
 * is initialized.
 */
package dorvaza.o3.rules;

import java.io.Serializable;

public abstract class SubCondition implements Serializable, java.lang.Cloneable {
  //Operadores
  public static final int GREATER_THAN = 1;
  public static final int GREATER_OR_EQUAL = 2;
  public static final int LESS_OR_EQUAL = 3;
  public static final int LESS_THAN = 4;
  public static final int EQUAL = 5;

  /**
   * These codes belong in logicOperator, not oper; opToString and getOperatorName have no case for
   * them.
   */
  public static final int OR_LOGIC_OPER = 6;
  public static final int AND_LOGIC_OPER = 7;

  //Clases de Operadores, Sirven para determinar a las subclases
  public static final int UNARY_CLASS = 8;
  public static final int BINARY_CLASS = 9;
  public static final int DIFERENCE_CLASS = 10;

  public static final int BETWEEN = 11;		//Es binaria
  public static final int NOT_BETWEEN = 12;	//Es binaria
  public static final int DIFFERS_IN = 13;		//Es por diferencia
  public static final int NOT_EQUAL = 14;

  //Cadenas que representan a los operadores.
  public static final String STR_GREATER_THAN = Rule.resources.getString("greaterThan");
  public static final String STR_GREATER_OR_EQUAL = Rule.resources.getString("greater/equalThan");
  public static final String STR_LESS_OR_EQUAL = Rule.resources.getString("less/equalThan");
  public static final String STR_LESS_THAN = Rule.resources.getString("lessThan");
  public static final String STR_EQUAL = Rule.resources.getString("equals");
  public static final String STR_BETWEEN = Rule.resources.getString("between");
  public static final String STR_NOT_BETWEEN = Rule.resources.getString("notBetween");
  public static final String STR_DIFFERS_IN = Rule.resources.getString("differsIn");
  public static final String STR_NOT_EQUAL = Rule.resources.getString("notEquals");

  protected int logicOperator;
  protected int oper;

  public SubCondition() {
  }

  public SubCondition(int logicOper, int operator) {
    logicOperator = logicOper;
    oper = operator;
  }

  public abstract String getExpression();

  public int getLogicOperator() {
    return logicOperator;
  }

  public void setLogicOperator(int logicOper) {
    logicOperator = logicOper;
  }

  public int getOperator() {
    return oper;
  }

  public void setOperator(int operator) {
    oper = operator;
  }

  /**
   * Obtiene un clon de la subcondicion
   */
  public Object clone() throws CloneNotSupportedException {
    // Shallow Object.clone that copies both int fields. UnarySubCondition builds on this and then
    // clones its atom.
    SubCondition c = (SubCondition) super.clone();
    return c;
  }

  /**
   * Only the six plain comparisons have symbols. Any other code, such as BETWEEN, NOT_BETWEEN or
   * DIFFERS_IN, falls through to "==".
   */
  public static String opToString(int oper) {
    switch (oper) {
      case SubCondition.EQUAL:
        return "==";
      case SubCondition.GREATER_OR_EQUAL:
        return ">=";
      case SubCondition.GREATER_THAN:
        return ">";
      case SubCondition.LESS_OR_EQUAL:
        return "<=";
      case SubCondition.LESS_THAN:
        return "<";
      case SubCondition.NOT_EQUAL:
        return "!=";
    }
    return "==";
  }

  /**
   * Returns the localized name for any of the nine comparison codes, and null for anything else,
   * including the logic and class codes.
   */
  public static String getOperatorName(int oper) {
    switch (oper) {
      case GREATER_OR_EQUAL:
        return STR_GREATER_OR_EQUAL;
      case GREATER_THAN:
        return STR_GREATER_THAN;
      case LESS_OR_EQUAL:
        return STR_LESS_OR_EQUAL;
      case LESS_THAN:
        return STR_LESS_THAN;
      case EQUAL:
        return STR_EQUAL;
      case BETWEEN:
        return STR_BETWEEN;
      case NOT_EQUAL:
        return STR_NOT_EQUAL;
      case DIFFERS_IN:
        return STR_DIFFERS_IN;
      case NOT_BETWEEN:
        return STR_NOT_BETWEEN;
    }
    return null;
  }

  /**
   * Reverse of getOperatorName: it matches s by exact equals against each localized name in turn
   * and returns -1 when none matches. s must be non-null, and only the exact localized text is
   * recognised.
   */
  public static int getOperatorNumber(String s) {
   if (s.equals(STR_GREATER_THAN)) return GREATER_THAN;
   if (s.equals(STR_BETWEEN)) return BETWEEN;
   if  (s.equals(STR_NOT_BETWEEN)) return NOT_BETWEEN;
   if (s.equals(STR_EQUAL)) return EQUAL;
   if (s.equals(STR_NOT_EQUAL)) return NOT_EQUAL;
   if (s.equals(STR_GREATER_OR_EQUAL)) return GREATER_OR_EQUAL;
   if (s.equals(STR_LESS_THAN)) return LESS_THAN;
   if (s.equals(STR_LESS_OR_EQUAL)) return LESS_OR_EQUAL;
   if (s.equals(STR_DIFFERS_IN)) return DIFFERS_IN;

    return -1;
  }

  /**
   * Lists the nine names that getOperatorNumber accepts, with the equality operators first and the
   * range and difference ones last.
   */
  public static String[] getAllOperators() {
    return new String[] {
      STR_EQUAL, STR_NOT_EQUAL, STR_GREATER_THAN, STR_GREATER_OR_EQUAL,
          STR_LESS_THAN, STR_LESS_OR_EQUAL, STR_BETWEEN, STR_NOT_BETWEEN, STR_DIFFERS_IN
    };
  }

  /**
   * Classifies a localized operator name. STR_DIFFERS_IN gives DIFERENCE_CLASS, STR_BETWEEN or
   * STR_NOT_BETWEEN give BINARY_CLASS, and every other string, unknown ones included, gives
   * UNARY_CLASS. Because it is static and takes a String, it overloads Object.getClass() rather
   * than replacing it.
   */
  public static int getClass(String oper) {
    if (isDifferInOperator(oper)) {
      return SubCondition.DIFERENCE_CLASS;
    } else if (isBetweenOperator(oper)) {
      return SubCondition.BINARY_CLASS;
    } else {
      return SubCondition.UNARY_CLASS;
    }
  }

  private static boolean isDifferInOperator(String operator) {
    return operator.equals(STR_DIFFERS_IN);
  }
  private static boolean isBetweenOperator(String operator) {
    return operator.equals(STR_BETWEEN) || operator.equals(STR_NOT_BETWEEN);
  }

}
