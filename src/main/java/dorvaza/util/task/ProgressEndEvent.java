package dorvaza.util.task;

import java.io.Serializable;

/**
 * Class representing an progress end event where a {@link TaskMonitor}
 * finished with a task
 */
public class ProgressEndEvent extends ProgressEvent implements Serializable
{
  /**
   * Default Constructor
   */
  public ProgressEndEvent()
  {
    // Kind 5 is trace level, so with the default verbose level 4 this end event is not passed to
    // the TaskMonitor.
    this(5, null);
  }

  /**
   * Constructor
   *
   * @param message Message log for event
   */
  public ProgressEndEvent(String message)
  {
    this(5, message);
  }

  /**
   * Constructor
   *
   * @param kind    Kind of event to fire
   * @param message Message log for event
   */
  public ProgressEndEvent(int kind, String message)
  {
    super(kind, message);
  }
}
