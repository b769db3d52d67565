package com.dorvaza.cs.server.adm;

import com.dorvaza.cs.server.ServerEvent;
import com.dorvaza.cs.server.ServerImpl;

import dorvaza.util.task.Task;
import dorvaza.util.task.TaskMonitor;

/**
 * Warns the connected clients, waits the given number of seconds, then shuts the server down
 * through the given monitor.
 */
public class ShutDownTask
    extends Task {
    int delaySeconds;
    TaskMonitor taskMonitor;
    ServerImpl server;
    volatile boolean cancelled;

    public ShutDownTask(
        int delaySeconds,
        TaskMonitor taskMonitor,
        ServerImpl server) {
        // The true flag goes to Task's constructor unchanged.
        super(true);
        this.delaySeconds = delaySeconds;
        this.taskMonitor = taskMonitor;
        this.server = server;
    }

    public void run() {
        // envio un mensaje a todos los clientes
        server.logToClients(
            new ServerEvent(
                ServerEvent.SHUT_DOWN,
                delaySeconds));
        // espero unos N segundos
        try {
            // The delay is converted to milliseconds with int arithmetic, e.g. 30 seconds gives
            // 30000. An interrupt ends the wait early, and the shutdown below still runs unless the task was cancelled.
            Thread.sleep(delaySeconds * 1000);
        }
        catch (InterruptedException e) {
        }
        if (cancelled) {
            return;
        }
        // apago el server
        server.shutDown(taskMonitor);
    }

    //cancel the current task processing
    public void cancel() {
        // Marks the task cancelled and delegates to Task.cancel; it does not wake a thread that is already sleeping above.
        cancelled = true;
        super.cancel();
    }

}
