/*
 * Event subclass holding only its source, with no data of its own.
 */
package dorvaza.util.event;

public class ChangeEvent extends Event{

  public ChangeEvent(Object source)
  {
    super(source);
  }
}
