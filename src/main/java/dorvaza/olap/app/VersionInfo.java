package dorvaza.olap.app;

import dorvaza.olap.OlapApp;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Maintains information about the version of the product, to be showed in the spash screen, About dialogs and other
 * places.<br>
 * <br>
 * This information is public and hardcoded.
 */
public class VersionInfo {

  protected static String versionNumber = "3.2";
  protected static String builderNumber = "300";

  protected static String minCompatibleVersionNumber = "2.8";
  protected static String minCompatibleBuilderNumber = "000";

  // Controls if the program is a demo or not.
  protected static boolean isDemo = false;

  // Cube Codes
  protected static long[] cubeCodes = { 57232602082L, 3299813053201L };

  // The date of demo program expiration.
  private static Date expirationDate = null;

  /**
   * Gets the label for version display. For OEM's returns: Name X.Y For regular packages: X.Y
   */
  public static String getVersionNumberLabel() {
    // OEM builds prefix the product name, for example a version of "3.2" becomes "<NAME> 3.2".
    return (OlapApp.IS_OEM ? OlapApp.NAME + " " : "") + getVersionNumber();
  }

  /**
   * Gets the label for complete version display. For OEM's returns: Name X.Y.ZZZ For regular packages: X.Y.ZZZ
   */
  public static String getCompleteVersionNumberLabel() {
    return (OlapApp.IS_OEM ? OlapApp.NAME + " " : "") + getCompleteVersionNumber();
  }

  /**
   * The version number of the product.
   */
  public static String getVersionNumber() {
    return VersionInfo.versionNumber;
  }

  /**
   * Build number of the application.
   */
  public static String getBuildNumber() {
    return VersionInfo.builderNumber;
  }

  /**
   * Complete version number. Same as {@link #getCompleteVersionNumberLabel()}, but returns just the number.
   */
  public static String getCompleteVersionNumber() {
    // With the current values this gives "3.2.300".
    return versionNumber + "." + builderNumber;
  }

  /**
   * Alias of {@link #getCompleteMinCompatibleVersion()}. <br>
   * Returns the minimum compatible version that is represented as "version.build"
   * 
   * @return the minimum compatible version
   */
  public static String getMinCompatibleVersionNumber() {
    return getCompleteMinCompatibleVersion();
  }

  /**
   * Returns the minimum compatible version that is represented as "version.build".
   * 
   * @return the minimum compatible version
   */
  public static String getCompleteMinCompatibleVersion() {
    // With the current values this gives "2.8.000".
    return minCompatibleVersionNumber + "." + minCompatibleBuilderNumber;
  }

  /**
   * Gets the minimum compatible version.
   * 
   * @return the minimum compatible version
   */
  public static String getMinCompatibleVersion() {
    return minCompatibleVersionNumber;
  }

  /**
   * Gets the minimum compatible build.
   * 
   * @return the minimum compatible build
   */
  public static String getMinCompatibleBuild() {
    return minCompatibleBuilderNumber;
  }

  public static boolean isDemo() {
    return isDemo;
  }

  public static long[] getCubeCodes() {
    // The internal array is returned, so callers that change it change the shared value.
    return cubeCodes;
  }

  public static Date getExpirationDate() {
    if (expirationDate == null) {
      // GregorianCalendar months are zero-based, so month 1 is February.
      expirationDate = new GregorianCalendar(2000, 1, 1).getTime();
    }
    return expirationDate;
  }

}
