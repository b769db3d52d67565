package com.dorvaza.app.gclient;

/**
 * Interfaz para realizar la construcción del cliente genérico.
 *
 */
public interface GBuilder {

    /**
     * Inicialización del builder.
     *
     * @param app Aplicación.
     */
    void init(GLauncher app);

    /**
     * Proporciona el número de instancias embebidas.
     *
     * @return Número de instancias embebidas.
     */
    int getProgramInstancesCount();

    /**
     * Instancia embebida.
     *
     * @param index Índice de la instancia a proporcionar.
     * @return Instancia.
     */
    GProgramInstance getProgramInstance(int index);

    /**
     * Crea las instancias.
     */
    void createProgramInstances();

    /**
     * Proceso de construcción y inicialización de las instancias.
     */
    void initProgramInstances();

    /**
     * Creación del frame para el cliente genérico.
     *
     * @return Frame creado.
     */
    GProgramFrame createFrame();

    /**
     * Creación del menu bar.
     *
     * @param gFrame Frame del cliente genérico.
     * @return Menu bar.
     */
    GMenuBar createMenuBar(GProgramFrame gFrame);

    /**
     * Creación del tool bar.
     *
     * @param gFrame Frame del cliente genérico.
     * @return Tool bar.
     */
    GToolBar createToolBar(GProgramFrame gFrame);

    /**
     * Carga las acciones en el programFrame.
     *
     * @param gFrame Frame del cliente genérico.
     */
    void loadActions(GProgramFrame gFrame);

    /**
     * Proporciona el inicializador de las instancias.
     *
     * @param index Índice de la instancia.
     * @return Inicializador de la instancia.
     */
    InstanceBuilder getInstanceBuilder(int index);
}
