package com.dorvaza.edf.core.events;

/**
 * An event of the framework: a type such as "edf:valueChanged", the object it happened to and
 * its data.
 */
public interface EDFEvent {

  public String getType();

  public Object getTarget();

  /**
   * Any object, or null when the event carries no data.
   */
  public Object getEventData();
}
