/*
 * Signals that a task ended because its container's deadline passed.
 */
package dorvaza.util.task;

import java.io.Serializable;

public class TaskTimeOutEvent extends TaskFinishEvent implements Serializable
{
    public TaskTimeOutEvent()
    {
        super(false, "TimeOut");
    }
}
