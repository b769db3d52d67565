/*
 * Keeps one shared table of localized messages for the current locale. The static initializer
 * loads the base bundle for the default locale. setLocale builds a new table and reloads it, so
 * bundles merged in earlier by add are dropped. getString reads from this table and falls back to
 * the key itself.
 */
package com.dorvaza.app.gclient.jdesktop.util;

import dorvaza.util.log.Log;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

public class UtilI18N {

// Class Variables =========================================================================

    protected static Hashtable map;
    protected static Locale locale;

    protected static String BASE_NAME = "com.dorvaza.app.gclient.jdesktop.util.msg.util";

// Initializer =============================================================================

    static {
        // Initialize with default locale to get started
        setDefaultLocale();
    }

// Static Methods ==========================================================================

    public static synchronized void setDefaultLocale() {
        setLocale(Locale.getDefault());
    }

    public static synchronized void setLocale(Locale locale) {
        map = new Hashtable();
        UtilI18N.locale = locale;
        ResourceBundle bundle = ResourceBundle.getBundle(BASE_NAME,UtilI18N.locale);
        loadEntries(bundle);
    }

    public static synchronized void add(ResourceBundle bundle) {
        // The locales must match exactly: with en_US as the current locale, a bundle whose locale
        // is en is ignored.
        if (UtilI18N.locale.equals(bundle.getLocale())) {
            loadEntries(bundle);
        }
    }

    public static Locale getLocale() {
        return(locale);
    }

    public static Enumeration getKeys() {
        return(map.keys());
    }

    public static String getString(String key) {
        String result;
        try {
            // Both a missing key and a non-String value (its ClassCastException is caught below)
            // return the key, so getString("accept") with no entry yields "accept".
            result = (String) getObject(key);
            if (result == null) {
                result = key;
            }
        }
        catch(Exception ex) {
            Log.debug(ex.toString());
            result = key;
        }
        return(result);
    }

    public static Object getObject(String key) {
        // Hashtable.get throws on a null key, so null is returned here instead.
        if (key == null) {
            return(null);
        }
        return(map.get(key));
    }

// Private Methods =========================================================================

    private static void loadEntries(ResourceBundle bundle) {
        String key;
        Object value;
        Enumeration keys = bundle.getKeys();
        while(keys.hasMoreElements()) {
            key = (String) keys.nextElement();
            value = bundle.getObject(key);
            // A key that is already present is overwritten, so the bundle loaded last wins.
            map.put(key, value);
        }
    }
}
