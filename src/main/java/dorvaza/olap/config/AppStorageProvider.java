/*
 * Supplies a PropertiesStorage over the global application properties when asked for this
 * provider's type. The type lives in a static field, so the most recently constructed provider
 * decides the type for every instance.
 */
package dorvaza.olap.config;

import com.dorvaza.app.Context;

import dorvaza.config.Storage;
import dorvaza.config.StorageProvider;

public class AppStorageProvider implements StorageProvider {
    public final static String APP_TYPE = "APP";

    public static String type;

    
    public AppStorageProvider(String nameResource) {
    	type = nameResource;
    }

    public AppStorageProvider() {
        this(APP_TYPE);
    }

    public Storage getStorage(String type, Object context) {
    	if (AppStorageProvider.type.equals(type))
            return new PropertiesStorage(type, Context.getGlobalProperties());
        return null;
    }
}
