/*
 * Holds the shared message bundle from which term operators such as SelectOperator read their
 * display names.
 */
package com.dorvaza.o3.engine.mdx.expression;

import dorvaza.util.I18N;

public class EvalConstants {
  public static I18N resources = new I18N("com.dorvaza.o3.engine.mdx.eval.term.msg.term");
}
