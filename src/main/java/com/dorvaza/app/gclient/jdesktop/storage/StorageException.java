package com.dorvaza.app.gclient.jdesktop.storage;

/**
 * A desktop or application types storage could not load or save.
 */
public class StorageException extends Exception {

    public StorageException(String message) {
        super(message);
    }

    /**
     * Use this form when wrapping another exception, so that getCause() still returns it.
     */
    public StorageException(String message, Throwable cause) {
        super(message, cause);
    }
}
