/*
 * Marks the end of a task as a log event: it says whether the task completed and may carry an
 * exception. Plain results use level 4; the exception constructors use level 1 and always mark the
 * task as not completed.
 */
package dorvaza.util.task;

import dorvaza.util.log.LogEvent;

import java.io.Serializable;

public class TaskFinishEvent extends LogEvent implements Serializable
{
    protected boolean completed;
    protected Exception nestedException;
    
    public TaskFinishEvent(boolean completed)
    {
        this(completed, 4, "");
    }

    public TaskFinishEvent(boolean completed, String message)
    {
        this(completed, 4, message);
    }

    public TaskFinishEvent(Exception e, String message)
    {
        this(false, 1, message);
        nestedException = e;
    }

    public TaskFinishEvent(Exception e)
    {
        // The message is e.getMessage(), which may be null.
        this(e, e.getMessage());
    }

    public TaskFinishEvent(boolean completed, int level, String message)
    {
        super(level, message);
        this.completed = completed;
    }

    public boolean getCompleted()
    {
        return completed;
    }

    public Exception getNestedException()
    {
      return nestedException;
    }
}
