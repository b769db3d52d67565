/*
 * Opens a local file for writing at construction, creating or truncating it, and hands the
 * FileOutputStream to DefaultRepositoryOS.
 */
package dorvaza.util.storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileRepositoryOS extends DefaultRepositoryOS
{
  public FileRepositoryOS(File file) throws IOException
  {
    super(new FileOutputStream(file));
  }

  public FileRepositoryOS(String filepath) throws IOException
  {
    this(new File(filepath));
  }
}
