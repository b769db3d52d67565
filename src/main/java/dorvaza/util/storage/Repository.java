package dorvaza.util.storage;

import dorvaza.util.env.AccessReq;

import java.io.IOException;

/**
* This class works as front end for stored data. Subclasses access
* data through different protocols, like file, ftp or http.
*/
public abstract class Repository 
{
  protected String type;

  public Repository(String aType)
  {
    type= aType;
  }

  public abstract boolean exists(AccessReq req, String url);

  public abstract RepositoryIS getInputStream(AccessReq req, String url)
      throws IOException;

  public abstract RepositoryOS getOutputStream(AccessReq req, String url)
     throws IOException;

  public abstract void remove(AccessReq req, String url)
     throws IOException;

  /**
   * Random access is unsupported by default and returns null; subclasses that support it override
   * this and randomAccessSupported().
   */
  public RepositoryRA getRandomAccess(
      AccessReq req, String url, String mode)
      throws IOException
  {
    return null;
  }

  public RepositoryRA getRandomAccess(AccessReq req, String url)
      throws IOException
  {
    // The two-argument form always asks for read-write mode.
    return getRandomAccess(req, url, "rw");
  }

  public String getType()
  {
    return type;
  }

  public boolean randomAccessSupported()
  {
    return false;
  }

}
