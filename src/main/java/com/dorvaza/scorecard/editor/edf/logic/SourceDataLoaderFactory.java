/*
 * Chooses a SourceDataLoader from whichever part of a SourceItem is set, checked in the order
 * cube, SQL, datasheet, input. Only a cube yields a loader. The other three throw
 * UnsupportedOperationException, and an item with none set gives a SourceException.
 */
package com.dorvaza.scorecard.editor.edf.logic;

import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.scorecard.xml.SourceItem;

import dorvaza.util.log.Log;

public class SourceDataLoaderFactory
{
    /**
     * The first non-null part wins, so an item carrying both a cube and SQL gets an O3DataLoader.
     */
    public static SourceDataLoader createSDL(SourceItem srcItem, GProgramFrame gFrame) throws SourceException
    {
        if (srcItem.getCube() != null)
        {
            Log.debug("Creating SDL to source: "+srcItem.getCube().getLabel());
            return new O3DataLoader(srcItem.getCube(), gFrame);
        }
        else if (srcItem.getSql() != null)
        {
            Log.debug("Creatinf SDL to source: "+srcItem.getSql().getName());
            throw new UnsupportedOperationException("Not implemented source type (SQL)");
        }
        else if (srcItem.getDatasheet() != null)
        {
            throw new UnsupportedOperationException("Not implemented source type (DATASHEET)");
        }
        else if (srcItem.getInput() != null)
        {
            throw new UnsupportedOperationException("Not implemented source type (INPUT)");
        }
        else
            throw new SourceException("Unknown source type");
    }
    
}
