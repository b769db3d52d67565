/*
 * Makes a new XPathEvaluator on each call; the log may be null.
 */
package com.dorvaza.edf.core.xpath;

import dorvaza.util.log.ILog;

public class XPathEvaluatorFactory {

  public static XPathEvaluator createEvaluator(ILog log) {
    return new XPathEvaluator(log);
  }
}
