package dorvaza.olap.app.license;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Properties;

/**
 * A licence held in memory only, for programs that can read no licence file (applets without
 * access to the system). It starts with no licence (status 2) and is valid only once a valid
 * key is set.
 */
public class DefaultLicense implements License {
  protected RestrictionChecker rules = new RestrictionChecker();
  protected Properties properties = new Properties();
  /**
   * 0 valid, 1 invalid or expired, 2 no licence, as in License.
   */
  protected int status = 2;

  public int getStatus() {
    return status;
  }

  public void setLicense(LicenseData data) {
    // Replaced, not cleared, so a Properties handed out earlier by getProperties keeps the old
    // values.
    properties = new Properties();
    if (data != null && data.getLicensedTo() != null) {
      properties.setProperty("licensedTo", data.getLicensedTo());
    }
    if (data != null && data.getKey() != null) {
      properties.setProperty("key", data.getKey().trim());
    }
    // Any data, null included, ends in 0 or 1; setLicense never leaves status 2.
    status = rules.validateLicense(data) ? 0 : 1;
  }

  public LicenseRules getRestrictions() {
    return rules;
  }

  public String getLicensedTo() {
    // Null unless the licence is valid.
    return status == 0 ? properties.getProperty("licensedTo") : null;
  }

  public Properties getProperties() {
    return properties;
  }

  public String getDescription() {
    switch (status) {
      case 0:
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        pw.println("Licensed to: " + properties.getProperty("licensedTo"));
        // Safe to ask here: status 0 means validateLicense succeeded and set the restrictions.
        rules.getLicenseRestrictions().writeTo(pw);
        pw.flush();
        return sw.toString();
      case 1:
        return rules.isExpired() ? "The licence has expired" : "The licence is not valid";
      default:
        return "No licence found";
    }
  }
}
