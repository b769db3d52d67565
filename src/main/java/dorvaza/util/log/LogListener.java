package dorvaza.util.log;

/**
 * Delivers a log event to a log receiver.
 */
public interface LogListener {
    /**
     * Receives and confirms an arriving event.
     *
     * @param event the event to be logged
     */
    void log(final LogEvent event);

    /**
     * Terminates listener. Closes streams, destroys resources, etc.
     */
    void terminate();
}
