package dorvaza.util.polling;

/**
 * Class interface for the listeners of the PollingTask.
 */
public interface PollingListener {
  /**
   * Called on the polling thread while the PollingTask lock is held, so the listener must not
   * block for long; one shared event object is passed on every call.
   */
  public void executePolling(PollingEvent evt);
}
