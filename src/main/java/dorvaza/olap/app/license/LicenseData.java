package dorvaza.olap.app.license;

import java.io.Serializable;

/**
 * Licence information as the user gives it: the licensee and the key.
 */
public class LicenseData implements Serializable {
  private String licensedTo;
  private String key;

  /**
   * Either value may be null; readers check each before use.
   */
  public LicenseData(String licensedTo, String key) {
    this.licensedTo = licensedTo;
    this.key = key;
  }

  public String getLicensedTo() {
    return licensedTo;
  }

  public String getKey() {
    return key;
  }
}
