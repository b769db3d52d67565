/*
 * Opens a local file for reading at construction and hands the FileInputStream to
 * DefaultRepositoryIS; a missing file throws FileNotFoundException.
 */
package dorvaza.util.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileRepositoryIS extends DefaultRepositoryIS
{
  public FileRepositoryIS(File file) throws IOException
  {
    super(new FileInputStream(file));
  }

  public FileRepositoryIS(String filepath) throws IOException
  {
    this(new File(filepath));
  }
}
