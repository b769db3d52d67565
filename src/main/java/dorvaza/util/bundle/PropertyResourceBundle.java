package dorvaza.util.bundle;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

/**
 * {@code PropertyResourceBundle} is a concrete subclass of
 * {@code ResourceBundle} that manages resources for a locale
 * using a set of static strings from a property file. See
 * {@link ResourceBundle ResourceBundle} for more information.
 *
 * @see ResourceBundle
 */
public class PropertyResourceBundle extends ResourceBundle {

    /**
     * Creates a property resource bundle by loading properties from the
     * given stream.
     *
     * @param stream
     *            the stream to read the properties from
     */
    public PropertyResourceBundle(InputStream stream) throws IOException {
        // The stream is read fully by Properties.load but is not closed here; the caller keeps
        // ownership.
        properties = new Properties();
        properties.load(stream);
    }

    @Override
	public Object handleGetObject(String key) {
        return properties.get(key);
    }

    @Override
	public Enumeration getKeys() {
        // When a parent exists, keys are merged lazily: this bundle's keys first, then the
        // parent's keys that this bundle does not define, so each key appears once.
        Enumeration result;
        if (parent != null) {
            final Enumeration propertyKeys = properties.keys();
            final Enumeration parentKeys = parent.getKeys();
            result = new Enumeration() {
                // Holds the look-ahead element; null means nothing is buffered yet or the sequence
                // is exhausted.
                Object next = null;

                @Override
				public boolean hasMoreElements() {
                    // The first call primes the look-ahead, since nothing is buffered until
                    // nextElement has run once.
                    if (next == null) {
                        nextElement();
                    }
                    return next != null;
                }

                @Override
				public Object nextElement() {
                    // Returns the buffered element and advances; the very first direct call
                    // therefore returns null.
                    Object result = next;

                    /*
                     * If we still have keys from this bundle, use them. Else
                     * use keys from the parent that are not already in the
                     * current bundle.
                     */
                    if (propertyKeys.hasMoreElements()) {
                        next = propertyKeys.nextElement();
                    } else {
                        next = null;
                        while (next == null && parentKeys.hasMoreElements()) {
                            next = parentKeys.nextElement();
                            // A parent key overridden here was already produced from this bundle,
                            // so it is skipped.
                            if (properties.containsKey(next)) {
                                next = null;
                            }
                        }
                    }

                    return result;
                }
            };
        } else {
            result = properties.keys();
        }

        return result;
    }

    private Properties properties;
}
