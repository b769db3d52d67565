/*
 * Keeps one shared PollingTask, which is created and started on the first addPollingListener call,
 * and registers listeners on it. The interval comes from the dorvaza.server.polling.interval
 * property. Removing a listener before any task exists does nothing.
 */
package com.dorvaza.cs.client.core;

import com.dorvaza.app.Context;

import dorvaza.util.log.Log;
import dorvaza.util.polling.PollingListener;
import dorvaza.util.polling.PollingTask;

public class PollingManager {

    static PollingTask task;

    private static final String INTERVAL_PROPERTY_KEY = "dorvaza.server.polling.interval";

    public static final void addPollingListener(PollingListener listener) {
        initTask();
        task.addPollingListener(listener);
    }

    public static final void addPollingListener(PollingListener listener, long interval) {
        initTask();
        task.addPollingListener(listener, interval);
    }

    public static final void removePollingListener(PollingListener listener) {
        if (task != null) task.removePollingListener(listener);
    }

    private static final void initTask() {
        if (task == null) {
            long interval = -1;
            String defaultInterval = "20000";
            String intervalStr = Context.getProperty(INTERVAL_PROPERTY_KEY, defaultInterval);
            try {
                interval = Long.parseLong(intervalStr);
            } catch (NumberFormatException nfe) {
                Log.trace("Invalid Polling Interval from properties: " + intervalStr);
            }
            // An unparsable, zero or negative interval falls back to 20000; for example "abc"
            // leaves interval at -1, so 20000 is used.
            task = interval <= 0 ? new PollingTask(20000L) : new PollingTask(interval);
            task.start();
        }
    }

}
