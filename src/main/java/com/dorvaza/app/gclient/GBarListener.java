package com.dorvaza.app.gclient;

/**
 * Interfaz para escuchar la creación de barras de menu o herramientas.
 */
public interface GBarListener {

    /**
     * Notifica la creación de la barra de herramientas.
     *
     * @param instanceName Nombre de la instancia.
     * @param toolBar Barra de herramienta.
     */
    void onToolBarUpdate(String instanceName, GToolBar toolBar);

    /**
     * Notifica la creación de la barra de menu.
     *
     * @param instanceName Nombre de la instancia.
     * @param menuBar Barra de menú.
     */
    void onMenuBarUpdate(String instanceName, GMenuBar menuBar);
}
