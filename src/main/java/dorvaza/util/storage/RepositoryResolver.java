package dorvaza.util.storage;

import com.dorvaza.app.Context;

import dorvaza.util.ExtendedURL;
import dorvaza.util.env.AccessReq;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
* Resolves access to a linear or random access file, evaluating the
* URL and loading the proper Repository. Right now we allow file,
* ftp and http URLs.
*/
public class RepositoryResolver
{
  /**
   * The indexes of rep are fixed: 0 is file, 1 is ftp, 2 is http.
   */
  protected int numberOfRepositories= 3;  // currently file, ftp and http
  protected boolean rep[];
  protected FileRepository fileRep;
  protected FTPRepository ftpRep;
  protected HttpRepository httpRep;

  private static URL templateUrl;

  static {
    // A template URL that does not parse leaves templateUrl null, and makeUrlString then returns
    // addresses unchanged.
    String templateStr = Context.getProperty("urlTemplate", "file:/");
    try {
      templateUrl = new URL(templateStr);
    } catch (MalformedURLException e) {
      templateUrl = null;
    }
  }

  public RepositoryResolver(boolean fileEnabled, boolean ftpEnabled,
      boolean httpEnabled)
  {
    rep= new boolean[numberOfRepositories];
    rep[0]= fileEnabled;
    rep[1]= ftpEnabled;
    rep[2]= httpEnabled;
  }

  public Repository getRepository(String url)
      throws MalformedURLException, IOException
  {
  	// Note: It's faster using the String methods than the URL ones
    if (!rep[0] || url.startsWith("file:") ||
         url.startsWith("http:") || url.startsWith("ftp:"))
  	{
      ExtendedURL aUrl= getURL(url);
      if (rep[0] && aUrl.getProtocol().equals("file"))
      {
        // Each repository is created once on first use and reused afterwards.
        if (fileRep!=null)
        {
          return fileRep;
        }
        else
        {
          fileRep= new FileRepository();
          return fileRep;
        }
      }
      else if (rep[1] && aUrl.getProtocol().equals("ftp"))
      {
        if (ftpRep!=null)
        {
          return ftpRep;
        }
        else
        {
          ftpRep= new FTPRepository();
          return ftpRep;
        }
      }
      else if (rep[2] && aUrl.getProtocol().equals("http"))
      {
        if (httpRep!=null)
        {
          return httpRep;
        }
        else
        {
          httpRep= new HttpRepository();
          return httpRep;
        }
      }
      // A protocol that is disabled or unknown gives null; the exists, stream and remove
      // methods then report it as an IOException.
      return null;
  	}

    else // file is enabled and there is no protocol prefix: plain file path
  	{
      if (fileRep==null) fileRep= new FileRepository();
      return fileRep;
  	}
  }

  public boolean exists(AccessReq req, String url)
  {
    try
    {
      return requireRepository(url).exists(req, url);
    }
    catch (IOException e)
    {
      // An IOException, including a missing repository, maps to false.
      return false;
    }
  }

  private Repository requireRepository(String url)
      throws IOException
  {
    Repository r= getRepository(url);
    if (r==null) throw new IOException("No repository available for " + url);
    return r;
  }

  public RepositoryIS getInputStream(AccessReq req, String url)
      throws IOException
  {
    return requireRepository(url).getInputStream(req, url);
  }

  public RepositoryOS getOutputStream(AccessReq req, String url)
      throws IOException
  {
    return requireRepository(url).getOutputStream(req, url);
  }

  public void remove(AccessReq req, String url)
      throws IOException
  {
    requireRepository(url).remove(req, url);
  }

  public boolean supports(String protocol)
  {
    return (rep[0] && protocol.equals("file"))
           || (rep[1] && protocol.equals("ftp"))
    	   || (rep[2] && protocol.equals("http"));
  }

  /**
   * Text after the first blank is treated as arguments and dropped before parsing.
   */
  public static ExtendedURL getURL(String urlString)
      throws MalformedURLException
  {
    // Some strings as ftp://localhost/file.txt -r
    // throw malformed URLs, so let's cut from the
    // first blank space
    int blank= urlString.indexOf(' ');
    String url;
    if (blank==-1) url= urlString;
    else url= urlString.substring(0, blank);
    return new ExtendedURL(url);
  }

  public static String getArgs(String urlString)
  {
    // Arguments follow the first blank space, as in
    // ftp://localhost/file.txt -r
    int blank= urlString.indexOf(' ');
    // Returns an empty string when there are no arguments, never null.
    if (blank==-1) return "";
    return urlString.substring(blank+1);
  }

  public static String getFile(String urlString)
    throws MalformedURLException
  {
    return getFile(new ExtendedURL(urlString));
  }

  public static String getFile(ExtendedURL url)
  {
  	String name= url.getFile();
  	// A leading slash before a drive letter is removed: "/C:/dir/f.txt" becomes "C:/dir/f.txt".
  	if (name.length() > 3 && name.charAt(0)=='/' && name.charAt(2)==':')
  		name= name.substring(1);
  	return name;
  }

  public static String getPath(String urlString)
    throws MalformedURLException
  {
    return getPath(new ExtendedURL(urlString));
  }

  public static String getPath(ExtendedURL url)
  {
  	String name= url.getPath();
    if (name.length() > 3 && name.charAt(0)=='/' && name.charAt(2)==':')
      name= name.substring(1);
    return name;
  }
  
  public static String makeUrlString(String addr) {
    if (templateUrl == null) {
      return addr;
    }

    if (addr == null) {
      return null;
    }

    ExtendedURL url = null;
    try {
      // A drive-letter path such as "C:/x" gets a leading slash so it resolves as a path against
      // the template, not as a URL with scheme "C".
      if (addr.length() > 2 && addr.charAt(1) == ':') {
        addr = '/' + addr;
      }
      url = new ExtendedURL(templateUrl, addr);
    } catch (MalformedURLException e) {
      // If resolution fails the address is returned as given, after the slash may have been added.
      return addr;
    }
    return url.toExternalForm();
  }
}
