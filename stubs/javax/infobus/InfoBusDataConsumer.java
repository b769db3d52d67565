// Stand-in for the InfoBus (not served by any registry): told when items come and go.
package javax.infobus;

public interface InfoBusDataConsumer extends InfoBusEventListener {
    void dataItemAvailable(InfoBusItemAvailableEvent e);

    void dataItemRevoked(InfoBusItemRevokedEvent e);
}
