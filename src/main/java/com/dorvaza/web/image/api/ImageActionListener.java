package com.dorvaza.web.image.api;

import com.dorvaza.web.image.InvalidImageSourceException;

/**
 * Define una interfase para aquellos oyentes sobre eventos dentro de una imagen.
  */
public interface ImageActionListener
{
    /**
     * Realiza la accion del oyente
     * @param x Posicion <i>x</i> en un sistema de referencia, el cual es definido por este ImageProvider
     * @param y Posicion <i>y</i> en un sistema de referencia, el cual es definido por este ImageProvider
     * @param source_i <code>Object</code> asociado con este ImageActionListener. Puede ser <code>null</code>
     * @exception InvalidImageSourceException Cuando el <code>source_i</code>no es valido.
     */
    public void performAction(int x, int y, Object source_i)
        throws InvalidImageSourceException;
}
