/*
 * Routes log events through one shared static listener container, which is created the first time
 * an event is logged or a listener is added or removed. setLogContainer replaces that container
 * with another one, and the listeners already registered move to the new container.
 */
package dorvaza.o3.browser;

import dorvaza.util.log.LogEvent;
import dorvaza.util.log.LogListener;
import dorvaza.util.log.LogListenerContainer;

public class Status {

  /**
   * Lista de LogListener en caso de que sea necesario usar
   * más de uno.
   */
  protected static LogListenerContainer logListeners;

  static public void log(LogEvent evt) {
    fireLogEvent(evt);
  }

  public static void fireLogEvent(LogEvent evt) {
    if (logListeners == null) {
      createLogContainer();
    }
    logListeners.log(evt);
  }

  public static void addStatusListener(LogListener listener) {
    if (logListeners == null) {
      createLogContainer();
    }
    logListeners.addLogListener(listener);
  }

  public static void removeStatusListener(LogListener listener) {
    if (logListeners == null) {
      createLogContainer();
    }
    logListeners.removeLogListener(listener);
  }

  /**
   * When a container already exists, its listeners are copied into the new one and the old one is
   * then emptied, so registered listeners keep receiving events. The argument must not be null
   * once a container exists.
   */
  public static void setLogContainer(LogListenerContainer listeners) {
    if (logListeners != null) {
      listeners.addLogListeners(logListeners);
      logListeners.removeAllListeners();
    }
    logListeners = listeners;
  }

  /**
   * Crea un contenedor de LogListeners.
   */
  private static void createLogContainer() {
    logListeners = new LogListenerContainer();
  }

}
