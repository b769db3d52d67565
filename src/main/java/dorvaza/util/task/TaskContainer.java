/*
 * Tracks started tasks and enforces their timeouts. start launches a Finisher thread that waits on
 * timeOutTasks, a queue of deadlines with the earliest first. When the front deadline passes, the
 * Finisher logs a TaskTimeOutEvent for the task and stops its thread. timeOutTasks also serves as
 * the lock and wake-up signal: scheduling and rescheduling notify it so the Finisher recomputes
 * its sleep. close relies on the Finisher created by start.
 */
package dorvaza.util.task;

import dorvaza.util.PriorityObject;
import dorvaza.util.PriorityQueue;
import dorvaza.util.log.Log;

import java.util.Vector;

public class TaskContainer
{
    protected Vector        tasks;
    protected PriorityQueue timeOutTasks;
    /**
     * Mirrors the queue's entry count; the Finisher waits without a time limit while it is zero.
     */
    protected int           timeOutSize;
    /**
     * When set, the Finisher stops after handling its first expired deadline.
     */
    private boolean         runOnlyOnce;
    private Finisher        finisher;
    private String          name;

    /** Default Container size */
    public static final int DEFAULT_SIZE = 100;

    public TaskContainer(int size)
    {
        tasks = new Vector();
        timeOutTasks = new PriorityQueue(size);
        timeOutSize = 0;
    }

    public TaskContainer()
    {
        this(DEFAULT_SIZE);
    }

    public void start()
    {
        finisher = new Finisher();
        // setName must come before this call to affect the thread name.
        new Thread(finisher, "TaskFinisher"
                   + (name == null ? "" : "-" + name)).start();
    }

    public void setName(String tName)
    {
        name = tName;
    }
    
    public boolean isAlive()
    {
        if (finisher == null)
            return false;
        return finisher.isAlive();
    }

    public void addTask(Task t)
    {
        if (t.container != this)
        {
            t.setContainer(this);
        }

        // If it exists, don't add to active tasks
        synchronized (tasks)
        {
            // A duplicate returns before scheduling, so a task never gets a second deadline.
            if (tasks.contains(t))
                return;
            tasks.addElement(t);
        }
        if (t.timeOut != -1)
            scheduleTimeOut(t);
    }

    public void removeTask(Task task)
    {
        synchronized (tasks)
        {
            tasks.remove(task);
        }
        synchronized (timeOutTasks)
        {
            timeOutTasks.remove(task);
            timeOutSize = timeOutTasks.getCount();
        }
    }

    public void setTimeOut(Task target, long newTimeOut)
    {
        target.timeOut = newTimeOut;
        // Example: newTimeOut 5000 at time T gives a deadline of T+5000.
        PriorityTask t
            = new PriorityTask(target, System.currentTimeMillis() + newTimeOut);
        synchronized (timeOutTasks)
        {
            if (timeOutTasks.contains(target))
            {
                if (newTimeOut != -1)
                    timeOutTasks.refresh(t);
                else
                {
                    timeOutTasks.remove(t);
                    timeOutSize = timeOutTasks.getCount();
                }
                // Wakes the Finisher so it recomputes its sleep from the new front deadline.
                timeOutTasks.notifyAll();
            }
            else
            {
                // An unqueued task is scheduled only if it is registered here and has a real
                // timeout; scheduleTimeOut reads the timeOut value set above.
                if (tasks.indexOf(target) == -1 || newTimeOut == -1)
                    return;
                scheduleTimeOut(target);
            }
        }
    }

    public int numTasks()
    {
        return tasks.size();
    }

    public Task getTask(int index)
    {
        return (Task) tasks.elementAt(index);
    }

    public void setRunOnlyOnce(boolean r)
    {
        runOnlyOnce = r;
    }

    public void close()
    {
        finisher.close();
    }

