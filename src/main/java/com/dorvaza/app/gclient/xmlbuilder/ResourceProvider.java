package com.dorvaza.app.gclient.xmlbuilder;

import java.io.InputStream;

/**
 * <code>ResourceProvider</code> are able to provide resources to be used by xmlBuilders.
 * 
 *
 */
public interface ResourceProvider
{
    /**
     * Returns the resource as a stream
     * @param resourceName
     * @return the stream, or null if not found
     */
    public InputStream getResourceAsStream(String resourceName);
}
