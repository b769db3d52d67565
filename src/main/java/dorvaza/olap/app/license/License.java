package dorvaza.olap.app.license;

import java.util.Properties;

/**
 * The licence an application runs under. Status 0 is a valid licence, 1 an invalid (or expired)
 * one and 2 a licence file that was not found.
 */
public interface License {
  /**
   * One of 0, 1 or 2 as listed above; no named constants exist, so callers compare the numbers.
   */
  int getStatus();

  /** Replaces the licence with the one given and validates it. */
  void setLicense(LicenseData data);

  /** The rules of the licence; they allow nothing unless the licence is valid. */
  LicenseRules getRestrictions();

  String getDescription();

  String getLicensedTo();

  /** The licence as read: "licensedTo" and "key". */
  Properties getProperties();
}
