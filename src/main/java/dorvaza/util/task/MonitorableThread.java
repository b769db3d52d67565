/*
 * Thread that carries a TaskMonitor, so Monitor's single-argument methods such as log or trace
 * find that monitor when called inside it, because currentMonitor checks whether the current
 * thread is Monitorable before using the thread-local. Each constructor passes its other arguments
 * to the matching Thread constructor and then stores the monitor.
 */
package dorvaza.util.task;

/**
 * The {@code MonitorableThread} class rappresents a simple implementation for 
 * {@link Monitorable} objects
 */
public class MonitorableThread extends Thread implements Monitorable
{
  /**
   * May be null, and it is cleared when run finishes, after which getTaskMonitor returns null.
   */
  protected TaskMonitor taskMonitor;

  /**
   * Constructor
   */
  public MonitorableThread(TaskMonitor taskMonitor)
  {
    super();
    this.taskMonitor = taskMonitor;
  }

  /**
   * Constructor
   */
  public MonitorableThread(String name, TaskMonitor taskMonitor)
  {
    super(name);
    this.taskMonitor = taskMonitor;
  }

  /**
   * Constructor
   */
  public MonitorableThread(Runnable target, TaskMonitor taskMonitor)
  {
    super(target);
    this.taskMonitor = taskMonitor;
  }

  /**
   * Constructor
   */
  public MonitorableThread(Runnable target, String name, TaskMonitor taskMonitor)
  {
    super(target, name);
    this.taskMonitor = taskMonitor;
  }

  /**
   * Constructor
   */
  public MonitorableThread(ThreadGroup group, Runnable target, TaskMonitor taskMonitor)
  {
    super(group, target);
    this.taskMonitor = taskMonitor;
  }

  /**
   * Constructor
   */
  public MonitorableThread(ThreadGroup group, String name, TaskMonitor taskMonitor)
  {
    super(group, name);
    this.taskMonitor = taskMonitor;
  }

  /**
   * Constructor
   */
  public MonitorableThread(ThreadGroup group, Runnable target, String name, TaskMonitor taskMonitor)
  {
    super(group, target, name);
    this.taskMonitor = taskMonitor;
  }

  /**
   * @return Returns the taskMonitor.
   */
  public TaskMonitor getTaskMonitor()
  {
    return taskMonitor;
  }

  /**
   * @see java.lang.Thread#run()
   */
  public void run()
  {
    try
    {
      super.run();
    }
    finally
    {
      // Runs even when the target throws, dropping the reference once the thread's work ends.
      taskMonitor = null;
    }
  }
}
