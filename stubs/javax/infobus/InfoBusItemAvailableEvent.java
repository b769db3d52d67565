// Stand-in for the InfoBus (not served by any registry): an item announced by a producer.
package javax.infobus;

import java.awt.datatransfer.DataFlavor;
import java.util.EventObject;

public class InfoBusItemAvailableEvent extends EventObject {
    private String dataItemName;
    private DataFlavor[] flavors;
    private InfoBus bus;

    InfoBusItemAvailableEvent(String dataItemName, DataFlavor[] flavors, InfoBusDataProducer source, InfoBus bus) {
        super(source == null ? (Object) bus : source);
        this.dataItemName = dataItemName;
        this.flavors = flavors;
        this.bus = bus;
    }

    public String getDataItemName() {
        return dataItemName;
    }

    public DataFlavor[] getDataFlavors() {
        return flavors;
    }

    /** Asks the announcing producer for the item. */
    public Object requestDataItem(InfoBusDataConsumer consumer, DataFlavor[] flavors) {
        Object src = getSource();
        return bus.findDataItem(dataItemName, flavors, consumer,
                src instanceof InfoBusDataProducer ? (InfoBusDataProducer) src : null);
    }
}
