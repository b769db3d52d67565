/*
 * IOException subtype for unsupported or failed repository operations.
 */
package dorvaza.util.storage;

import java.io.IOException;

public class StorageException extends IOException
{
  public StorageException(String msg)
  {
    super(msg);
  }
}
