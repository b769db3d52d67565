/*
 * Counts down a fixed number of seconds on its own thread, sends the remaining time as hh:mm:ss
 * text to listeners each second, and fires TIMEOUT and END callbacks. run owns the countdown in
 * remainingMillis, while control methods called from other threads reload it and set the volatile
 * paused and skipNextTick flags the loop reads. startClock must come first, because it starts the
 * thread that stopClock and resetClock later suspend and resume.
 */
package dorvaza.util.timer;

import java.sql.Time;
import java.util.TimeZone;
import java.util.Vector;

public class Chronometer extends Thread {
    private Time displayTime;
    private long durationMillis;
    private long warningMillis;
    private boolean bellEnabled;
    private Vector listeners;
    private volatile long remainingMillis;
    private volatile boolean paused;
    private volatile boolean skipNextTick;

    public static final int RUNNING = 0;
    public static final int END = 1;
    public static final int TIMEOUT = 2;
    public static final int STOPPED = 3;

    public Chronometer(long seconds) {
        // A zero warning threshold makes TIMEOUT fire on the tick that reaches 0.
        this(seconds, 0);
    }

    public Chronometer(long seconds, long warnSeconds) {
        // java.sql.Time prints in the default zone, so subtracting the zone offset makes it print
        // the raw duration: 15 seconds gives 00:00:15.
        displayTime = new Time(seconds * 1000 - TimeZone.getDefault().getOffset(seconds * 1000));
        durationMillis = seconds * 1000;
        // Scaled to milliseconds like the duration, for comparison against remainingMillis.
        warningMillis = warnSeconds * 1000;
        bellEnabled = false;
        listeners = new Vector();
        paused = false;
    }

    public void run() {
        // Local to run, which never returns, so TIMEOUT fires at most once in the thread's life,
        // even after the count restarts.
        boolean warned = false;
        remainingMillis = durationMillis;
        while (true) {
            if (remainingMillis >= 0 && !paused) {
                displayTime = new Time(remainingMillis - TimeZone.getDefault().getOffset(remainingMillis));
                updateListeners();
                // A pending skip shows the same value again instead of counting down.
                if (skipNextTick) {
                    skipNextTick = false;
                } else {
                    remainingMillis -= 1000;
                }
                if (remainingMillis <= warningMillis && !warned) {
                    notifyListeners(TIMEOUT);
                    warned = true;
                }
                // Durations are whole seconds, so the count steps in multiples of 1000 and hits 0
                // exactly. With the one-argument constructor, TIMEOUT and END fire on the same
                // tick.
                if (remainingMillis == 0) {
                    notifyListeners(END);
                    warned = true;
                }
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // After 00:00:00 is shown, the count drops to -1000, so it is reloaded and paused
                // until startClock or resetClock resumes it.
                if (remainingMillis < 0) {
                    remainingMillis = durationMillis;
                    paused = true;
                }
            }
        }
    }

    public void startClock() {
        if (paused) {
            resume();
        } else {
            start();
        }
        paused = false;
        skipNextTick = false;
    }

    /**
     * paused is set only by stopClock and by run's end of count, and both reload remainingMillis,
     * so resuming is enough. Otherwise stopClock sets paused, and the startClock that follows
     * resumes.
     */
    public void resetClock() {
        if (paused) {
            resume();
        } else {
            stopClock();
            startClock();
        }
        paused = false;
        skipNextTick = false;
    }

    public void stopClock() {
        suspend();
        remainingMillis = durationMillis;
        paused = true;
        skipNextTick = true;
    }

    public void addListeners(ChronometerListener l){
        listeners.addElement(l);
    }

    public void removeListeners(ChronometerListener l){
        listeners.removeElement(l);
    }

    public void notifyListeners(int event){
        switch (event){
            case END:
                for (int i=0;i<listeners.size();i++)
                    ((ChronometerListener)listeners.elementAt(i)).notifyEnd();
                break;
            case TIMEOUT:
                for (int i=0;i<listeners.size();i++)
                    ((ChronometerListener)listeners.elementAt(i)).notifyTimeout();
                break;
            default:
                break;
        }
    }

    public void updateListeners(){
        for (int i=0;i<listeners.size();i++)
            ((ChronometerListener)listeners.elementAt(i)).update(displayTime.toString());
    }

    /**
     * Returns the remaining time as java.sql.Time text, corrected for the default time zone
     * offset.
     */
    public String toString(){
        if (displayTime!=null) return displayTime.toString();
        else return "";
    }

    public void setBellEnabled(boolean b) {
        bellEnabled = b;
    }
}
