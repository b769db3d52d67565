// Stand-in for the InfoBus (not served by any registry): a consumer's request for an item.
package javax.infobus;

import java.awt.datatransfer.DataFlavor;
import java.util.EventObject;

public class InfoBusItemRequestedEvent extends EventObject {
    private String dataItemName;
    private DataFlavor[] flavors;
    private Object dataItem;

    InfoBusItemRequestedEvent(String dataItemName, DataFlavor[] flavors, InfoBusDataConsumer consumer) {
        super(consumer == null ? (Object) dataItemName : consumer);
        this.dataItemName = dataItemName;
        this.flavors = flavors;
    }

    public String getDataItemName() {
        return dataItemName;
    }

    public DataFlavor[] getDataFlavors() {
        return flavors;
    }

    public void setDataItem(Object item) {
        dataItem = item;
    }

    public Object getDataItem() {
        return dataItem;
    }
}
