package dorvaza.util.log;

import dorvaza.util.I18N;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Static log facade. Every event has a kind (0 panic, 1 error, 2 warning, 3 notice, 4 phase,
 * 5 trace, 6 debug); events whose kind is above the verbose level are dropped, the others go
 * to the listeners of the log container.
 */
public class Log {
    /**
     * Messages of the log package.
     */
    public static I18N c = new I18N("dorvaza.util.log.msg.log");

    private static final String[] KIND_DESCR =
        {"PANIC", "ERROR", "WARNING", "NOTICE", "PHASE", "TRACE", "DEBUG"};

    /**
     * Default 4 keeps panic through phase; trace and debug are dropped until the level is raised.
     */
    private static int verboseLevel = 4;

    private static LogListenerContainer container = new LogListenerContainer();

    private static ILog iLog;

    public static void panic(Object msg) { log(0, msg); }
    public static void panic(String msg, Throwable t) { log(0, msg, t); }
    public static void error(Object msg) { log(1, msg); }
    public static void error(String msg, Throwable t) { log(1, msg, t); }
    public static void warning(Object msg) { log(2, msg); }
    public static void warning(String msg, Throwable t) { log(2, msg, t); }
    public static void notice(Object msg) { log(3, msg); }
    public static void notice(String msg, Throwable t) { log(3, msg, t); }
    public static void phase(Object msg) { log(4, msg); }
    public static void phase(String msg, Throwable t) { log(4, msg, t); }
    public static void trace(Object msg) { log(5, msg); }
    public static void trace(String msg, Throwable t) { log(5, msg, t); }
    public static void debug(Object msg) { log(6, msg); }
    public static void debug(String msg, Throwable t) { log(6, msg, t); }

    /**
     * Logs a message of the given kind; a Throwable is logged with its stack trace.
     */
    public static void log(int kind, Object msg) {
        // The level is tested first so that String.valueOf and stack trace formatting are skipped
        // for dropped events.
        if (!isLogLevelEnabled(kind)) {
            return;
        }
        if (msg instanceof Throwable) {
            logStackTrace((Throwable) msg, kind);
        } else {
            fireLogEvent(new LogEvent(kind, String.valueOf(msg)));
        }
    }

    public static void log(int kind, String msg, Throwable t) {
        logStackTrace(msg, t, kind);
    }

    public static void logStackTrace(Throwable t, int kind) {
        logStackTrace(null, t, kind);
    }

    /**
     * Logs the message followed by the stack trace of the throwable.
     */
    public static void logStackTrace(String msg, Throwable t, int kind) {
        if (!isLogLevelEnabled(kind)) {
            return;
        }
        fireLogEvent(new LogEvent(kind, stackTrace(msg, t)));
    }

    /**
     * A null msg gives only the trace and a null t gives only the message; both null give an empty
     * string. trim drops the line separator that println and printStackTrace leave at the end.
     */
    static String stackTrace(String msg, Throwable t) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        if (msg != null) {
            pw.println(msg);
        }
        if (t != null) {
            t.printStackTrace(pw);
        }
        pw.flush();
        return sw.toString().trim();
    }

    /**
     * Sends the event to the listeners when its kind is within the verbose level.
     */
    public static void fireLogEvent(LogEvent event) {
        // Tested again because this method is public and ILog calls it directly, past log().
        if (isLogLevelEnabled(event.getKind())) {
            container.log(event);
        }
    }

    public static boolean isLogLevelEnabled(int kind) {
        return kind <= verboseLevel;
    }

    public static void setVerboseLevel(int level) {
        verboseLevel = level;
    }

    public static int getVerboseLevel() {
        return verboseLevel;
    }

    public static void addLogListener(LogListener l) {
        container.addLogListener(l);
    }

    public static void removeLogListener(LogListener l) {
        container.removeLogListener(l);
    }

    /**
     * Installs another container; the listeners of the current one move to it.
     */
    public static synchronized void setLogContainer(LogListenerContainer lc) {
        // Null or the current container changes nothing. Otherwise the listeners are copied before
        // the switch, so none are lost.
        if (lc == null || lc == container) {
            return;
        }
        lc.addLogListeners(container);
        container = lc;
    }

    public static LogListenerContainer getLogContainer() {
        return container;
    }

    /**
     * Returns the name of an event kind, as printed before each message.
     */
    public static String getKindDescr(int kind) {
        // Kinds outside 0 to 6 print as the number itself, e.g. 9 gives "9".
        if (kind >= 0 && kind < KIND_DESCR.length) {
            return KIND_DESCR[kind];
        }
        return String.valueOf(kind);
    }

    /**
     * Returns the shared ILog whose events go to this Log.
     */
    public static synchronized ILog getILog() {
        // Created on first call; synchronized so that concurrent first callers get the same
        // instance.
        if (iLog == null) {
            iLog = new ILog();
        }
        return iLog;
    }
}
