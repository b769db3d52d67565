package dorvaza.util.task;

import dorvaza.util.log.Log;
import dorvaza.util.log.LogEvent;

import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * A class to convert task monitor events to a stream.
 * This useful class can be used to display any task monitor event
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
 *     sumTask.start();
 *   }
 * </pre>
 * <br>
 */
public class StreamTaskMonitorListener implements TaskMonitorListener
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
  public StreamTaskMonitorListener()
  {
    // With no autoflush, each handler flushes on its own.
    writer = new PrintWriter(System.err);
  }

  /**
   * Constructor
   *
   * @param out  Destination stream
   */
  public StreamTaskMonitorListener(OutputStream out)
  {
    writer = new PrintWriter(out);
  }

  /**
   * Constructor
   *
   * @param outFilename Destination File
   */
  public StreamTaskMonitorListener(String outFilename)
  {
    try
    {
      // Append mode keeps earlier output in the file.
      fileWriter = new FileWriter(outFilename,true);
    }
    catch (IOException e)
    {
      // If opening fails, output falls back to System.err instead of throwing.
      Log.error("StreamTaskMonitor: Can´t open " + outFilename + ".");
      Log.notice("Log redirected to the System.err");
      writer = new PrintWriter(System.err, true);
      return;
    }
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
   * @see dorvaza.util.task.TaskMonitorListener#terminate()
   */
  public void terminate()
  {
  }

  /**
   * @see dorvaza.util.log.LogListener#log(LogEvent)
   */
  public void log(LogEvent e)
  {
    writer.println(prefix + Log.getKindDescr(e.getKind()) + ": " + e.getMessage());
    writer.flush();
  }

  /**
   * @see dorvaza.util.log.LogListener#progressStart(ProgressStartEvent)
   */
  public void progressStart(ProgressStartEvent e)
  {
    writer.println(prefix + Log.getKindDescr(e.getKind()) + ": Starting progress until " + e.getMaxValue() + " value.");
    writer.flush();
  }

  /**
   * @see dorvaza.util.log.LogListener#progressStatus(ProgressStatusEvent)
   */
  public void progressStatus(ProgressStatusEvent e)
  {
    writer.println(prefix + Log.getKindDescr(e.getKind()) + ": Actual progress " + e.getStatus());
    writer.flush();
  }

  /**
   * @see dorvaza.util.log.LogListener#progressEnd(ProgressEndEvent)
   */
  public void progressEnd(ProgressEndEvent e)
  {
    // Unlike the other handlers, this one does not flush, so with the default System.err writer
    // the line may sit in the buffer.
    writer.println(prefix + Log.getKindDescr(e.getKind()) + ": Progress end.");
  }
}
