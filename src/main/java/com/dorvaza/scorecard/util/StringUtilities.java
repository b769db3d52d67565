package com.dorvaza.scorecard.util;

import java.awt.FontMetrics;

/**
 * String helpers for painting.
 */
public class StringUtilities {

  /**
   * Cuts text so that it fits width pixels, ending it with "..." when cut; margin pixels are
   * kept free.
   */
  public static String cutString(String text, FontMetrics fm, int margin, int width) {
    // null is returned as it is; text that already fits is not cut.
    if (text == null || fm.stringWidth(text) + margin <= width)
      return text;
    String dots = "...";
    int end = text.length();
    // One character is dropped at a time; if even "..." does not fit, "..." is returned wider than
    // width.
    while (end > 0 && fm.stringWidth(text.substring(0, end) + dots) + margin > width)
      end--;
    return text.substring(0, end) + dots;
  }
}