    private void scheduleTimeOut(Task target)
    {
        synchronized (timeOutTasks)
        {
            long absoluteTimeOut = System.currentTimeMillis() + target.timeOut;
            PriorityTask t = new PriorityTask(target, absoluteTimeOut);
            timeOutTasks.addElement(t);
            ++timeOutSize;
            // Only a new front entry shortens the Finisher's current wait. Example: sleeping until
            // T+10000, a new deadline of T+2000 wakes it to sleep 2000.
            if (t == timeOutTasks.front())
                timeOutTasks.notifyAll();
        }
    }

    static boolean isRunOnlyOnce(TaskContainer c)
    {
        return c.runOnlyOnce;
    }

    public class Finisher implements Runnable
    {
        private boolean stopped;

        public Finisher()
          {}

        public void run()
        {
            long toSleep    = -1;
            while (!stopped)
            {
                synchronized (TaskContainer.this.timeOutTasks)
                {
                    try
                    {
                        // toSleep -1 means no deadline is queued; zero or negative means the front
                        // deadline has already passed, so it does not wait.
                        if (toSleep == -1)
                        {
                            while (timeOutSize == 0 && !stopped)
                            {
                                timeOutTasks.wait();
                            }
                        }
                        else if (toSleep > 0)
                            timeOutTasks.wait(toSleep);
                    }
                    catch (InterruptedException e)
                    {
                        Log.trace("Interrupted");
                    }

                    if (stopped)
                        break;

                    PriorityTask t = (PriorityTask) timeOutTasks.front();

                    if (t != null
                        && t.deadline < System.currentTimeMillis())
                    {
                        timeOutTasks.removeFront();
                        --timeOutSize;

                        if (t.task.isRunning())
                        {
                            // The timeout event is logged before the thread is stopped, so it
                            // detaches the monitor first and the failure that run then catches is
                            // dropped.
                            t.task.finish(new TaskTimeOutEvent());
                            t.task.thread.stop();
                            Log.trace("Killing task");
                        }
                        if (isRunOnlyOnce(TaskContainer.this))
                        {
                            Log.notice("Finished TaskContainer with " +
                                        "runOnlyOnce enabled");
                            stopped = true;
                            continue;
                        }
                    }
                    if (timeOutSize > 0)
                    {
                        // Example: the front deadline is T+300 and it is now T+100, so the
                        // Finisher sleeps 200 ms.
                        toSleep = (((PriorityTask) timeOutTasks.front())
                                   .deadline - System.currentTimeMillis());
                    }
                    else
                        toSleep = -1;
                }
            }
            Log.debug("TaskFinisher Thread finished");
        }

        public void close()
        {
            try
            {
                int sz = tasks.size();
                for (int i = 0 ; i < sz ; i++)
                {
                    Task t = (Task) tasks.elementAt(i);
                    if (t.isRunning())
                    {
                        t.finish(false, "Killed");
                        if (t.thread.isAlive())
                            t.thread.stop();
                    }
                }
            }
            finally
            {
                // The finally block stops the Finisher even if killing a task throws.
                synchronized (timeOutTasks)
                {
                    stopped = true;
                    timeOutTasks.notifyAll();
                }
            }
        }

        public boolean isAlive()
        {
            return !stopped;
        }
    }

    public class PriorityTask implements PriorityObject
    {
        Task task;
        long deadline;

        public PriorityTask(Task t, long d)
        {
            task = t;
            deadline = d;
        }

        /**
         * Orders entries by deadline, with the earliest first.
         */
        public int compare(Object o)
        {
            PriorityTask p = (PriorityTask) o;
            return (deadline < p.deadline) ? -1 :
                ((deadline == p.deadline) ? 0 : 1);
        }

        /**
         * Equality ignores the deadline and also accepts a bare Task, so a new PriorityTask with a
         * changed deadline matches the queued entry for the same task.
         */
        public boolean equals(Object o)
        {
            if (o instanceof PriorityTask)
                return task.equals( ( (PriorityTask) o).task);
            else if (o instanceof Task)
                return task.equals( (Task) o);
            else
                return false;
        }
    }
}
