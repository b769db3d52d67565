package dorvaza.config;

import java.util.Vector;

/**
 * The Storage Factory is responsible for managing storage providers. Once
 * a storage provider has been added to the factory then it is able to provide
 * Storage to it's clients.
 *
 *
 */

public final class StorageFactory {
    /**
     * Providers are kept in registration order; lookups walk it backwards so that later
     * registrations take precedence.
     */
    protected static Vector providers = new Vector(5);

    /**
     * Adds a group storage provider to the DorvaZa Storage Factory. This provider
     * will be inserted at the top of the previously registered providers so that
     * it can override them.
     *
     * @param provider the GroupStorageProvider to add
     */
    public static void addStorageProvider(StorageProvider provider) {
        // Appended at the end, which getStorage treats as the top: the newest provider is asked
        // first.
        providers.addElement(provider);
    }

    /**
     * Retrieves a Group storage object from one of the DorvaZa Group Storage providers.
     * The groupStorage object returned will be manager the location specified by
     * the uri.
     *
     * NOTE: this method simply calls <code>getStorage(uri, null)</code>
     *
     * @param uri a Universal Resource Indicator (URI) that specifies the location of the
     * group storage.
     * @see getStorage(String, Object)
     */
    public static Storage getStorage(String uri) {
        return getStorage(uri, null);
    }

    /**
     * Retrieves a Group storage object using a context to from one of the registered
     * group storage providers. The groupStorage
     * object returned will be manager the location specified by the uri.
     *
     * @param uri a Universal Resource Indicator (URI) that specifies the location of the
     * group storage.
     * @param context an object that is used by the storage provider to determine
     * access method.
     */
    public static Storage getStorage(String uri, Object context) {
        StorageProvider provider;
        Storage storage;

        // Scans newest to oldest; the first provider returning non-null wins and older ones are
        // not consulted.
        for (int i = providers.size() - 1; i >= 0; --i) {
            provider = (StorageProvider)providers.elementAt(i);

            storage = provider.getStorage(uri, context);

            if (storage != null) {
                return storage;
            }
        }

        // Null when no provider recognises the uri, including when none is registered.
        return null;
    }
}
