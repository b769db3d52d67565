/*
 * Wraps an output stream as a repository output stream that reports no random access support.
 */
package dorvaza.util.storage;

import java.io.IOException;
import java.io.OutputStream;

public class HttpRepositoryOS extends DefaultRepositoryOS
{
  public HttpRepositoryOS(OutputStream os) throws IOException
  {
    super(os);
  }

	public boolean randomAccessSupported()
	{
		return false;
	}
}
