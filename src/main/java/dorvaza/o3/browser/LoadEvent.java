package dorvaza.o3.browser;

import dorvaza.util.log.LogEvent;
import dorvaza.util.swing.TaskMonitorUI;

/**
 * Event used to pass the progress of the loading operation.
 */
class LoadEvent extends LogEvent{
    private TaskMonitorUI monitor;
    
    /**
     * Create a new LoadEvent with the specified monitor.
     * @param monitor the task monitor
     */
    public LoadEvent(TaskMonitorUI monitor) {
        // The level 0 and the "LOAD" text are fixed; the progress is carried by the monitor
        // instead.
        super(0,"LOAD");
        this.monitor = monitor;
    }
    
    /**
     * @return the TaskMonitorUI related to the Load operation
     */
    public TaskMonitorUI getMonitor() {
        return monitor;
    }
}
