package dorvaza.olap.app.license;

import java.io.Serializable;
import java.util.Properties;

/**
 * The licence of a client application as it travels to the server with the session arguments;
 * the server validates it again before it gives a session.
 */
public class SerializableLicense implements Serializable {
  private String licensedTo;
  private String key;

  /**
   * A null Properties, or a missing entry, leaves the field null.
   */
  public SerializableLicense(Properties properties) {
    if (properties != null) {
      licensedTo = properties.getProperty("licensedTo");
      key = properties.getProperty("key");
    }
  }

  public String getLicensedTo() {
    return licensedTo;
  }

  public String getKey() {
    return key;
  }
}
