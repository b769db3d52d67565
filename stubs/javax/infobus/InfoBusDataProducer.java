// Stand-in for the InfoBus (not served by any registry): answers requests for items.
package javax.infobus;

public interface InfoBusDataProducer extends InfoBusEventListener {
    void dataItemRequested(InfoBusItemRequestedEvent e);
}
