/*
 * Checks a named licence file for one module with the GUI licence flow. On failure, verifyLicense
 * throws LicenceNotFoundException.
 */
package dorvaza.olap.app;

import dorvaza.licence.LicenceNotFoundException;
import dorvaza.util.log.Log;

/**
 * Application used to verify the license of a module.
 */
public class O3LicenseVerifierApp extends O3AppGUI {
  /** module identifier */
  private int moduleIdentifier;

  private O3LicenseVerifierApp(int moduleIdentifier) {
    // A null licence skips the check, so getInstance only stores the module.
    this(moduleIdentifier, null);
  }

  private O3LicenseVerifierApp(int moduleIdentifier, String license) throws LicenceNotFoundException {
    super();
    this.moduleIdentifier = moduleIdentifier;
    if (license != null) {
      verifyLicense(license, true, true);
    }
  }

  public static O3LicenseVerifierApp getInstance(int moduleId) {
    return new O3LicenseVerifierApp(moduleId);
  }
  
  /**
   * This changes which module the next checkLicense call tests through getModuleIdentifier.
   */
  public void setModuleIdentifier(int moduleIdentifier) {
    this.moduleIdentifier = moduleIdentifier;
  }

  public void verifyLicense(String license, boolean showErrors, boolean canEdit) throws LicenceNotFoundException {
    Log.notice(getI18N().getString("O3LicenseVerifierApp.verifyingLicense", O3App.getAppNameFromModule(getModuleIdentifier()), license));
    // Managers are cached by file name, so a repeated call reuses the first manager.
    if (!checkLicense(ensureLicenseManager(isGUI(), license), showErrors, canEdit)) {
      throw new LicenceNotFoundException(getI18N().getString("O3LicenseVerifierApp.verifyError", O3App.getAppNameFromModule(getModuleIdentifier())));
    }
  }
  protected int getModuleIdentifier() {
    return moduleIdentifier;
  }

  public void run() {
  }

}
