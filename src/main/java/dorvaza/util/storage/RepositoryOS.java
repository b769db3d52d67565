/*
 * Base for repository output streams, adding to OutputStream a position query and both relative
 * and absolute skipping.
 */
package dorvaza.util.storage;

import java.io.IOException;
import java.io.OutputStream;

public abstract class RepositoryOS extends OutputStream
{
  public RepositoryOS()
  {
  }

  public abstract long getPosition() throws IOException;

  public abstract long skip(long durationToSkip) throws IOException;

  public abstract long skipTo(long position) throws IOException;

  public abstract void close() throws IOException;

}
