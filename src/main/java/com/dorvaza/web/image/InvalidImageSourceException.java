package com.dorvaza.web.image;

/**
 * Clase Excepcion que es lanzada cuando se intenta crear una imagen a partir de una fuente
 * inexistente o inválida.
 */
public class InvalidImageSourceException extends ImageException
{
    /**
     * Constructor por default
     */
    public InvalidImageSourceException()
    {
        // Every constructor delegates to ImageException, so callers that catch ImageException,
        // such as ImagePortlet.render, also catch this type.
        super();
    }

    /**
     * Consturctor con String
     * @param message Mensaje asociado con la excepcion
     */
    public InvalidImageSourceException(String message)
    {
        super(message);
    }

    /**
     * Constructor con String y Throwable encadenada
     * @param message Mensaje asociado con la excepcion
     * @param cause Causa de la excepcion
     */
    public InvalidImageSourceException(String message, Throwable cause)
    {
        // Keeps the cause so that the original source failure stays reachable through the
        // exception chain.
        super(message, cause);
    }

    /**
     * Constructor con Throwable encadenada
     * @param cause Causa de la excepcion
     */
    public InvalidImageSourceException(Throwable cause)
    {
        super(cause);
    }
}
