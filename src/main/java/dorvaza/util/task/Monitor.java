package dorvaza.util.task;

import dorvaza.util.log.Log;
import dorvaza.util.log.LogEvent;

/**
 * Monitor based on the {@link LogEvent} classes. Can be used for any task to produce output informing about the processing.
 * For convenience a {@link TaskMonitor} can be associated with the calling {@link Thread} and later be retrieved in
 * static methods.
 */
public class Monitor
{
  /**
   * Events whose kind is above this level reach the Log but not the TaskMonitor; the default of 4
   * passes everything up to phase and leaves out trace (5).
   */
  private static int verboseLevel = 4;
  private static final ThreadLocal threadMonitor = new ThreadLocal();

  /**
   * Log the message according to the kind acummulated in the {@link LogEvent}
   * <p>Log stores the event to the {@link Log} and 
   * generates an event to listeners from {@link TaskMonitor}
   *
   * @param taskMonitor The task monitor
   * @param logEvent     Event to log
   */
  public static void log(TaskMonitor taskMonitor, LogEvent logEvent)
  {
    fireEvent(taskMonitor, logEvent);
  }

  /**
   * Log the message according to the kind acummulated in the {@link LogEvent}
   * <p>Log stores the event to the {@link Log} and 
   * generates an event to listeners
   *
   * @param logEvent     Event to log
   */
  public static void log(LogEvent logEvent)
  {
    // The monitor comes from the calling thread; when none is set, the event goes only to the Log.
    log(currentMonitor(), logEvent);
  }

  /**
   * Log the message in a {@link LogEvent}
   *
   * @param taskMonitor The task monitor
   * @param message     Log message to write
   */
  public static void panic(TaskMonitor taskMonitor, String message)
  {
    // Kind numbers grow as severity falls: 0 panic, 1 error, 2 warning, 3 notice, 4 phase, 5
    // trace.
    LogEvent event = new LogEvent(0, message);
    fireEvent(taskMonitor, event);
  }

  /**
   * Log the message in a {@link LogEvent}
   *
   * @param message Log message to write
   */
  public static void panic(String message)
  {
    panic(currentMonitor(), message);
  }

  /**
   * Log the message in a {@link LogEvent}
   *
   * @param taskMonitor  The task monitor
   * @param message      Log message to write
   */
  public static void error(TaskMonitor taskMonitor, String message)
  {
    LogEvent event = new LogEvent(1, message);
    fireEvent(taskMonitor, event);
  }

  /**
   * Log the message in a {@link LogEvent}
   *
   * @param message      Log message to write
   */
  public static void error(String message)
  {
    error(currentMonitor(), message);
  }

  /**
   * Log the message in a {@link LogEvent}
   *
   * @param taskMonitor  The task monitor
   * @param message      Log message to write
   */
  public static void warning(TaskMonitor taskMonitor, String message)
  {
    LogEvent event = new LogEvent(2, message);
    fireEvent(taskMonitor, event);
  }

  /**
   * Log the message in a {@link LogEvent}
   *
   * @param message      Log message to write
   */
  public static void warning(String message)
  {
    warning(currentMonitor(), message);
  }

  /**
   * Log the message in a {@link LogEvent}
   *
   * @param taskMonitor  The task monitor
   * @param message      Log message to write
   */
  public static void notice(TaskMonitor taskMonitor, String message)
  {
    LogEvent event = new LogEvent(3, message);
    fireEvent(taskMonitor, event);
  }

  /**
   * Log the message in a {@link LogEvent}
   *
   * @param message      Log message to write
   */
  public static void notice(String message)
  {
    notice(currentMonitor(), message);
  }

  /**
   * Log the message in a {@link LogEvent}
   *
   * @param taskMonitor  The task monitor
   * @param message      Log message to write
   */
  public static void phase(TaskMonitor taskMonitor, String message)
  {
    LogEvent event = new LogEvent(4, message);
    fireEvent(taskMonitor, event);
  }

  /**
   * Log the message in a {@link LogEvent}
   *
   * @param message      Log message to write
   */
  public static void phase(String message)
  {
    phase(currentMonitor(), message);
  }

  /**
   * Log the message in a {@link LogEvent}
   *
   * @param taskMonitor  The task monitor
   * @param message      Log message to write
   */
  public static void trace(TaskMonitor taskMonitor, String message)
  {
    LogEvent event = new LogEvent(5, message);
    fireEvent(taskMonitor, event);
  }

  /**
   * Log the message in a {@link LogEvent}
   *
   * @param message      Log message to write
   */
  public static void trace(String message)
  {
    trace(currentMonitor(), message);
  }

  /**
   * Fire event to registered handlers
   *
   * @param taskMonitor  The task monitor
   * @param logEvent     Event to fire
   */
  public static void fireEvent(TaskMonitor taskMonitor, LogEvent logEvent)
  {
    /* Log that event always, before know the verbose level */
    Log.fireLogEvent(logEvent);

    // A null monitor is allowed and just skips delivery to it.
    if ((taskMonitor != null) && (logEvent.getKind() <= verboseLevel))
    {
      taskMonitor.log(logEvent);
    }
  }

  /**
   * Returns the current {@link TaskMonitor}
   *
   * @return Current task monitor
   */
  private static TaskMonitor currentMonitor()
  {
    /* If current thread is a Monitorable usa use it */
    Thread thread = Thread.currentThread();

    // A Monitorable thread's own monitor takes precedence over the ThreadLocal one, even when its
    // monitor is null.
    if (thread instanceof Monitorable)
    {
      return ((Monitorable) thread).getTaskMonitor();
    }

    return (TaskMonitor) threadMonitor.get();
  }

  /**
   * Set the verbose level to print trough the monitor
   *
   * @param verboseLevel Verbose level
   * @see LogEvent
   */
  public static void setVerboseLevel(int verboseLevel)
  {
    Monitor.verboseLevel = verboseLevel;
  }

  /**
   * Thread monitor is set in this thread locals to be available anywhere
   *
   * @param taskMonitor  Thread task monitor
   */
  public static void setThreadMonitor(TaskMonitor taskMonitor)
  {
    // Passing null removes the monitor from this thread's lookup.
    threadMonitor.set(taskMonitor);
  }
}
