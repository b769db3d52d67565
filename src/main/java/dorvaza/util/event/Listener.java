package dorvaza.util.event;

import java.util.EventListener;

/**
 * General listener receiving any Event through fired.
 */
public interface Listener extends EventListener
{
/**
 * La rutina fired ejecuta una respuesta en un elemento registrado.
 *
 * @param eventObject  evento a considerar
 */
    public void fired (Event eventObject);
}
