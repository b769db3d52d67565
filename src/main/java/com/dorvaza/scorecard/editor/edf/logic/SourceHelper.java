package com.dorvaza.scorecard.editor.edf.logic;

import com.dorvaza.istore.api.IStoreSession;

import java.util.List;

/**
 * Access to an external data source's view, with persistence and binding options.
 */
public interface SourceHelper
{
    /**
     * Persists the helper's view in the session.
     */
    public void save(IStoreSession session) throws SourceException;

    /**
     * Restores the helper's view from the session.
     */
    public void load(IStoreSession session) throws SourceException;

    /**
     * Gets the concept options that needs to be bound.
     * 
     * @return a list of concepts to be bound
     */
    public List getConceptOptions();

    /**
     * Gets the method param options that needs to be bound.
     * 
     * @return a list of params to be bound
     */
    public List getMethodParamOptions();
}
