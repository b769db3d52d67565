package com.dorvaza.web.image;

/**
 * Excepcion general de la obtencion y codificacion de imagenes.
 */
public class ImageException extends Exception
{
    public ImageException()
    {
        super();
    }

    public ImageException(String message)
    {
        super(message);
    }

    public ImageException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public ImageException(Throwable cause)
    {
        super(cause);
    }
}
