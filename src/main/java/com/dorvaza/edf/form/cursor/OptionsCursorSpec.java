package com.dorvaza.edf.form.cursor;

import java.util.HashMap;
import java.util.Map;

import com.dorvaza.edf.data.cursor.api.CursorSpec;

/**
 * The cursor spec of a control's options, with parameters resolved against the form.
 */
public class OptionsCursorSpec extends CursorSpec {

  public OptionsCursorSpec(String family, String type, String parameter) {
    super(family, type, parameter);
  }

  public void setResolvedParameters(Map parameters) {
    // Null becomes an empty map; a given map is kept by reference, not copied.
    resolvedParameters = parameters == null ? new HashMap() : parameters;
  }
}
