/*
 * Turns a persisted template spec into a live Template and hands out the desktop manager that lays
 * out that template's frames. The implementation is picked by which sub-spec the XmlTemplate
 * carries. Managers are cached in a static table keyed by the interface Class object, so each
 * template kind shares one manager instance. The Class objects are loaded by name on first use and
 * kept in static fields.
 */
package com.dorvaza.app.gclient.jdesktop.templates;

import com.dorvaza.app.gclient.jdesktop.JProgramFrame;
import com.dorvaza.app.gclient.jdesktop.persist.model.XmlTemplate;

import java.util.Hashtable;

public class TemplateFactory {
    private static Hashtable managers = new Hashtable();
    
    /**
     * The checks run in order and each one overwrites the last. If both column and XY sub-specs
     * are set, the XY template wins, and a null-template sub-spec wins over both. With no sub-spec
     * set, the method returns null.
     */
    public static Template createTemplate(XmlTemplate spec) {
        Template template = null;

        if (null != spec.getXmlColumnTemplate()) {
            template = new ColumnTemplateImpl(spec);
        }

        if (null != spec.getXmlXYTemplate()) {
            template = new XYTemplateImpl(spec);
        }

        if (null != spec.getXmlNullTemplate()) {
            template = new NullTemplateImpl(spec);
        }

        return template;
    }

    /**
     * Only column and XY templates get a manager; any other template, including null, yields null.
     * The first call for a kind creates the manager and later calls return that same instance.
     */
    public static TemplateManager getTemplateManager(JProgramFrame jdf, Template template) {
        Class clazz = null;
        TemplateManager templ = null;
        
        if (template instanceof ColumnTemplate) {
            if (null == columnTemplateClass)
                columnTemplateClass = loadClass("com.dorvaza.app.gclient.jdesktop.templates.ColumnTemplate");

            clazz = columnTemplateClass;

            templ = (TemplateManager) managers.get(clazz);
            if (null == templ) {
                templ = new ColumnTemplateManager();
                managers.put(clazz, templ);
            }
        }
        else if (template instanceof XYTemplate) {
            if (null == xyTemplateClass)
                xyTemplateClass = loadClass("com.dorvaza.app.gclient.jdesktop.templates.XYTemplate");

            clazz = xyTemplateClass;

            templ = (TemplateManager) managers.get(clazz);
            if (null == templ) {
                templ = new XYTemplateManager();
                managers.put(clazz, templ);
            }
        }

        return templ;
    }
    
    /**
     * Wraps the checked ClassNotFoundException in a NoClassDefFoundError, so callers need no try
     * block and a missing class fails as an Error.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exc) {
            throw new NoClassDefFoundError(exc.getMessage());
        }
    }
    
    /** Cached ColumnTemplate class. */
    static Class columnTemplateClass;
    
    /** Cached XYTemplate class. */
    static Class xyTemplateClass;
}
