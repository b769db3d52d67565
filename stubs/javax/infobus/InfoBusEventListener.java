// Stand-in for the InfoBus (not served by any registry): base of the bus listeners.
package javax.infobus;

import java.beans.PropertyChangeListener;
import java.util.EventListener;

public interface InfoBusEventListener extends EventListener, PropertyChangeListener {
}
