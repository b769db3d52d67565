/*
 * An empty SourceDataLoaderListener, so subclasses override only the callbacks they need.
 */
package com.dorvaza.scorecard.editor.edf.logic;

public class SourceDataLoaderAdapter implements SourceDataLoaderListener
{
    public void dataLoadFinished(DataLoadEvent evt)
    {
    }
}
