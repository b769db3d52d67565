package dorvaza.olap.config;

import java.util.Properties;

/**
 * Package-local subclass that only forwards both constructors to
 * dorvaza.config.PropertiesStorage.
 */
public class PropertiesStorage extends dorvaza.config.PropertiesStorage {
    public PropertiesStorage(String file) {
        super(file);
    }

    public PropertiesStorage(String file, Properties props) {
        super(file, props);
    }
}
