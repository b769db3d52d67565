/*
 * Event whose source is the PollingTask that raised it; getPollingTask casts that source back to
 * its type.
 */
package dorvaza.util.polling;

import java.util.EventObject;

public class PollingEvent extends EventObject {
    
    public PollingEvent(PollingTask source) {
        super(source);
    }
    
    public PollingTask getPollingTask() {
        return (PollingTask )source;
    }
}
