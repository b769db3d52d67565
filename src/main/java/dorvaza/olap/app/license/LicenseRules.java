package dorvaza.olap.app.license;

import com.dorvaza.adm.licence.LicenceRestrictions;

/**
 * Checks a licence key and answers what the valid licence allows. Every answer about the terms
 * needs a licence that passed validateLicense first.
 */
public interface LicenseRules {
  /** Validates the key for the licensee; true only for a well formed, signed, unexpired key. */
  boolean validateLicense(LicenseData data);

  /**
   * In RestrictionChecker this one may be asked before any licence is valid and then gives false,
   * where the methods below throw.
   */
  boolean isModuleLicensed(int module);

  /** The restrictions of the valid licence. */
  LicenceRestrictions getLicenseRestrictions();

  /** The restrictions of the valid licence, with the limit of clients. */
  LicenceRestrictions getLicenseInfo();

  /** The terms of the valid licence that apply to cubes. */
  CubeLicense getLicense();
}
