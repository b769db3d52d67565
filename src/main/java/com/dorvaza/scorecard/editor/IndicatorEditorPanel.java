package com.dorvaza.scorecard.editor;

import com.dorvaza.edf.form.engine.api.ModelItem;

import java.util.HashMap;
import java.util.Map;

/**
 * The resources (source helpers by "source.<id>", cubes...) the panels of one indicator share,
 * kept with the indicator's model item while the form lives.
 */
public class IndicatorEditorPanel {

  private static final String CONTEXT_KEY = "indicatorContext";

  public static Map ensureIndicatorContext(ModelItem indicator) {
    Map context = (Map) indicator.getObject(CONTEXT_KEY);
    if (context == null) {
      context = new HashMap();
      indicator.setObject(CONTEXT_KEY, context);
    }
    return context;
  }
}
