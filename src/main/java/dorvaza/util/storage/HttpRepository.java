/*
 * Reads resources over HTTP with java.net.URLConnection, and output and removal always throw
 * StorageException. exists is answered by actually opening a stream and closing it again.
 */
package dorvaza.util.storage;

import com.dorvaza.app.Context;

import dorvaza.util.env.AccessReq;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
* This class is used to retrieve file from a server using HTTP protocol
* It can only be used for reading.
*/
public class HttpRepository extends Repository
{
  public HttpRepository()
  {
    super("http");
  }

  /**
   * Any Throwable, network failures included, counts as absent.
   */
  public boolean exists(AccessReq req, String url)
  {
    try
    {
      RepositoryIS is= getInputStream(req, url);
      if (is == null) return false;
      is.close();
      return true;
    }
    catch (Throwable t)
    {
      return false;
    }
  }

  public RepositoryIS getInputStream(AccessReq req, String url)
      throws IOException, FileNotFoundException
  {
    URL u= toUrl(url);
    URLConnection connection= u.openConnection();
    // The request is sent here; an HTTP 404 typically surfaces as FileNotFoundException and other
    // error statuses as IOException.
    InputStream is= connection.getInputStream();
    return new HttpRepositoryIS(is);
  }

  public RepositoryOS getOutputStream(AccessReq req, String url)
     throws IOException
  {
    throw new StorageException("Output not supported for HTTP protocol");
  }

  public void remove(AccessReq req, String url)
     throws IOException
  {
    throw new StorageException("Remove not supported for HTTP protocol");
  }

  private static URL toUrl(String urlString)
    throws IOException
  {
    try
    {
      URL url;
      if (Context.isApplet())
	  {
        // in an applet the file is resolved against the applet's code base
        URL base= Context.getApplet().getCodeBase();
        // getFile keeps only the path part, so the protocol and host of urlString are replaced by
        // those of the code base.
        url= new URL(base, RepositoryResolver.getFile(urlString));
	  }
      else
      {
        url= new URL(urlString);
      }
			return url;
    }
    catch	(MalformedURLException e)
    {
      throw new IOException("Malformed URL: "+urlString);
    }
  }
}
