/*
 * Creates storages by type: FILE builds a properties storage from a path, any other type wraps a
 * supplied Properties under that type name, and anything else returns null.
 */
package dorvaza.olap.config;

import dorvaza.config.Storage;
import dorvaza.config.StorageProvider;

import java.util.Properties;

public class DefaultStorageProvider implements StorageProvider {
  public Storage getStorage(String sType, Object storageData) {
    if (sType.equals("FILE"))
      return new PropertiesStorage((String) storageData);
    else
      if (storageData instanceof Properties)
        return new PropertiesStorage(sType, (Properties) storageData);
      else
        return null;

  }
}
