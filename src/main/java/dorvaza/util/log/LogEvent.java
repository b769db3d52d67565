package dorvaza.util.log;

import java.io.Serializable;

/**
 * LogEvent is a bean class. It encapsulates just two attributes
 * an int kind and a String messge.
 */
public class LogEvent implements Serializable {
    /**
     * The kind of that event.
     */
    protected int kind;

    /**
     * The message string.
     */
    protected String message;

    /**
     * Creates a log event.
     * @param kind event kind
     * @param message message
     */
    public LogEvent(int kind, String message) {
        this.kind = kind;
        this.message = message;
    }

    /**
     * Lower kinds are more severe: 0 fatal through 6 debug in this package's mappings.
     */
    public int getKind() {
        return kind;
    }

    /**
     * @return the message string
     */
    public String getMessage() {
        return message;
    }

    /**
     * Returns only the message, so loggers that print the event object show no kind.
     */
    public String toString() {
        return getMessage();
    }
}
