package dorvaza.util.task;

import java.io.Serializable;

/**
 * Class representing an progress start event where a {@link TaskMonitor}
 * begins a task
 */
public class ProgressStartEvent extends ProgressEvent implements Serializable
{
  /** Max value of the progress of this task */
  protected int maxValue;

  /**
   * Default Constructor
   */
  public ProgressStartEvent()
  {
    // With no max value, NULL_VALUE (-1) marks the maximum as not applicable.
    this(4, "", ProgressEvent.NULL_VALUE);
  }

  /**
   * Constructor
   *
   * @param totalValue  Max value for task
   */
  public ProgressStartEvent(int totalValue)
  {
    this(4, "", totalValue);
  }

  /**
   * Constructor
   *
   * @param message     Message log for event
   * @param totalValue  Max value for task
   */
  public ProgressStartEvent(String message, int totalValue)
  {
    this(4, message, totalValue);
  }

  /**
   * Constructor
   *
   * @param kind    Kind of event to fire
   * @param message Message log for event
   */
  public ProgressStartEvent(int kind, String message)
  {
    this(kind, message, ProgressEvent.NULL_VALUE);
  }

  /**
   * Constructor
   *
   * @param kind        Kind of event to fire
   * @param message     Message log for event
   * @param totalValue  Max value for task
   */
  public ProgressStartEvent(int kind, String message, int totalValue)
  {
    super(kind, message);
    // Default kind 4 equals the default verbose level, so start events reach the monitor unless
    // the level is lowered.
    this.maxValue = totalValue;
  }

  /**
   * Get Max value for progress
   *
   * @return  Max value
   */
  public int getMaxValue()
  {
    return maxValue;
  }
}
