package com.dorvaza.app.gclient.jdesktop;

import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GToolBar;

import dorvaza.util.app.program.Menu;

/**
 * Tipo de aplicación común para las aplicaciones que contengan un Component.
 * Las subclases pueden instalar sus propias acciones en el toolbar y el menú.
 */
public abstract class GuiApplicationType
                    extends JApplicationType {
     
    /**
     * Interaction id that toolbar and menu installers receive when no specific interaction is
     * requested.
     */
    public static final String DEFAULT_INTERACTION = "jdesktopapp.actions";
    
    /**
     * Instala acciones en el toolbar de la aplicación.
     * Por defecto no hace nada.
     */
    public void installToolBarActions(GToolBar toolBar, String interactionId) {
    }
    
    /**
     * Instala acciones en el menu de la aplicación.
     * Por defecto no hace nada.
     */
    public void installMenuActions(Menu menu, String interactionId) {
    }
    
    /**
     * Carga las acciones de la aplicación.
     * Por defecto no hace nada.
     */
    public void loadActions(GProgramFrame frame) {
    }
}
