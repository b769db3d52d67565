package dorvaza.util.task;

import dorvaza.util.log.Log;
import dorvaza.util.log.StreamLog;

/**
 * A particular implementation of a {@link Task} who make the thread to wait for a while
 */
public class SleepTask extends Task
{
  /** Amount of time to wait */
  protected int delay;

  /**
   * Constructor
   *
   * @param delay   Amount of time to wait in seconds
   */
  public SleepTask(int delay)
  {
    /* It's anonymous */
    super(true);
    // delay is in whole seconds; each second sleeps once and reports one status event.
    this.delay = delay;
  }

  /**
   * @see Runnable#run()
   */
  public void run()
  {
    /* Initial info message */
    Monitor.log(new ProgressStartEvent("Sleep Task", delay));

    /* Wait */
    for (int i = 0; i < delay; i++)
    {
      try
      {
        Thread.sleep(1000);
      }
      catch (InterruptedException e)
      {
      }

      /* Progress status info message */
      Monitor.log(new ProgressStatusEvent(i));
    }

    /* End progress info message */
    Monitor.log(new ProgressEndEvent());

    /* Task end successful message */
    Monitor.log(new TaskFinishEvent(true, "All Ok"));
  }

  /**
   * Test main
   */
  public static void main(String[] args)
  {
    StreamLog streamLog = new StreamLog();
    streamLog.setPrefix("Log -> ");
    Log.addLogListener(streamLog);

    Log.trace("Start main");

    Task task = new SleepTask(10);
    StreamTaskMonitorListener monitorListener = new StreamTaskMonitorListener();
    monitorListener.setPrefix("TaskMonitor -> ");
    task.addLogListener(monitorListener);
    StreamTaskFinishListener finishListener = new StreamTaskFinishListener();
    finishListener.setPrefix("TaskFinish -> ");
    task.addTaskFinishListener(finishListener);
    // main returns right after starting the task, so "End main" usually prints before the task's
    // events.
    task.start();

    Log.trace("End main");
  }
}
