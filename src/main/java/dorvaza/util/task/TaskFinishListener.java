/*
 * Receives the single finish event that a task delivers per start.
 */
package dorvaza.util.task;

public interface TaskFinishListener
{
    public void finished(TaskFinishEvent task);
}
