/*
 * Validates a key with LicenceGenerator and keeps the decoded restrictions as the current valid
 * licence. Each validateLicense call first clears the previous state, so a refused key leaves
 * nothing licensed, and the restrictions field is set only at the end of a fully successful check.
 * Readers copy the field into a local once and then use only the local.
 */
package dorvaza.olap.app.license;

import com.dorvaza.adm.licence.LicenceGenerator;
import com.dorvaza.adm.licence.LicenceRestrictions;

import dorvaza.util.log.Log;

import java.util.Date;

/**
 * LicenseRules over the keys of LicenceGenerator. Until a key is validated nothing is licensed
 * and asking for the terms throws.
 */
public class RestrictionChecker implements LicenseRules {
  private LicenceRestrictions restrictions;
  private boolean expired;

  public synchronized boolean validateLicense(LicenseData data) {
    // Reset before any check so a refused key never keeps the terms of an earlier valid key.
    restrictions = null;
    expired = false;
    if (data == null || data.getKey() == null || data.getLicensedTo() == null) {
      return false;
    }
    String key = data.getKey().trim();
    LicenceGenerator generator = new LicenceGenerator();
    LicenceRestrictions rest;
    try {
      if (!generator.isValid(key, data.getLicensedTo())) {
        return false;
      }
      rest = (LicenceRestrictions) generator.getLicenseRestrictions(key);
    }
    catch (RuntimeException e) {
      // a malformed key does not decode
      Log.debug(e);
      return false;
    }
    if (rest == null) {
      return false;
    }
    // A key whose expiry date has already passed sets expired, which DefaultLicense reports as an
    // expired licence rather than an invalid one.
    if (rest.expires() && rest.getExpirationDate().before(new Date())) {
      expired = true;
      return false;
    }
    restrictions = rest;
    return true;
  }

  /** Whether the last key checked was refused because it expired. */
  boolean isExpired() {
    return expired;
  }

  public boolean isModuleLicensed(int module) {
    LicenceRestrictions rest = restrictions;
    return rest != null && rest.hasModule(module);
  }

  public LicenceRestrictions getLicenseRestrictions() {
    return valid();
  }

  public LicenceRestrictions getLicenseInfo() {
    return valid();
  }

  public CubeLicense getLicense() {
    return new CubeLicense(valid());
  }

  private LicenceRestrictions valid() {
    LicenceRestrictions rest = restrictions;
    if (rest == null) {
      // getLicense, getLicenseRestrictions and getLicenseInfo all end here until a key has been
      // validated.
      throw new IllegalStateException("No valid licence");
    }
    return rest;
  }
}
