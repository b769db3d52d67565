/*
 * Marker subtype of Template with no members of its own; NullTemplateImpl implements it.
 */
package com.dorvaza.app.gclient.jdesktop.templates;

public interface NullTemplate 
	extends Template 
	{}
