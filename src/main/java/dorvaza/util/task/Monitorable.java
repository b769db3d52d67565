package dorvaza.util.task;

/**
 * Interface for a {@link Thread}, or object, that is associated with a {@link TaskMonitor}
 */
public interface Monitorable
{
  /**
   * Returns the task monitor
   *
   * @return Task monitor
   */
  public TaskMonitor getTaskMonitor();
}
