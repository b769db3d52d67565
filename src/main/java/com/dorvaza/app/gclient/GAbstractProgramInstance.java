package com.dorvaza.app.gclient;

import com.dorvaza.app.gclient.xmlbuilder.GProgramInstanceExtension;
import com.dorvaza.app.gclient.xmlbuilder.spec.Interaction;

import dorvaza.util.I18N;
import dorvaza.util.app.program.Menu;

/**
 * Base with no-op lifecycle and bar hooks, so subclasses override only the steps they need.
 */
public abstract class GAbstractProgramInstance implements GProgramInstanceExtension, GProgramListenerInstance {

    public GAbstractProgramInstance() {
    }

    /**
     * Inicio de la ejecución del GProgramFrame.
     */
    public void startProgram(GProgramFrame programFrame) {
    }

    /**
     * Inicialización del GProgramFrame.
     */
    public void initializeProgram(GProgramFrame programFrame) {
    }

    /**
     * Finaliza la ejecución de este GProgramFrame.
     */
    public void finalizeProgram() {
    }

    /**
     * No interactions by default; callers have to handle a null group.
     */
    public Interaction[] getInteractionGroup(GProgramFrame programFrame, String groupName) {
        return null;
    }

    /**
     * Builds a new I18N on every call over the generic client bundle; subclasses override it to
     * use their own messages.
     */
    public I18N getI18N() {
        return new I18N("com.dorvaza.app.gclient.msg.gclientBundle");
    }

    /**
     * Permite a esta instancia añadir sus interacciones a la barra de herramientas.
     *
     * @param programFrame GProgramFrame al que pertenece la ventana.
     * @param toolBar Barra de herramientas a la que añadir las interacciones.
     * @param groupName Nombre del grupo de interacciones que pide añadir la tool bar.
     */
    public void installToolBarInteraction(GProgramFrame programFrame, GToolBar toolBar, String groupName) {
    }

    /**
     * Permite a esta instancia añadir sus interacciones a la barra de menú.
     *
     * @param programFrame GProgramFrame al que pertenece la ventana.
     * @param menu Menu al que añadir las interacciones.
     * @param groupName Nombre del menú y el grupo de interacciones que pide añadir el menu bar.
     */
    public void installMenuInteraction(GProgramFrame programFrame, Menu menu, String groupName) {
    }

}
