/*
 * Records the events that reach listeners of the static Log and of an ILog instance under
 * different verbose levels. From these checks, error is kind 1, warning is kind 2 and debug is
 * kind 6. Notice passes at level 2 only through an ILog set to level 3, and phase is dropped at
 * level 3. Each test saves the static level and restores it afterwards, because Log is shared
 * across tests.
 */
package dorvaza.util.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Log levels and listeners of the static Log and of ILog.
 */
public class LogTest {
    /**
     * Keeps every event it receives, in arrival order.
     */
    static class Recorder implements LogListener {
        Vector events = new Vector();

        public void log(LogEvent event) {
            events.addElement(event);
        }

        public void terminate() {
        }

        LogEvent at(int i) {
            return (LogEvent) events.elementAt(i);
        }
    }

    private Recorder rec = new Recorder();
    private int level;

    @Before
    public void listen() {
        // Saved here and restored in stop, so a level set by one test does not leak into another.
        level = Log.getVerboseLevel();
        Log.addLogListener(rec);
    }

    @After
    public void stop() {
        Log.removeLogListener(rec);
        Log.setVerboseLevel(level);
    }

    @Test
    public void eventsAboveTheVerboseLevelAreDropped() {
        // At level 3, error and notice pass while phase and debug are dropped, leaving 2 events. A
        // level is enabled when it does not exceed the verbose level, so 3 is enabled and 4 is
        // not.
        Log.setVerboseLevel(3);
        Log.error("e");
        Log.notice("n");
        Log.phase("p");
        Log.debug("d");
        assertEquals(2, rec.events.size());
        assertEquals(1, rec.at(0).getKind());
        assertEquals("n", rec.at(1).getMessage());
        assertTrue(Log.isLogLevelEnabled(3));
        assertTrue(!Log.isLogLevelEnabled(4));

        // At level 6, debug passes with kind 6, which is described as "DEBUG".
        Log.setVerboseLevel(6);
        Log.debug("d");
        assertEquals(6, rec.at(2).getKind());
        assertEquals("DEBUG", Log.getKindDescr(6));
    }

    @Test
    public void aThrowableIsLoggedWithItsStackTrace() {
        Log.setVerboseLevel(6);
        // A throwable alone is logged as its toString followed by stack frames, which include this
        // test class. A message with a throwable starts with the message.
        Log.debug(new IllegalStateException("boom"));
        Log.error("failed", new RuntimeException("inner"));
        String first = rec.at(0).getMessage();
        assertTrue(first, first.startsWith("java.lang.IllegalStateException: boom"));
        assertTrue(first, first.contains("at dorvaza.util.log.LogTest"));
        String second = rec.at(1).getMessage();
        assertTrue(second, second.startsWith("failed"));
        assertTrue(second, second.contains("java.lang.RuntimeException: inner"));
    }

    @Test
    public void anILogHasItsOwnLevelAndListeners() {
        // The static Log stays at 2 while the ILog is set to 3. The ILog's own listener gets
        // notice and warning but not debug. The static Log receives only the warning, because
        // notice exceeds its level.
        Log.setVerboseLevel(2);
        ILog iLog = new ILog();
        Recorder own = new Recorder();
        iLog.addLogListener(own);
        iLog.setVerboseLevel(3);
        iLog.notice("n");
        iLog.warning("w");
        iLog.debug("d");
        assertEquals(2, own.events.size());
        // while visible, the static Log gets them too, through its own level
        assertEquals(1, rec.events.size());
        assertEquals("w", rec.at(0).getMessage());

        // Once the ILog is invisible, its error still reaches the ILog's listener but no longer
        // reaches the static Log.
        iLog.setVisible(false);
        iLog.error("e");
        assertEquals(3, own.events.size());
        assertEquals(1, rec.events.size());
    }
}
