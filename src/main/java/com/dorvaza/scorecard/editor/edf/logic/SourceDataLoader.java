package com.dorvaza.scorecard.editor.edf.logic;

import com.dorvaza.scorecard.xml.Indicator;

/**
 * Loads a source's data and metadata into an indicator.
 */
public interface SourceDataLoader
{
    /**
     * Reserved name that stands for all of the data.
     */
    static final String ALL_DATA_NAME = "_all_";
    
    /**
     * Load the data from the source and calculate the indicator with it.
     * 
     * @param indicator
     * @throws SourceException
     */
    public void loadData(Indicator indicator) throws SourceException;

    /**
     * Build the concepts in the indicator using the metadata in the source
     * 
     * @param indicator to build
     * @throws SourceException
     */
    public void buildMetadata(Indicator indicator) throws SourceException;
    
    public void setSourceHelper(SourceHelper srcHelper);
    
    public void addSourceDataLoaderListener(SourceDataLoaderListener l);

    public void removeSourceDataLoaderListener(Object l);
}
