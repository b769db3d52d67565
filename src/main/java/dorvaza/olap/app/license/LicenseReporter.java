package dorvaza.olap.app.license;

import dorvaza.olap.OlapApp;
import dorvaza.olap.app.VersionInfo;

/**
 * Prints the version and the state of the licence on the standard output.
 */
public class LicenseReporter {
  public static void printReport(License license) {
    System.out.println(OlapApp.NAME + " " + VersionInfo.getCompleteVersionNumberLabel());
    // A null licence is reported like a missing file, without failing.
    if (license == null) {
      System.out.println("No licence found");
    }
    else {
      System.out.println(license.getDescription());
    }
  }
}
