package dorvaza.util.log;

public abstract class LogAdapter implements LogListener {
    /**
     * Lets listeners with no resources implement only log().
     */
    public void terminate() {
        // do nothing.
        // should be overriden if needed
    }
}
