package dorvaza.util.task;

import java.io.Serializable;

/**
 * Class representing an progress status event where a {@link TaskMonitor}
 * indicates the actual progress of a task
 */
public class ProgressStatusEvent extends ProgressEvent implements Serializable
{
  /** Status of this task */
  protected int status;

  /**
   * Default Constructor
   *
   * @param value     Actual progress value
   */
  public ProgressStatusEvent(int value)
  {
    this(4, null, value);
  }

  /**
   * Default Constructor
   *
   * @param message   Actual progress message
   */
  public ProgressStatusEvent(String message)
  {
    // With a message only, status is NULL_VALUE (-1), meaning no numeric progress.
    this(4, message, ProgressEvent.NULL_VALUE);
  }

  /**
   * Constructor
   *
   * @param message     Message log for event
   * @param value       Actual progress value
   */
  public ProgressStatusEvent(String message, int value)
  {
    this(4, message, value);
  }

  /**
   * Constructor
   *
   * @param kind        Kind of event to fire
   * @param message     Message log for event
   * @param value       Actual progress value
   */
  public ProgressStatusEvent(int kind, String message, int value)
  {
    super(kind, message);
    // Kind 4 by default, the same as start events.
    this.status = value;
  }

  /**
   * Get actual value for progress
   *
   * @return  Actual value
   */
  public int getStatus()
  {
    return status;
  }
}
