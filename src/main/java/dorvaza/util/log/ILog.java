package dorvaza.util.log;

/**
 * Instance form of {@link Log}: a log with its own verbose level and listeners. While visible,
 * its events also go to the static Log.
 */
public class ILog {
    /**
     * Defaults to 6, so every kind from panic through debug reaches this log's own listeners.
     */
    private int verboseLevel = 6;

    private boolean visible = true;

    private LogListenerContainer container = new LogListenerContainer();

    public void panic(Object msg) { log(0, msg); }
    public void panic(String msg, Throwable t) { log(0, msg, t); }
    public void error(Object msg) { log(1, msg); }
    public void error(String msg, Throwable t) { log(1, msg, t); }
    public void warning(Object msg) { log(2, msg); }
    public void warning(String msg, Throwable t) { log(2, msg, t); }
    public void notice(Object msg) { log(3, msg); }
    public void notice(String msg, Throwable t) { log(3, msg, t); }
    public void phase(Object msg) { log(4, msg); }
    public void phase(String msg, Throwable t) { log(4, msg, t); }
    public void trace(Object msg) { log(5, msg); }
    public void trace(String msg, Throwable t) { log(5, msg, t); }
    public void debug(Object msg) { log(6, msg); }
    public void debug(String msg, Throwable t) { log(6, msg, t); }

    public void log(int kind, Object msg) {
        // A Throwable is handed on before the level test because logStackTrace makes the same test
        // itself.
        if (msg instanceof Throwable) {
            logStackTrace((Throwable) msg, kind);
        } else if (isLogLevelEnabled(kind) || (visible && Log.isLogLevelEnabled(kind))) {
            fireLogEvent(new LogEvent(kind, String.valueOf(msg)));
        }
    }

    public void log(int kind, String msg, Throwable t) {
        logStackTrace(msg, t, kind);
    }

    public void logStackTrace(Throwable t, int kind) {
        logStackTrace(null, t, kind);
    }

    public void logStackTrace(String msg, Throwable t, int kind) {
        if (isLogLevelEnabled(kind) || (visible && Log.isLogLevelEnabled(kind))) {
            fireLogEvent(new LogEvent(kind, Log.stackTrace(msg, t)));
        }
    }

    /**
     * Sends the event to this log's listeners when its kind is within the verbose level, and to
     * the static Log while visible.
     */
    public void fireLogEvent(LogEvent event) {
        // Own listeners get the event only within this log's level, whatever the static level is.
        if (isLogLevelEnabled(event.getKind())) {
            container.log(event);
        }
        if (visible) {
            // Log.fireLogEvent applies the static level, so an event within this level but above
            // Log's stops there.
            Log.fireLogEvent(event);
        }
    }

    public boolean isLogLevelEnabled(int kind) {
        return kind <= verboseLevel;
    }

    public void setVerboseLevel(int level) {
        verboseLevel = level;
    }

    public int getVerboseLevel() {
        return verboseLevel;
    }

    public void addLogListener(LogListener l) {
        container.addLogListener(l);
    }

    public void removeLogListener(LogListener l) {
        container.removeLogListener(l);
    }

    /**
     * Whether the events also go to the static Log.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
