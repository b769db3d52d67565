package dorvaza.util.bundle;

import java.util.Enumeration;
import java.util.MissingResourceException;

/**
 * A bundle of named resources; a key this bundle lacks is looked up in its parent.
 */
public abstract class ResourceBundle {
    /**
     * The bundle asked when this one has no value for a key.
     */
    protected ResourceBundle parent;

    protected abstract Object handleGetObject(String key);

    public abstract Enumeration getKeys();

    /**
     * The parent chain must end in null, or a lookup of a missing key never returns.
     */
    public void setParent(ResourceBundle parent) {
        this.parent = parent;
    }

    public final Object getObject(String key) {
        // The first non-null value along the chain is used, so a bundle overrides its parents.
        for (ResourceBundle b = this; b != null; b = b.parent) {
            Object value = b.handleGetObject(key);
            if (value != null) {
                return value;
            }
        }
        // Thrown only when no bundle in the chain has the key.
        throw new MissingResourceException("Can't find resource for key " + key,
                                           getClass().getName(), key);
    }

    public final String getString(String key) {
        // A value that is not a String throws ClassCastException.
        return (String) getObject(key);
    }
}
