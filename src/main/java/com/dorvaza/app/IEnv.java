/*
 * Holds a Properties table and reads and writes it, with typed getters that fall back to a
 * default. The no-argument constructor uses Context.properties itself, so writes through that view
 * change the global properties.
 */
package com.dorvaza.app;

import java.util.Properties;

/**
 * An environment of properties; by default a view over the global properties of
 * {@link Context}.
 */
public class IEnv {
    protected Properties properties;

    public IEnv() {
        this(Context.properties);
    }

    public IEnv(Properties properties) {
        this.properties = properties;
    }

    public String getProperty(String key) {
        return properties.getProperty(key);
    }

    public String getProperty(String key, String def) {
        return properties.getProperty(key, def);
    }

    public boolean getBooleanProperty(String key, boolean def) {
        String value = getProperty(key);
        // After trimming, only "true" in any case counts as true: " TRUE " gives true, and "yes"
        // gives false.
        return value == null ? def : Boolean.valueOf(value.trim()).booleanValue();
    }

    public int getIntProperty(String key, int def) {
        String value = getProperty(key);
        if (value == null) {
            return def;
        }
        try {
            // " 42 " gives 42; "4x" or a value beyond the int range gives def.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public boolean containsKey(String key) {
        return properties.containsKey(key);
    }

    /**
     * Sets the property; a null value removes it (Properties holds no null).
     */
    public void setProperty(String key, String value) {
        if (value == null) {
            properties.remove(key);
        } else {
            properties.put(key, value);
        }
    }

    public Properties getProperties() {
        return properties;
    }
}
