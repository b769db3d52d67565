package com.dorvaza.edf.core.filter;

import java.util.Hashtable;

/**
 * Named settings handed to a DOMFilter.
 */
public class DOMFilterParameter extends Hashtable {
}
