// Stand-in for the InfoBus (not served by any registry): keeps the bus a member has joined.
package javax.infobus;

public class InfoBusMemberSupport implements InfoBusMember {
    private InfoBus infoBus;

    public void setInfoBus(InfoBus bus) {
        infoBus = bus;
    }

    public InfoBus getInfoBus() {
        return infoBus;
    }
}
