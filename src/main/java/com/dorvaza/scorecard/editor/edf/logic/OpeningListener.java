package com.dorvaza.scorecard.editor.edf.logic;

/**
 * Callbacks fired by O3SourceHelper when its cube view opens or closes.
 */
public interface OpeningListener
{
    /**
     * O3 view was open and is about to be available
     * 
     * @param helperObj SourceHelper
     */
    public void cubeOpened(Object helperObj);
    
    /**
     * O3 view model will no longer be available
     * 
     * @param helperObj SourceHelper
     */
    public void cubeClosed(Object helperObj);
}
