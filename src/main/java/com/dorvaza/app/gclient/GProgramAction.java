package com.dorvaza.app.gclient;

import dorvaza.util.I18N;
import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.ProgramAction;
import dorvaza.util.swing.GUIUtilities;

import javax.swing.ImageIcon;

/**
 * Acción con soporte para la internacionalización del cliente genérico. La
 * prioridad de búsqueda de los recursos de internacionalización para esta clase
 * se proporciona del siguiente modo:
 *
 *
 * <p>
 * <ol>
 * <li>Por el método setI18N.
 * <li>Por la instancia del modelo del programa.
 * </p>
 * <p>
 * De esta forma basta con especificar el I18N en el programModel para crear las
 * acciones y ahorrarse las creaciones de cada acción.
 * </p>
 *
 */
public abstract class GProgramAction extends ProgramAction {

    /** Recursos de internacionalización de la acción. */
    protected I18N i18N;

    /**
     * Carga la acción con los recursos de internacionalización por defecto.
     *
     * @param commander Commander
     */
    public GProgramAction(Commander commander) {
        super(commander);
    }

    /**
     * Carga la acción con los recursos de internacionalización.
     *
     * @param commander Commander.
     * @param i18n Recursos para la internacionalización.
     */
    public GProgramAction(Commander commander, I18N i18n) {
        super(commander);
        i18N = i18n;
    }

    /**
     * Establece los recursos de internacionalización de la acción.
     *
     * @param i18n Recursos para la internacionalización.
     */
    public void setI18N(I18N i18n) {
        i18N = i18n;
    }

    public I18N getI18N() {
        return i18N;
    }

    /**
     * Búsqueda de los recursos para la internacionalización de la acción.
     *
     * Búsqueda por prioridades.
     *
     * @return Recursos de internacionalización.
     */
    protected I18N searchI18N() {
        // An I18N set on the action takes priority; otherwise the program model's I18N is used,
        // looked up on each call.
        return (i18N == null) ? getCommander().getProgramModel().getI18N() : i18N;
    }

    /**
     * Carga de una imagen.
     *
     * @param imageName Nombre de la imagen.
     * @return Icono cargado.
     */
    protected ImageIcon readIcon(String imageName) {
        // Resolves the image relative to the concrete subclass, so each action finds icons next to
        // its own class.
        return GUIUtilities.getImageIcon(this.getClass(), imageName);
    }
}
