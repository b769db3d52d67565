package dorvaza.util.task;

import dorvaza.util.log.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * A class to convert task finish events to a stream.
 * This useful class can be used to display any task finish event
 * to the standard error output or a file.<br><br>
 * Example:<br>
 * <pre>
 *   public static void main(String[] args)
 *   {
 *     Task sumTask = new Task()
 *     {
 *       public void run()
 *       {
 *         Monitor.phase(this, "Beginning sum task!");
 *         int i = 10;
 *         i = i + 1;
 *         Monitor.log(this, new TaskFinishEvent(true, "Finish sum task."));
 *       }
 *     };
 *     sumTask.addLogListener(new StreamTaskMonitorListener());
 *     sumTask.addTaskFinishListener(new StreamTaskFinishListener());
 *     sumTask.start();
 *   }
 * </pre>
 * <br>
 */
public class StreamTaskFinishListener implements TaskFinishListener
{
  /** Output stream where results are writen */
  private PrintWriter writer;

  /** Stream to use when writing to a file */
  private FileWriter fileWriter = null;

  /** Prefix used to be included in all messages */
  private String prefix = "";

  /**
   * Constructor by defect (logs to the <code>System.err</code> stream)
   */
  public StreamTaskFinishListener()
  {
    // With no autoflush, finished calls flush itself after every line.
    writer = new PrintWriter(System.err);
  }

  /**
   * Constructor
   *
   * @param out Destination stream
   */
  public StreamTaskFinishListener(OutputStream out)
  {
    writer = new PrintWriter(out);
  }

  /**
   * Constructor
   *
   * @param logFilename Destination file
   */
  public StreamTaskFinishListener(String logFilename)
  {
    try
    {
      // The file is opened in append mode, so earlier output is kept.
      fileWriter = new FileWriter(logFilename,true);
    }
    catch (IOException e)
    {
      // If the file cannot be opened, output goes to System.err and construction still succeeds.
      Log.error("StreamTaskMonitor: Can´t open " + logFilename + ".");
      Log.notice("Log redirected to the System.err");
      writer = new PrintWriter(System.err, true);
      return;
    }
    // Autoflush is on here; the explicit flush in finished also covers the stream constructors.
    writer = new PrintWriter(fileWriter, true);
  }

  /**
   * @param newPrefix string to identify this listener ussually a Task name
   */
  public void setPrefix(String newPrefix)
  {
    prefix = newPrefix;
  }

  /**
   * @see dorvaza.util.task.TaskFinishListener#finished(TaskFinishEvent)
   */
  public void finished(TaskFinishEvent e)
  {
    writer.println(prefix + "Completed:" + (e.getCompleted() ? "true" : "false") + "  " + 
      Log.getKindDescr(e.getKind()) + ": " + e.getMessage());
    writer.flush();
  }
}
