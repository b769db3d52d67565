/*
 * Maps file URLs to local paths through RepositoryResolver.getFile and opens them as plain, output
 * or random-access streams on the local file system. A malformed URL becomes an Error in exists
 * and getInputStream, but an IOException in getOutputStream and remove.
 */
package dorvaza.util.storage;

import com.dorvaza.app.Context;

import dorvaza.util.ExtendedURL;
import dorvaza.util.env.AccessReq;
import dorvaza.util.env.Environ;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
* Implementation for accessing repository of type file.
* When running as an applet, exists always returns false.
*/
public class FileRepository extends Repository 
{
  protected Environ env;


  public FileRepository(Environ environment)
  {
    super("file");
    env= environment;
  }

  public FileRepository()
  {
    this(null);
  }

  public boolean exists(AccessReq req, String urlString)
  {
    try
    {
    	String file= RepositoryResolver.getFile(new ExtendedURL(urlString));
    	File f= new File(file);
    	if (Context.isApplet())
    	{
    		return false;
    	}
    	else return f.exists();
    }
    catch (MalformedURLException e)
    {
      throw new Error("Incorrect URL: "+urlString);
    }
  }

  public RepositoryIS getInputStream(AccessReq req, String urlString)
      throws IOException, FileNotFoundException
  {
    ExtendedURL url;
    try
    {
      url= new ExtendedURL(urlString);
    }
    catch (MalformedURLException e)
    {
      throw new Error("Incorrect URL: "+urlString);
    }
    // TODO: check readPermission
    return getInputStreamFromUrl(url);
  }

  /**
   * Takes an already parsed URL; FileRepositoryIS opens the file at once, so a missing file throws
   * here rather than on the first read.
   */
  RepositoryIS getInputStreamFromUrl(ExtendedURL url) throws IOException
  {
  	String file= RepositoryResolver.getFile(url);
    return new FileRepositoryIS(file);
  }

  public RepositoryOS getOutputStream(AccessReq req, String urlString)
     throws IOException
  {
    ExtendedURL url;
    try
    {
      url= new ExtendedURL(urlString);
    }
    catch (MalformedURLException e)
    {
      throw new IOException("Incorrect URL: "+urlString);
    }
    // TODO: check writePermission
    return getOutputStreamFromUrl(url);
  }

  /**
   * FileRepositoryOS opens a FileOutputStream at once, which creates the file or truncates an
   * existing one.
   */
  RepositoryOS getOutputStreamFromUrl(ExtendedURL url) throws IOException
  {
  	String file= RepositoryResolver.getFile(url);
    return new FileRepositoryOS(file);
  }

  /**
   * The String form of getFile reports a malformed URL as MalformedURLException, which is an
   * IOException. A missing file gives FileNotFoundException, and a failed delete of an existing
   * file gives StorageException.
   */
  public void remove(AccessReq req, String urlString)
     throws IOException
  {
  	String file= RepositoryResolver.getFile(urlString);
    File f= new File(file);
    if (!f.exists())
      throw new FileNotFoundException(file);
    if (!f.delete())
      throw new StorageException("Unable to delete the file: "+file);
  }

  public boolean randomAccessSupported()
  {
    return true;
  }

  /**
   * The URL string is passed on unparsed, because FileRepositoryRA accepts both file: URLs and
   * plain paths and interprets the mode itself.
   */
  public RepositoryRA getRandomAccess(
      AccessReq req, String urlString, String mode)
      throws IOException
  {
    return new FileRepositoryRA(urlString, mode);
  }
  
  public boolean outputSupported()
  {
  	return true;
  }
}
