/*
 * Runs a Runnable either on the caller's thread or on a new MonitorableThread, and reports the
 * outcome as log events through a TaskMonitor. start creates a default monitor if needed, marks
 * the task running, registers it with its TaskContainer if one is set, and then runs it. Finish
 * events go out only while running is true. The monitor calls detachMonitor on the first finish
 * event, which clears running and leaves the container, so each start delivers at most one finish
 * event.
 */
package dorvaza.util.task;

import com.dorvaza.app.ContextUtils;

import dorvaza.util.log.Log;
import dorvaza.util.log.LogListener;

public class Task implements RunnableTask, Runnable
{
    protected TaskMonitor      taskMonitor;
    protected TaskFinishListenerContainer taskFinish;
    /**
     * TaskContainer turns this relative value into an absolute deadline when it schedules the
     * task.
     */
    protected long             timeOut;
    protected int              threadPriority = Thread.NORM_PRIORITY;
    protected boolean          newThread;
    protected Thread           thread;
    protected TaskContainer    container;
    protected String           name;
    protected boolean          runnable;
    protected Runnable         runnableObject;
    /**
     * Set by start and cleared by detachMonitor or cancel; finish and the monitor drop events
     * while it is false.
     */
    protected boolean          running;

    public Task(long waitLimit, boolean newThread)
    {
        timeOut    = waitLimit;
        this.newThread  = newThread;
        thread     = null;
        container = null;
    }

    public Task(boolean newThread)
    {
        this(-1, newThread);
    }

    public Task()
    {
        this(-1, false);
    }

    /**
     * This constructor sets timeOut to -1, so a container schedules no timeout for the task.
     */
    public Task(Runnable r)
    {
        this(-1, false);
        setRunnableObject(r);
    }

    public void setTimeOut(long waitLimit)
    {
        // While running inside a container, the container reschedules the deadline and stores the
        // value; otherwise the value only applies at the next addTask.
        if (running && container != null)
            container.setTimeOut(this, waitLimit);
        else
            timeOut = waitLimit;
    }

    public void setRunnableObject(Runnable robj)
    {
        runnable = true;
        runnableObject = robj;
    }

    public void setNewThread(boolean newThread)
    {
        this.newThread = newThread;
    }

    public void setTaskFinishListenerContainer(TaskFinishListenerContainer alt)
    {
        taskFinish = alt;
    }

    public void setDefaultTaskMonitor()
    {
        setTaskMonitor(new TaskMonitor());
    }

    public void setDefaultTaskFinish()
    {
        // Each call makes a new listener container and registers it on the monitor, so finish
        // listeners are reached through the monitor's log stream.
        if (taskMonitor == null)
            setDefaultTaskMonitor();
        taskFinish = new TaskFinishListenerContainer();
        taskMonitor.addLogListener(taskFinish);
    }

    public void setName(String threadName)
    {
        name = threadName;
    }

    public String getName()
    {
        return (name != null ? name :
                (thread != null ? thread.getName() : null));
    }

    public void start()
    {
        if (taskMonitor == null)
        {
            setDefaultTaskMonitor();
        }

        running = true;
        // If a container has been defined, add to it.
        if (container != null)
            container.addTask(this);

        if (newThread)
        {
            if (name != null)
                thread = new MonitorableThread(this, name, taskMonitor);
            else
                thread = new MonitorableThread(this, taskMonitor);
            
            // Example: a property value of 15 is clamped to MAX_PRIORITY (10) and 0 to
            // MIN_PRIORITY (1); threadPriority is the default.
            int prio = ContextUtils.getIntegerProperty(
                        "dorvaza.TaskPriority", threadPriority);
            if (prio > Thread.MAX_PRIORITY)
                prio = Thread.MAX_PRIORITY;
            if (prio < Thread.MIN_PRIORITY)
                prio = Thread.MIN_PRIORITY;
            thread.setPriority(prio);
            thread.start();
        }
        else
        {
            // Inline run: start returns only after the runnable has finished and its finish event
            // has been logged.
            thread = null;
            run();
        }
    }

    public void run()
    {
        if (runnable)
        {
            try
            {
                runnableObject.run();
                finish(true);
            }
            catch (Throwable e)
            {
                // A timeout stops the thread only after the container has logged its timeout
                // event, so this failure finish is then dropped.
                Log.error("Exception on task execution: " + e);
                Log.debug(e);
                finish(false, String.valueOf(e));
            }
        }
    }

    public void cancel()
    {
        // Only a task with its own thread can be cancelled; clearing running suppresses any later
        // finish event.
        if (newThread)
        {
            if (thread != null)
                thread.stop();
            running = false;
        }
    }

    public void setContainer(TaskContainer cont)
    {
        container = cont;
        if (thread == null)
            thread = Thread.currentThread();
    }

    public boolean isRunning()
    {
        return running;
    }

    public void addLogListener(LogListener taskLog)
    {
        if (taskMonitor == null)
            setDefaultTaskMonitor();
        taskMonitor.addLogListener(taskLog);
    }

    public void join() throws InterruptedException
    {
        if (newThread)
        {
            thread.join();
        }
    }

    public void join(long timeout) throws InterruptedException
    {
        if (newThread)
        {
            thread.join(timeout);
        }
    }

    public void setPriority(int prio)
    {
        // Unlike start, this does not clamp, so Thread.setPriority throws IllegalArgumentException
        // for out-of-range values when a thread exists.
        threadPriority = prio;
        if (thread != null)
            thread.setPriority(prio);
    }

    public void setTaskMonitor(TaskMonitor taskMonitor)
    {
        this.taskMonitor = taskMonitor;
        this.taskMonitor.setTask(this);
    }

    public void removeLogListener(LogListener taskLog)
    {
        if (taskMonitor != null)
            taskMonitor.removeLogListener(taskLog);
    }

    public void addTaskFinishListener(TaskFinishListener toFinish)
    {
        if (taskFinish == null)
            setDefaultTaskFinish();
        taskFinish.addTaskFinishListener(toFinish);
    }

    public void removeTaskFinishListener(TaskFinishListener toFinish)
    {
        if (taskFinish != null)
            taskFinish.removeTaskFinishListener(toFinish);
    }

    protected void finish(TaskFinishEvent e)
    {
        // If a timeout event and a run result both arrive, the first one logged detaches the
        // monitor and the other is dropped.
        if (running)
            taskMonitor.log(e);
    }

    protected void finish(boolean ok)
    {
        if (running)
            taskMonitor.log(new TaskFinishEvent(ok));
    }

    protected void finish(boolean ok, String msg)
    {
        if (running)
            taskMonitor.log(new TaskFinishEvent(ok, msg));
    }

    final void detachMonitor(TaskMonitor tm)
    {
        // Events from a monitor that has been replaced are ignored; removing the task from its
        // container also drops its pending deadline.
        if (tm == taskMonitor)
        {
            running = false;
            if (container != null)
            {
                container.removeTask(this);
                container = null;
            }
        }
    }
}
