/*
 * A checked exception through which source helpers and loaders report failures, often wrapping the
 * underlying store, syntax, I/O or unmarshalling error as its cause.
 */
package com.dorvaza.scorecard.editor.edf.logic;

public class SourceException extends Exception
{
    public SourceException()
    {
        super();
    }

    public SourceException(String message)
    {
        super(message);
    }

    public SourceException(Throwable cause)
    {
        super(cause);
    }

    public SourceException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
