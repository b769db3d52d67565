package dorvaza.util.task;

import dorvaza.util.log.LogEvent;

import java.io.Serializable;

/**
 * Base class representing an progress event
 */
public class ProgressEvent extends LogEvent implements Serializable
{
  /** Returned if the value for the event is not applicable or null */
  public static final int NULL_VALUE = -1;

  /**
   * Constructor
   *
   * @param kind    Kind of event to fire
   * @param message Message log for event
   */
  public ProgressEvent(int kind, String message)
  {
    // Kind and message go straight to LogEvent; progress subclasses add only their own value.
    super(kind, message);
  }
}
