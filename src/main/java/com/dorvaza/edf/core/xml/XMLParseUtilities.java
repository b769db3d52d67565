package com.dorvaza.edf.core.xml;

import com.dorvaza.xml.util.ParseUtilities;

/**
 * The framework's name for the DOM parse helpers of ParseUtilities.
 */
public class XMLParseUtilities extends ParseUtilities {
}
