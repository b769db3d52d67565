package com.dorvaza.edf.core.events;

/**
 * Told of the events of a task or form.
 */
public interface EDFEventListener {

  /**
   * Called on the firing thread; the form model tells listeners before its task dispatches.
   */
  public void handleEvent(EDFEvent event);
}
