/*
 * Gives empty bodies for every progress, log, terminate and finish callback, so a subclass
 * overrides only the events it needs.
 */
package dorvaza.util.task;

import dorvaza.util.log.LogEvent;

public class TaskAdapter implements TaskMonitorListener, TaskFinishListener
{
    // TaskMonitorListener Implementation
    public void progressStart(ProgressStartEvent e) {}

    public void progressStatus(ProgressStatusEvent e) {}

    public void progressEnd(ProgressEndEvent e) {}

    public void log(LogEvent e) {}

    public void terminate() {}

    // TaskFinishListener Implementation
    public void finished(TaskFinishEvent e) {}
}
