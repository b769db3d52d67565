/*
 * Sends each log event to registered listeners. Progress events go to the typed callbacks of
 * TaskMonitorListeners, and everything else goes to log().
 */
package dorvaza.util.task;

import dorvaza.util.log.LogEvent;
import dorvaza.util.log.LogListener;
import dorvaza.util.log.LogListenerContainer;

public class TaskMonitorListenerContainer extends LogListenerContainer
{
    public void log(LogEvent e)
    {
        int size;
        LogListener[] listeners;
        // Copies the listeners and unlock the object;
        synchronized (myListeners)
        {
            size = myListeners.size();
            listeners = new LogListener[size];
            // Copies the list under its lock, so listeners can change registrations while the
            // event is dispatched.
            for (int j = 0; j < size; ++j)
            {
                listeners[j] = (LogListener) myListeners.elementAt(j);
            }
        }

        for (int i = 0; i < size; ++i)
        {
            LogListener l = listeners[i];
            // A listener that does not implement TaskMonitorListener still receives progress
            // events through log().
            if ((e instanceof ProgressEvent) &&
                (l instanceof TaskMonitorListener))
            {
                if (e instanceof ProgressStartEvent)
                {
                    ((TaskMonitorListener) l).progressStart(
                        (ProgressStartEvent) e);
                    continue;
                }
                else if (e instanceof ProgressStatusEvent)
                {
                    ((TaskMonitorListener) l).progressStatus(
                        (ProgressStatusEvent) e);
                    continue;
                }
                else
                {
                    ((TaskMonitorListener) l).progressEnd(
                        (ProgressEndEvent) e);
                    continue;
                }
            }
            l.log(e);
        }
    }
}
