/*
 * Wraps an HTTP response stream as a repository input stream that reports no random access.
 */
package dorvaza.util.storage;

import java.io.IOException;
import java.io.InputStream;

public class HttpRepositoryIS extends DefaultRepositoryIS
{
  public HttpRepositoryIS(InputStream is) throws IOException
  {
    super(is);
  }

	public boolean randomAccessSupported()
	{
		return false;
	}
}
