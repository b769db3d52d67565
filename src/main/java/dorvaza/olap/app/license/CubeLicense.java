package dorvaza.olap.app.license;

import com.dorvaza.adm.licence.LicenceGenerator;
import com.dorvaza.adm.licence.LicenceRestrictions;

import dorvaza.util.log.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The terms of a licence that apply to cubes, and the check of a cube certificate: a certificate
 * holds a "key" that is valid for the cube code as its "licensedTo".
 */
public class CubeLicense {
  /**
   * Null after the no-argument constructor; every query below then throws NullPointerException.
   */
  private LicenceRestrictions restrictions;

  public CubeLicense() {
  }

  public CubeLicense(LicenceRestrictions restrictions) {
    this.restrictions = restrictions;
  }

  public boolean hasFeature(int module) {
    return restrictions.hasModule(module);
  }

  /** Days a cube may be opened after it was built; 0 for no limit. */
  public int getMaxAge() {
    return restrictions.getMaxAge();
  }

  public boolean requiresCertificate() {
    return restrictions.isCertifiedOnly();
  }

  /** Tuples a cube may hold; 0 for no limit. */
  public long getMaxTuples() {
    return restrictions.getMaxTuples();
  }

  /**
   * True only when "licensedTo" equals cubeCode and the trimmed "key" validates for that code;
   * read or decode errors give false. The stream is not closed here.
   */
  public boolean verifyCube(InputStream certificate, String cubeCode) {
    if (certificate == null || cubeCode == null) {
      return false;
    }
    Properties props = new Properties();
    try {
      props.load(certificate);
    }
    catch (IOException e) {
      Log.debug(e);
      return false;
    }
    String key = props.getProperty("key");
    if (key == null || !cubeCode.equals(props.getProperty("licensedTo"))) {
      return false;
    }
    try {
      return new LicenceGenerator().isValid(key.trim(), cubeCode);
    }
    catch (RuntimeException e) {
      Log.debug(e);
      return false;
    }
  }
}
