package com.dorvaza.app.gclient.jdesktop;

import java.awt.Component;

/**
 * Interface común para todas las aplicaciones que contengan un Component.
 * Es útil para realizar código de GuiCommands que sean independientes del
 * componente desde el cual se lancen.  
 */
public abstract class GuiApplication
                    extends Application {
    /**
     * Retorna el componente de la aplicación.
     */
    public abstract Component getComponent();
}
