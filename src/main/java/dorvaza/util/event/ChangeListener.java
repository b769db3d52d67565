package dorvaza.util.event;

import java.util.EventListener;

/**
 * Listener receiving ChangeEvent notifications through stateChanged.
 */
public interface ChangeListener extends EventListener
{
/**
 * La rutina stateChanged ejecuta una respuesta en un elemento registrado.
 *
 * @param eventObject  evento a considerar
 */
    public void stateChanged(ChangeEvent eventObject);
}
