/*
 * Escapes the five HTML-significant characters as entities, one character at a time, and passes
 * every other character unchanged. Null input returns null.
 */
package com.dorvaza.edf.tech.web.ml.filter;

/**
 * Makes text safe to write into an HTML page.
 */
public class HTMLFilter {

  public String filter(String text) {
    if (text == null)
      return null;
    // The buffer starts at the input length and grows as entities are added. For example, "a<b" (3
    // chars) becomes "a&lt;b" (6).
    StringBuffer out = new StringBuffer(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
      case '<':
        out.append("&lt;");
        break;
      case '>':
        out.append("&gt;");
        break;
      case '&':
        out.append("&amp;");
        break;
      case '"':
        out.append("&quot;");
        break;
      case '\'':
        out.append("&#39;");
        break;
      default:
        out.append(c);
      }
    }
    return out.toString();
  }
}
