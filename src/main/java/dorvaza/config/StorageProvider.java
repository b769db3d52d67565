package dorvaza.config;

/**
 * The StorageProvider interface allows you to provider GroupStorage to your
 * clients in an application independent manner. Clients only need to provide
 * a URI.
 *
 *
 */

public interface StorageProvider {
    /**
     * Retrieves a group storage object for a URI.
     *
     * @param uri the URI for the GroupStorage
     * @param context the context in which the GroupStorage will be created
     * and used
     * @return the GroupStorage instanace
     */
    public Storage getStorage(String uri, Object context);
}
