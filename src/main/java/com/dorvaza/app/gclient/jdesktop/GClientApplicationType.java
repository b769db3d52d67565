package com.dorvaza.app.gclient.jdesktop;

import com.dorvaza.app.gclient.GViewModel;
import com.dorvaza.app.gclient.jdesktop.util.swing.JParamPanel;

/**
 * Este es el ApplicationType para una aplicación de tipo JDesktop que
 * tiene como aplicación interna un GClientApplication.
 * 
 * Ver resto de comentarios en el método <code>makeInitParam()</code>
 */
public abstract class GClientApplicationType 
                      extends ApplicationType {

        /**
         * Crea el JParamPanel que se debe utilizar para obtener los parámetros
         * de inicialización de la aplicación. La aplicación lo muestra despues
         * de llamar a <code>getInitParamPanel</code>
         * @return un JParamPanel que sirva para obtener los parámetros de
         * inicialización de la aplicación.
         */
    public abstract JParamPanel getInitParamPanel();

        /**
         * Crea un init param (un String) en base a la información entrada
         * en el JParamPanel obtenido desde <code>getInitParamPanel</code>
         * @param params el JParamPanel que se mostró al usuario
         * @return el init param String final que se utilizará para crear la
         * instancia de la aplicación.
         */
    public abstract String makeInitParam(JParamPanel params);

    /**
     * Name of the program instance this application type belongs to; JApplicationType supplies
     * "jdesktop" as its default.
     */
    public abstract String getProgramInstanceName();

    /**
     * Builds the application for the given name inside the given program frame; each concrete type
     * decides what it creates.
     */
    public abstract Application createApplication(String name, 
                                                   JProgramFrame frame);    

    /**
     * Construye un GClientApplication asociado a este ApplicationType
     * y al view model dado.
     */
    protected Application createApplication(GViewModel model) {
        // Always a GClientApplication, whatever the subclass, so the model is the only thing that
        // varies between instances.
        Application application = new GClientApplication();
        // The type is set before the view model so the application already knows its type when the
        // model is attached.
        application.setApplicationType( this );
        application.setViewModel( model );

        return application;
    }

        /**
         * No hace nada para el caso del GClientApplicationType
         */
    protected void configureDynamicApplication(Application application, 
                                               GViewModel model) {
        // Intentionally empty: a GClient application needs no extra setup beyond the view model
        // given at creation.
        ; 
    }
    
        /**
         * No hace nada para el caso del GClientApplicationType
         */
    protected void configureLoadedApplication(Application application) {
        ; 
    }
}
