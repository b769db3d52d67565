/*
 * Base event over EventObject; toString prefixes a fixed label to the inherited text.
 */
package dorvaza.util.event;

import java.util.EventObject;

public class Event extends EventObject{
  public Event(Object source)
  {
    super(source);
  }
  public String toString()
  {
    return new String("dorvaza.util.Event " + super.toString());
  }

}
