package dorvaza.olap.mdserver.config;

import java.io.Serializable;

/**
 * Cubo cargado en la inicialización del servidor.
 */
public class StartupCubeVO implements Serializable {

    /**
     * Nombre del cubo.
     */
    private String cubeName;

    /**
     * Prioridad de carga del cubo.
     */
    private int priority;

    /**
     * No checks are made here; the meaning of the priority order is left to the callers.
     */
    public StartupCubeVO(String cubeName, int priority) {

        this.cubeName = cubeName;
        this.priority = priority;
    }

    /**
     * Getter de cubeName.
     */
    public String getCubeName() {
        return cubeName;
    }

    /**
     * Getter de priority.
     */
    public int getPriority() {
        return priority;
    }
}
