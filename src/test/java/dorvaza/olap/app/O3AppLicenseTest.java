package dorvaza.olap.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorvaza.app.AppMain;
import com.dorvaza.app.Context;

import dorvaza.licence.LicenceNotFoundException;
import dorvaza.olap.app.license.DefaultLicense;
import dorvaza.olap.app.license.License;
import dorvaza.olap.app.license.LicenseManager;
import dorvaza.util.convert.LongConverter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The licence checks of the O3 programs, on a home folder with no licence or a bad one.
 */
public class O3AppLicenseTest {
  private File home;
  private String oldHome;

  @Before
  public void setUp() throws Exception {
    home = Files.createTempDirectory("o3home").toFile();
    // The previous home is kept so tearDown can restore it, or remove it if it was unset, for
    // tests that run later in the same JVM.
    oldHome = Context.getProperty("dorvaza.home");
    Context.setProperty("dorvaza.home", home.getPath());
    // Managers are cleared here and again in tearDown, so no licence manager built for another
    // home carries into or out of this test.
    O3App.clearLicenseManagers();
  }

  @After
  public void tearDown() {
    // Removed after every test so a "version" property set during one test does not reach the
    // next.
    Context.properties.remove("version");
    if (oldHome == null) {
      Context.properties.remove("dorvaza.home");
    }
    else {
      Context.setProperty("dorvaza.home", oldHome);
    }
    O3App.clearLicenseManagers();
  }

  /** O3App -version reports the licence state, here that there is none. */
  @Test
  public void versionReportsNoLicence() {
    PrintStream out = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    try {
      // System.out is swapped to capture the -version report and is restored in finally, even if
      // execute throws.
      System.setOut(new PrintStream(buf, true));
      AppMain.execute(new SimpleApp(O3App.SERVER, "O3Service"), new String[] { "-version" }, false, false);
    }
    finally {
      System.setOut(out);
    }
    String report = buf.toString();
    assertTrue(report, report.contains(VersionInfo.getCompleteVersionNumberLabel()));
    assertTrue(report, report.contains("No licence found"));
  }

  /** Without a licence file the program does not start and the check refuses. */
  @Test
  public void missingLicenceFileIsRefused() {
    assertFalse(new SimpleApp(O3App.SERVER, "O3Service").init(false));
    try {
      O3App.verifyLicense(O3App.SERVER, O3App.O3_LICENSE_FILE_NAME);
      fail("licence accepted");
    }
    catch (LicenceNotFoundException e) {
      // refused
    }
    // A manager for the absent file reports status 2, the same status DefaultLicense reports
    // below.
    assertEquals(2, new LicenseManager(false, O3App.O3_LICENSE_FILE_NAME, true).getStatus());
  }

  /** The verifier the scorecard programs run reports that there is no licence. */
  @Test
  public void verifierAppRefusesWithoutLicence() {
    try {
      O3LicenseVerifierApp.getInstance(O3App.SERVER).verifyLicense(O3App.O3_LICENSE_FILE_NAME, false, false);
      fail("licence accepted");
    }
    catch (LicenceNotFoundException e) {
      assertTrue(e.getMessage(), e.getMessage().length() > 0);
    }
  }

  /** A key that does not decode gives an invalid licence that licenses nothing. */
  @Test
  public void malformedKeyIsRefused() throws Exception {
    License license = licenceFile("Someone", "not a key");
    // An unreadable key gives status 1, not the 2 of a missing file.
    assertEquals(1, license.getStatus());
    assertFalse(license.getRestrictions().isModuleLicensed(O3App.SERVER));
    try {
      license.getRestrictions().getLicenseInfo();
      fail("terms given without a valid licence");
    }
    catch (IllegalStateException e) {
      // refused
    }
  }

  /** A well formed key that is not signed for the licensee is refused. */
  @Test
  public void keyNotSignedForLicenseeIsRefused() throws Exception {
    // Three converted longs joined by "-" give a key of the accepted shape that is still not
    // signed for "Someone".
    String key = LongConverter.convStr(81985529216486895L) + "-" + LongConverter.convStr(1311768467463790320L)
        + "-" + LongConverter.convStr(6148914691236517205L);
    License license = licenceFile("Someone", key);
    assertEquals(1, license.getStatus());
    assertFalse(license.getRestrictions().isModuleLicensed(O3App.FREE_PASS));
  }

  /** A program started without its licence check (the admin console's own main) has no licensee. */
  @Test
  public void noLicenseeWithoutManager() {
    // setUp cleared the managers and no check has run since, so no licensee is known.
    assertNull(O3App.getLicensedTo());
  }

  /** The licence used where no file can be read starts with none. */
  @Test
  public void defaultLicenceLicensesNothing() {
    DefaultLicense license = new DefaultLicense();
    assertEquals(2, license.getStatus());
    for (int module = 0; module < O3App.MODULES_COUNT; module++) {
      assertFalse(license.getRestrictions().isModuleLicensed(module));
    }
  }

  /**
   * Writes licensedTo and key into classes/Test.properties under the home set in setUp, then has a
   * manager read that name.
   */
  private License licenceFile(String licensedTo, String key) throws Exception {
    File classes = new File(home, "classes");
    classes.mkdirs();
    FileWriter w = new FileWriter(new File(classes, "Test.properties"));
    w.write("licensedTo=" + licensedTo + "\nkey=" + key + "\n");
    w.close();
    return new LicenseManager(false, "Test.properties", false);
  }
}
