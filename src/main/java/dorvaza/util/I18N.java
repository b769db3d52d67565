package dorvaza.util;

import dorvaza.util.log.Log;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Messages of one resource bundle. A key that the bundle lacks comes back as the key itself,
 * with a warning in the Log while warnings are enabled.
 */
public class I18N {
    private static I18N std;

    private String baseName;

    private ResourceBundle bundle;

    private boolean loaded;

    private Hashtable cache;

    /**
     * Warnings are on until setWarningLogEnabled(false) is called.
     */
    private boolean warningLogEnabled = true;

    public I18N(String baseName) {
        this(null, baseName);
    }

    /**
     * @param cache bundles already loaded, by base name; the bundle loaded here is added to it
     */
    public I18N(Hashtable cache, String baseName) {
        this.cache = cache;
        this.baseName = baseName;
    }

    public String getBaseName() {
        return baseName;
    }

    /**
     * Returns the bundle, loading it on first use; null when no bundle has this base name.
     */
    public synchronized ResourceBundle getBundle() {
        if (!loaded) {
            // Set even when loading fails, so a missing bundle is looked up only once and stays
            // null.
            loaded = true;
            if (cache != null) {
                // A bundle already in the shared cache is used without being loaded again.
                bundle = (ResourceBundle) cache.get(baseName);
            }
            if (bundle == null) {
                try {
                    // The default locale is read only on first use; a later change of the locale
                    // does not reload the bundle.
                    bundle = ResourceBundle.getBundle(baseName, Locale.getDefault());
                    // Only a bundle that loaded is put in the cache.
                    if (cache != null) {
                        cache.put(baseName, bundle);
                    }
                } catch (MissingResourceException e) {
                    if (warningLogEnabled) {
                        Log.warning("I18N: resource bundle not found: " + baseName);
                    }
                }
            }
        }
        return bundle;
    }

    public String getString(String key) {
        ResourceBundle b = getBundle();
        // A null key skips the lookup and comes back as null after the warning.
        if (b != null && key != null) {
            try {
                return b.getString(key);
            } catch (MissingResourceException e) {
            }
        }
        if (warningLogEnabled) {
            Log.warning("I18N: key \"" + key + "\" not found in " + baseName);
        }
        return key;
    }

    /**
     * Returns the message of the key with {0}, {1}... replaced by the arguments.
     */
    public String getString(String key, Object[] args) {
        // A missing key makes the key itself the pattern.
        String pattern = getString(key);
        try {
            // A pattern that MessageFormat cannot parse, such as "Total {0", is returned
            // unformatted.
            return MessageFormat.format(pattern, args);
        } catch (IllegalArgumentException e) {
            return pattern;
        }
    }

    public String getString(String key, Object arg) {
        return getString(key, new Object[] {arg});
    }

    public String getString(String key, Object arg1, Object arg2) {
        return getString(key, new Object[] {arg1, arg2});
    }

    public String getString(String key, Object arg1, Object arg2, Object arg3) {
        return getString(key, new Object[] {arg1, arg2, arg3});
    }

    public void setWarningLogEnabled(boolean enabled) {
        warningLogEnabled = enabled;
    }

    public boolean isWarningLogEnabled() {
        return warningLogEnabled;
    }

    /**
     * Returns a message of the standard bundle dorvaza.util.standard.
     */
    public static synchronized String getStdString(String key) {
        // Created on the first call and kept; it uses no shared cache.
        if (std == null) {
            std = new I18N("dorvaza.util.standard");
        }
        return std.getString(key);
    }
}
