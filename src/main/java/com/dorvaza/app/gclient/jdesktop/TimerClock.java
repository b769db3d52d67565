package com.dorvaza.app.gclient.jdesktop;

import com.dorvaza.app.Context;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * It is responsible for updating the clock status bar when started. Provides support for clock
 * startup and finalization.
 * 
 */
class TimerClock extends TimerTask {

    private DeskopStatusBar statusBar;
    private Timer timer;
    private boolean running = false;
    // one minute
    private static int period = 1000 * 60;
    // default time zone taken from the context
    private static final TimeZone defaultTimeZone = Context.getDefaultTimeZone();

    /**
     * Constructor of the timer clock
     * 
     * @param statusbar
     *            the component that will be updated with the clock state
     */
    public TimerClock(DeskopStatusBar statusbar) {
        super();
        this.statusBar = statusbar;
    }

    /**
     * Starts the timer clock
     */
    public void start() {
        // The clock is shown at once, then updated at every whole minute. For example, starting at
        // 10:41:37 gives updates from 10:42:00 onward.
        run();
        // calculate offset
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + 1);
        calendar.set(Calendar.SECOND, 0);
        // A daemon timer does not keep the JVM running after the other threads have ended.
        timer = new Timer(true);
        // The same TimerTask can be scheduled only once, so calling start again after stop throws
        // instead of restarting.
        timer.scheduleAtFixedRate(this, calendar.getTime(), period);
        running = true;
    }

    /**
     * Stops the timer clock
     */
    public void stop() {
        if (running) {
            timer.cancel();
            running = false;
        }
    }

    /**
     * Method responsible for updating the clock view.
     */
    public void run() {
        Calendar calendar = Calendar.getInstance(defaultTimeZone);
        statusBar.setDate(calendar.getTime());
        // HOUR is on the 12-hour clock (0 to 11), and AM_PM tells morning from afternoon.
        statusBar.setTime(calendar.get(Calendar.HOUR), calendar.get(Calendar.MINUTE), calendar.get(Calendar.AM_PM));
    }

}
