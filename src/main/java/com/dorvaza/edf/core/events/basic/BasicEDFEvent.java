/*
 * Holds an event's type, target and data exactly as the constructor gets them; with no setters,
 * each stays as first set.
 */
package com.dorvaza.edf.core.events.basic;

import com.dorvaza.edf.core.events.EDFEvent;

public class BasicEDFEvent implements EDFEvent {

  private String type;
  private Object target;
  private Object eventData;

  public BasicEDFEvent(String type, Object target, Object eventData) {
    this.type = type;
    this.target = target;
    this.eventData = eventData;
  }

  public String getType() {
    return type;
  }

  public Object getTarget() {
    return target;
  }

  public Object getEventData() {
    return eventData;
  }

  /**
   * Null parts print as "null", as in "edf:valueChanged target=null data=null".
   */
  public String toString() {
    return type + " target=" + target + " data=" + eventData;
  }
}
