// Stand-in for the InfoBus (not served by any registry): an item withdrawn by its producer.
package javax.infobus;

import java.util.EventObject;

public class InfoBusItemRevokedEvent extends EventObject {
    private String dataItemName;

    InfoBusItemRevokedEvent(String dataItemName, InfoBusDataProducer source) {
        super(source);
        this.dataItemName = dataItemName;
    }

    public String getDataItemName() {
        return dataItemName;
    }
}
