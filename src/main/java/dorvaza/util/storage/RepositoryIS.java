package dorvaza.util.storage;

import java.io.IOException;
import java.io.InputStream;

public abstract class RepositoryIS extends InputStream 
{

  public RepositoryIS()
  {
  }

  public abstract long getPosition() throws IOException;

  public abstract long skipTo(long position) throws IOException;

  public abstract void close() throws IOException;
  
  /**
  * do whatever necessary for initializing again the stream.
  * By default it does nothing, and it should only be implemented by the
  * specific repositories that requires it
  */
  public void reInit() throws IOException
  {
  }

}
