/*
 * Connects a task monitor's log stream to finish listeners by forwarding only TaskFinishEvents and
 * ignoring every other log event.
 */
package dorvaza.util.task;

import dorvaza.util.log.LogAdapter;
import dorvaza.util.log.LogEvent;

import java.util.Vector;

public class TaskFinishListenerContainer extends LogAdapter
{
    protected Vector myListeners;

    public TaskFinishListenerContainer()
    {
        super();
        myListeners = new Vector();
    }

    public void addTaskFinishListener(TaskFinishListener l)
    {
        if (l == null)
            return;

        // Duplicates are allowed and are notified once per entry; null is ignored.
        myListeners.addElement(l);

    }

    public void removeTaskFinishListener(TaskFinishListener l)
    {
        if (l == null)
          return;

        myListeners.removeElement(l);
    }

    public void log(LogEvent e)
    {
        if (myListeners == null) return;

        // Iterates a copy, so listeners can add or remove listeners during dispatch.
        Vector listeners = (Vector) myListeners.clone();
        for (int i = 0; i < listeners.size(); i++)
        {
            if (e instanceof TaskFinishEvent)
                ((TaskFinishListener)listeners.elementAt(i)).
                    finished((TaskFinishEvent)e);
        }
    }
}
