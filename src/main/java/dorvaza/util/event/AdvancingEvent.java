/*
 * Event that also carries the advanced object and an int action code, ADV_REMOVE or ADV_CLONE by
 * its constants; toString puts a fixed label before Event's text.
 */
package dorvaza.util.event;

public class AdvancingEvent extends Event
{
    public static final int ADV_REMOVE = 0;
    public static final int ADV_CLONE  = 1;

    protected Object adv;
    protected int act;

    public AdvancingEvent(Object source, Object advanced, int action)
    {
        super(source);
        adv=advanced;
        act=action;
    }

    public Object getAdvancedObject(){return adv;}

    public int getAction(){return act;}

    public String toString()
    {
        return new String("dorvaza.util.AdvancingEvent " + super.toString());
    }
}
