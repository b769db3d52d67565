// Stand-in for the InfoBus (not served by any registry): named buses passing data items from producers to consumers.
package javax.infobus;

import java.awt.datatransfer.DataFlavor;
import java.beans.PropertyVetoException;
import java.util.Hashtable;
import java.util.Vector;

public class InfoBus {
    private static Hashtable buses = new Hashtable();

    private String name;
    private Vector members = new Vector();
    private Vector producers = new Vector();
    private Vector consumers = new Vector();

    private InfoBus(String name) {
        this.name = name;
    }

    /** The bus called name, made on first use. */
    public static synchronized InfoBus get(String name) {
        InfoBus bus = (InfoBus) buses.get(name);
        if (bus == null) {
            bus = new InfoBus(name);
            buses.put(name, bus);
        }
        return bus;
    }

    public String getName() {
        return name;
    }

    public synchronized void join(InfoBusMember member) throws PropertyVetoException {
        member.setInfoBus(this);
        if (!members.contains(member))
            members.addElement(member);
    }

    public synchronized void leave(InfoBusMember member) throws PropertyVetoException {
        members.removeElement(member);
        if (member.getInfoBus() == this)
            member.setInfoBus(null);
    }

    public synchronized void addDataProducer(InfoBusDataProducer producer) {
        if (!producers.contains(producer))
            producers.addElement(producer);
    }

    public synchronized void removeDataProducer(InfoBusDataProducer producer) {
        producers.removeElement(producer);
    }

    public synchronized void addDataConsumer(InfoBusDataConsumer consumer) {
        if (!consumers.contains(consumer))
            consumers.addElement(consumer);
    }

    public synchronized void removeDataConsumer(InfoBusDataConsumer consumer) {
        consumers.removeElement(consumer);
    }

    /** Tells every consumer that the item is available from source. */
    public void fireItemAvailable(String dataItemName, DataFlavor[] flavors, InfoBusDataProducer source) {
        Vector copy;
        synchronized (this) {
            copy = (Vector) consumers.clone();
        }
        for (int i = 0; i < copy.size(); i++)
            ((InfoBusDataConsumer) copy.elementAt(i)).dataItemAvailable(
                    new InfoBusItemAvailableEvent(dataItemName, flavors, source, this));
    }

    /** Asks source (or, with none, each producer in turn) for the item; null when no one gives it. */
    Object findDataItem(String dataItemName, DataFlavor[] flavors, InfoBusDataConsumer consumer,
                        InfoBusDataProducer source) {
        InfoBusItemRequestedEvent e = new InfoBusItemRequestedEvent(dataItemName, flavors, consumer);
        if (source != null) {
            source.dataItemRequested(e);
            return e.getDataItem();
        }
        Vector copy;
        synchronized (this) {
            copy = (Vector) producers.clone();
        }
        for (int i = 0; i < copy.size() && e.getDataItem() == null; i++)
            ((InfoBusDataProducer) copy.elementAt(i)).dataItemRequested(e);
        return e.getDataItem();
    }
}
