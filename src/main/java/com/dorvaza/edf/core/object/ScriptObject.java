package com.dorvaza.edf.core.object;

import java.util.Map;

/**
 * Code a task or form spec runs: exec on an event, eval for a calculated value. The map holds
 * "edfTask" (the TaskContext), "edfActionEvent" (the event, if any) and the spec's parameters.
 */
public interface ScriptObject {

  public void exec(Map params);

  /**
   * Returns the calculated value; the form model ignores a null result.
   */
  public Object eval(Map params);
}
