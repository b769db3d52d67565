package com.dorvaza.web.image.api;

import com.dorvaza.web.image.InvalidImageSourceException;
import com.dorvaza.web.portal.DispatcherActionRequest;
import com.dorvaza.web.portal.DispatcherException;
import com.dorvaza.web.portal.DispatcherRenderRequest;

import java.awt.image.BufferedImage;

/**
 * Objetos que implementen esta interface se obtienen y se pueden aniadir a la aplicacion (ya sea por
 * los desarrolladores o por preferencias de usuarios).Ellos decidiran si una imagen debe o no ser mostrada.
 * Cada <code>ImageProvider</code> se registra en el repositorio bajo un nombre unico.
 */
public interface ImageProvider
{
    /**
     * Constantes que son definidas con el fin de identificar algunos parametros de interes
     */
    String PARAMETER_PROVIDER_NAME = "image_provider";
    /**
     * These names are the request parameters that ImageServlet and ImagePortlet read. Renaming one
     * breaks existing links and forms that use it.
     */
    String PARAMETER_IMAGE_ID = "image_id";
    /**
     * width and height are parsed as int in render and default to 0 when absent.
     */
    String PARAMETER_WIDTH = "width";
    String PARAMETER_HEIGHT = "height";
    /**
     * x and y are required for the "process" command and must parse as integers, or the action
     * fails.
     */
    String PARAMETER_X = "x";
    String PARAMETER_Y = "y";
    /**
     * Only the text "true", in any case, enables monochrome output.
     */
    String PARAMETER_MONOCHROME = "monochrome";
    /**
     * The only value acted on is "process". It routes the request to the action phase with "top"
     * scope.
     */
    String PARAMETER_COMMAND = "command";

    /**
     * Obtiene una imagen para un ancho y alto determinados. El <code>ImageProvider</code> puede ignorar cualquiera
     * de estos parametros.
     * @param width Ancho deseado para la imagen
     * @param height Alto deseado para la imagen
     * @param request Objecto que tiene la informacion sobre parametros adicionales
     * @return Una imagen para el ancho y alto dados.
     * @see com.dorvaza.web.portal.DispatcherRenderRequest
     */
    public BufferedImage getImage(int width, int height, DispatcherRenderRequest request)
        throws DispatcherException;

    /**
     * Agrega un nueva imagen que sera manejada por este provider de imagenes
     * @param source_i Objecto asociaso con la imagen. Una interpretación sobre
     *                 <i>source_i</i> debe ser realizado para poder tratarla.
     * @param actionListener_i Oyente asociado con este imagenProvider para tratar eventos sobre esta imagen
     * @return un Id para la imagen.
     * @exception InvalidImageSourceException Cuando el <code>source_i</code> no es valido
     */
    public String addImage(Object source_i, ImageActionListener actionListener_i)
        throws InvalidImageSourceException;

    /**
     * Elimina una imagen de este proveedor
     * @param id_i Numero asociados con la imagen que sera removida
     */
    public void removeImage(String id_i);

    /**
     * Realiza una accion sobre esta imagen tal y como fue definida por el ActionListener de este proveedor
     *
     */
    public void processAction(String id_i, DispatcherActionRequest request)
        throws DispatcherException;
}
