package com.dorvaza.web.image;

/**
 * Excepcion general de la obtencion y codificacion de imagenes (no comprobada: los modelos del
 * portal la dejan pasar).
 */
public class ImageException extends RuntimeException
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
