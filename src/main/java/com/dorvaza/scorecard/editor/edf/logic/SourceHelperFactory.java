/*
 * Builds SourceHelper instances from an integer type code, a SourceItem, or a DOM element; only
 * the O3 cube case produces a helper. In the SourceItem and DOM cases, the helper's view location
 * is set from the cube's view URL. A DOM element named "cube" is first turned into a Cube by
 * Castor unmarshalling.
 */
package com.dorvaza.scorecard.editor.edf.logic;

import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.scorecard.xml.Cube;
import com.dorvaza.scorecard.xml.SourceItem;

import dorvaza.util.log.Log;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.w3c.dom.Node;

public class SourceHelperFactory
{
    /**
     * Type codes for the integer overload. SQL_SOURCE_HELPER is defined, but that overload throws
     * for it like any other unknown code.
     */
    public static final int O3_SOURCE_HELPER = 0, SQL_SOURCE_HELPER = 1;

    /**
     * This path sets no view location, so load on the result does nothing until setViewLocation is
     * called.
     */
    public static SourceHelper createSourceHelper(int srcType, GProgramFrame gFrame)
    {
        if (srcType == O3_SOURCE_HELPER)
            return new O3SourceHelper(gFrame);
        else
            throw new UnsupportedOperationException("Source helper not implemented yet: " + srcType);
    }
    
    /**
     * Same precedence as SourceDataLoaderFactory: the first non-null part, in the order cube, SQL,
     * datasheet, input, decides the result.
     */
    public static SourceHelper createSourceHelper(SourceItem srcItem, GProgramFrame gFrame) throws SourceException
    {
        if (srcItem.getCube() != null)
        {
            Log.debug("Creating SourceHelper to source: "+srcItem.getCube().getLabel());
            O3SourceHelper sh = new O3SourceHelper(gFrame);
            sh.setViewLocation(srcItem.getCube().getViewURL());
            return sh;
        }
        else if (srcItem.getSql() != null)
        {
            Log.debug("Creating SourceHelper to source: "+srcItem.getSql().getName());
            throw new UnsupportedOperationException("Not implemented source helper (SQL)");
        }
        else if (srcItem.getDatasheet() != null)
        {
            throw new UnsupportedOperationException("Not implemented source helper (DATASHEET)");
        }
        else if (srcItem.getInput() != null)
        {
            throw new UnsupportedOperationException("Not implemented source helper (INPUT)");
        }
        else
            throw new SourceException("Unknown source helper type");
    }
    
    public static SourceHelper createSourceHelper(Node node, GProgramFrame gFrame) throws SourceException
    {
        int nodeType = node.getNodeType();
        // Text, comment and other non-element nodes yield null instead of an error, so callers
        // walking child nodes can skip them.
        if (nodeType != Node.ELEMENT_NODE)
            return null;
        
        String nodeName = node.getNodeName();
        // The element name is compared exactly and case-sensitively; any other element name throws
        // UnsupportedOperationException.
        if (nodeName.equals("cube"))
        {
            // The helper is constructed, which may launch a browser frame, before the node is
            // unmarshalled. An unmarshalling failure then propagates and the helper is dropped.
            O3SourceHelper sh = new O3SourceHelper(gFrame);
            Cube cube = getCubeFromNode(node);
            sh.setViewLocation(cube.getViewURL());
            return sh;
        }
        else
            throw new UnsupportedOperationException("Source helper not implemented yet: " + nodeName);
    }
    
    private static Cube getCubeFromNode(Node node) throws SourceException
    {
        try
        {
            // the cube editor's buttons, items of the editor's form, are not in the definition
            Unmarshaller unmarshaller = new Unmarshaller(com.dorvaza.scorecard.xml.Cube.class);
            unmarshaller.setIgnoreExtraElements(true);
            return (Cube) unmarshaller.unmarshal(node);
        }
        catch (MarshalException e)
        {
            Log.debug(e);
            
            throw new SourceException("Can't unmarshal the cube node", e);
        }
        catch (ValidationException e)
        {
            Log.debug(e);
            
            throw new SourceException("Can't unmarshal the cube node (Validation error)", e);
        }
    }
}
