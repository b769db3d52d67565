package com.dorvaza.scorecard.editor.edf.logic;

/**
 * Notified when a data load completes.
 */
public interface SourceDataLoaderListener
{
    /**
     * Event that occurs when the Load Data finish
     * 
     * @param evt
     */
    public void dataLoadFinished(DataLoadEvent evt);
}
