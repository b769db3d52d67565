/*
 * Returns one fixed placeholder description string, the same on every call.
 */
package com.dorvaza.scorecard.editor.edf.logic;

public class BSCUtil {
  public static String getNotDefinedDescription() {
    return "Not Defined";
  }
}
