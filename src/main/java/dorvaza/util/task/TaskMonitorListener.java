/*
 * Extends a log listener with separate callbacks for the start, status and end of progress.
 */
package dorvaza.util.task;

import dorvaza.util.log.LogListener;

public interface TaskMonitorListener extends LogListener
{
    public void progressStart(ProgressStartEvent e);

    public void progressStatus(ProgressStatusEvent e);

    public void progressEnd(ProgressEndEvent e);
}
