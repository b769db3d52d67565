package com.dorvaza.edf.data.cursor.api;

import java.util.HashMap;
import java.util.Map;

/**
 * What cursor to make: family, type, a parameter (such as an XPath) and the resolved
 * parameters by name.
 */
public class CursorSpec {

  private String family;
  private String type;
  private String parameter;
  /**
   * Returned as is, not copied, so entries a caller adds reach the provider; subclasses may
   * replace the map.
   */
  protected Map resolvedParameters = new HashMap();

  public CursorSpec(String family, String type, String parameter) {
    this.family = family;
    this.type = type;
    this.parameter = parameter;
  }

  public String getFamily() {
    return family;
  }

  public String getType() {
    return type;
  }

  public String getParameter() {
    return parameter;
  }

  public Map getResolvedParameters() {
    return resolvedParameters;
  }
}
