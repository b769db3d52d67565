package dorvaza.olap.app.license;

import com.dorvaza.app.ContextUtils;

import dorvaza.util.log.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The licence of an application, read from its licence file ("licensedTo" and "key"): first as
 * a resource of the class path when loadResource is set, then as classes/&lt;file&gt; under the
 * home folder. Without the file the status is 2; a key that does not validate gives 1. A valid
 * licence set later is saved to the file.
 */
public class LicenseManager extends DefaultLicense {
  private String fileName;

  public LicenseManager(boolean gui, String fileName, boolean loadResource) {
    this.fileName = fileName;
    load(loadResource);
  }

  public void setLicense(LicenseData data) {
    super.setLicense(data);
    // Only a valid licence is written to the file; an invalid one stays in memory.
    if (getStatus() == 0) {
      save();
    }
  }

  public String getDescription() {
    if (getStatus() == 2) {
      return "No licence found (" + getFilePath() + ")";
    }
    return super.getDescription();
  }

  private String getFilePath() {
    return ContextUtils.getFullPath("classes/" + fileName);
  }

  private void load(boolean loadResource) {
    InputStream is = null;
    if (loadResource) {
      is = LicenseManager.class.getResourceAsStream("/" + fileName);
    }
    try {
      if (is == null) {
        File f = new File(getFilePath());
        if (f.isFile()) {
          is = new FileInputStream(f);
        }
      }
      if (is == null) {
        Log.warning("Licence file not found: " + fileName);
        status = 2;
        return;
      }
      Properties props = new Properties();
      try {
        props.load(is);
      }
      finally {
        // Closed even when reading fails; the IOException still reaches the catch below.
        is.close();
      }
      // super, not this.setLicense, so reading the file never writes it back.
      super.setLicense(new LicenseData(props.getProperty("licensedTo"), props.getProperty("key")));
      if (getStatus() != 0) {
        Log.warning("Invalid licence in " + fileName);
      }
    }
    catch (IOException e) {
      Log.error("Can't read the licence file " + fileName + ": " + e);
      // A read error counts as a missing file.
      status = 2;
    }
  }

  private void save() {
    File f = new File(getFilePath());
    File dir = f.getAbsoluteFile().getParentFile();
    // Creates missing folders so the first save can succeed.
    if (dir != null && !dir.exists()) {
      dir.mkdirs();
    }
    try {
      OutputStream os = new FileOutputStream(f);
      try {
        properties.store(os, null);
      }
      finally {
        os.close();
      }
    }
    catch (IOException e) {
      // A failed save is only logged; the licence stays valid in memory.
      Log.error("Can't save the licence file " + f + ": " + e);
    }
  }
}
