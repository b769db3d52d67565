package com.dorvaza.edf.form.engine.events;

import com.dorvaza.edf.core.events.basic.BasicEDFEvent;

/**
 * An event of a form: the target is a ModelItem or a FormControl.
 */
public class FormEvent extends BasicEDFEvent {

  /**
   * Each type string is matched exactly against the "type" attribute of event elements in task and
   * form specs.
   */
  public static final String VALUE_CHANGED = "edf:valueChanged";
  public static final String MODEL_ITEM_ADDED = "edf:modelItemAdded";
  public static final String MODEL_ITEM_REMOVED = "edf:modelItemRemoved";
  public static final String INSTANCE_CHANGED = "edf:instanceChanged";
  /**
   * Fired on "task" when the task starts.
   */
  public static final String ACTIVATE = "edf:activate";
  public static final String BUTTON_PRESSED = "edf:buttonPressed";
  /** A calculated property (the event's data) of the target item changed. */
  public static final String PROPERTY_CHANGED = "edf:propertyChanged";
  /** The task's view is closing. */
  public static final String CLOSE = "edf:close";
  /** An item was copied; the target and data are the copy. */
  public static final String COPY_NODE = "edf:copyNode";

  public FormEvent(String type, Object target, Object eventData) {
    super(type, target, eventData);
  }
}
