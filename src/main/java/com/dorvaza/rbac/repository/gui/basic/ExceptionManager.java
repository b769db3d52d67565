package com.dorvaza.rbac.repository.gui.basic;

/**
 * Told of the failures of a list editor's model.
 */
public interface ExceptionManager {

    /**
     * The implementer decides how a reported failure is shown or logged.
     */
    public void exceptionOccurred(Exception e);
}
