/*
 * Receives progress and log events for a task and forwards them to a listener container. When
 * linked to a task, it drops events while the task is not running. A TaskFinishEvent detaches it,
 * which clears running before delivery, so only the first finish event gets through.
 */
package dorvaza.util.task;

import dorvaza.util.log.LogEvent;
import dorvaza.util.log.LogListener;
import dorvaza.util.log.LogListenerContainer;

public class TaskMonitor implements TaskMonitorListener
{
    protected LogListenerContainer logListeners;
    protected Task task;

    public TaskMonitor()
    {
        logListeners = new TaskMonitorListenerContainer();
    }

    public TaskMonitor(LogListenerContainer com)
    {
        logListeners = com;
    }
    
    public void setTask(Task task)
    {
        this.task = task;
    }

    // TaskMonitorListener Implementation
    public void progressStart(ProgressStartEvent e)
    {
        log(e);
    }

    public void progressStatus(ProgressStatusEvent e)
    {
        log(e);
    }

    public void progressEnd(ProgressEndEvent e)
    {
        log(e);
    }

    public void log(LogEvent e)
    {
        if (task != null)
        {
            if (!task.isRunning())
               return;
            if (e instanceof TaskFinishEvent)
                task.detachMonitor(this);
        }
        logListeners.log(e);
    }

    public void terminate()
    {
    }

    // Task Monitor Public Methods
    public void addLogListener(LogListener l)
    {
        logListeners.addLogListener(l);
    }
    
    public void removeLogListener(LogListener l)
    {
        logListeners.removeLogListener(l);
    }
    
    public void close()
    {
        logListeners.close();
    }
}
