// Stand-in for the InfoBus (not served by any registry): a member joined to a bus.
package javax.infobus;

public interface InfoBusMember {
    void setInfoBus(InfoBus bus);

    InfoBus getInfoBus();
}
