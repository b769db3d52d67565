/*
 * Hands runnables to reusable worker tasks and caps how many are assigned at once. Released
 * workers are queued for reuse, handed to waiting callers, or closed above the low limit.
 * runOrWait blocks on the pool's monitor until releaseTask makes a worker available.
 */
package dorvaza.util.task;

import dorvaza.util.Queue;
import dorvaza.util.log.Log;

public class TaskPool
{
    protected int lowLimit;
    protected int maxLimit;
    protected int assignedTasks;
    protected Queue freeTasks;
    protected int waitingCount;

    public TaskPool(int low, int max)
    {
        lowLimit = low;
        maxLimit = max;
        assignedTasks = 0;
        waitingCount = 0;
        freeTasks = new Queue();
    }

    public TaskPool(int max)
    {
        // Here the low limit equals the maximum, so released workers are closed only while the
        // pool is full.
        this(max, max);
    }

    public TaskPool()
    {
        // Unlimited number of tasks and no low limit.
        this(-1);
    }

    public void runOrWait(Runnable r)
    {
        synchronized (this)
        {
            while (!runInmediately(r))
            {
                // waitingCount makes releaseTask keep workers for waiters instead of closing them.
                // wait() releases the lock so releaseTask can run. An interrupt is ignored and the
                // attempt is retried.
                waitingCount++;
                try
                {
                    Log.debug("Waiting for available Thread");
                    wait();
                }
                catch (InterruptedException e) {}
                waitingCount--;
            }
        }
    }

    public boolean runInmediately(Runnable r)
    {
        return runInmediately(r, null);
    }

    public boolean runInmediately(Runnable r, String name)
    {
        ReusableTask t = getAvailableTask(name);
        if (t == null)
        {
            // No thread available
            Log.debug("Warning: Available Thread not found");
            return false;
        }
        t.setRunnableObject(r);
        return true;
    }

    protected ReusableTask createNewTask(String name)
    {
        ReusableTask t = new ReusableTask();
        if (name != null)
            t.setName(name);
        return t;
    }

    protected synchronized void releaseTask(ReusableTask t)
    {
        assignedTasks--;
        if (waitingCount > 0)
        {
            // There is at least one waiting object that can take this
            // task
            freeTasks.addElement(t);
            notifyAll();
        }
        else
        {
            // Example: low limit 2 with 3 workers assigned; one release leaves 2, which is at
            // least 2, so that worker is closed.
            if (lowLimit != -1 && assignedTasks >= lowLimit)
            {
                // The low limit has been reached, so this task is closed
                Log.debug("Low limit exceeded, Thread will be stopped");
                t.close();
            }
            else
            {
                // Task for later reuse
                freeTasks.addElement(t);
            }
        }
    }

    protected synchronized ReusableTask getAvailableTask(String name)
    {
        // Example: with maxLimit 2 and two workers assigned, callers get null until one is
        // released.
        if (assignedTasks == maxLimit)
            return null;

        ReusableTask t;
        if (freeTasks.isEmpty())
        {
            t = createNewTask(name);
            t.setTaskPool(this);
            // A new worker is started before it receives its runnable.
            t.start();
        }
        else
        {
            t = (ReusableTask) freeTasks.removeFront();
            // The name applies only to new workers; a reused worker keeps its old name.
            if (name != null)
            {
                String tn = t.getName();
                if (tn != null && !tn.equals(name))
                    Log.debug("Task \"" + name
                              + "\" assigned to thread \"" + tn + "\"");
            }
        }
        assignedTasks++;
        return t;
    }
}
