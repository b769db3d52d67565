package dorvaza.util.event;

import java.util.EventListener;

/**
 * Listener notified with an AdvancingEvent for the registered element.
 */
public interface AdvancingListener extends EventListener
{
/**
 * La rutina advanced ejecuta una respuesta en un elemento registrado.
 *
 * @param e  evento a considerar
 */
    public void advanced (AdvancingEvent e);
}
