/*
 * Rewrites metadata URLs: file and ftp URLs pass through unchanged, and otp URLs are rewritten by
 * the prefix rules in ResolverConfig when a config is set. applyConfig finds a prefix for the
 * URL's file part, then builds a new URL string from protocol, host or arguments, prefix path and
 * the remaining suffix.
 */
package dorvaza.olap.mdserver;

import dorvaza.olap.mdm.SNameException;
import dorvaza.util.DPT;
import dorvaza.util.ExtendedURL;
import dorvaza.util.log.Log;
import dorvaza.util.storage.RepositoryResolver;

import java.net.MalformedURLException;

/**
 * Restolwer URL'i
 *
 */

public class URLResolver implements URLFilter
{
  protected ResolverConfig config ;
  private boolean          debug = false;

  public URLResolver(ResolverConfig conf)
  {
    config = conf ;
  }

  public String resolve(String urlString) throws SNameException
  {
    try
    {
    ExtendedURL url = new ExtendedURL(urlString) ;
    String      proto = url.getProtocol() ;

    // file and ftp URLs are returned exactly as given, with no config lookup.
    if ( proto.equals( Resolver.FILE_PROTOCOL ) )
      return urlString ;

    if ( proto.equals( Resolver.FTP_PROTOCOL ) )
      return urlString ;

    if ( proto.equals( Resolver.OTP_PROTOCOL ) )
      return config != null ? applyConfig(url, urlString) : urlString ;

    // Any other protocol is reported through DPT.abnormal; if that call returns, the method ends
    // with null.
    DPT.abnormal("Unknow protocol \"" + proto + "\"" ) ;
    }
    catch (MalformedURLException ex)
    {
      // A string that ExtendedURL cannot parse becomes SNameException carrying the original text.
      throw new SNameException(urlString) ;
    }
    return null ;
  }

  protected String applyConfig( ExtendedURL url, String originalURL )
  {
    String ret ;

    // The prefix search runs on the file part of the URL, and getPrefix and getSuffix are read
    // only after it.
    config.initPrefixSearch(RepositoryResolver.getFile(url));

    PrefixDef prefixDef = config.getPrefix() ;

    if (prefixDef != null)
    {
      String suffix = config.getSuffix();
      String proto  = config.getProtocol(prefixDef) ;
      String host   = prefixDef.change ;

      // For an otp target, the config arguments take the host position and are not appended again
      // below.
      if (proto.equals(Resolver.OTP_PROTOCOL))
        host = config.getArgs(prefixDef) ;

      StringBuffer busket = new StringBuffer(proto) ;

      busket.append(":") ;
      busket.append(host) ;
      busket.append(prefixDef.path) ;
      busket.append(suffix) ;

      // Other targets get their arguments after a space; for example, protocol "P", change "h",
      // path "/p", suffix "/s" and args "a" give "P:h/p/s a".
      if (!proto.equals(Resolver.OTP_PROTOCOL))
      {
        String args = config.getArgs(prefixDef);

        if (args != null)
        {
          busket.append(" ") ;
          busket.append(args) ;
        }
      }

      ret = busket.toString();

      if(debug)
        Log.debug("URLResolver: Result of applying config options to \"" + originalURL + "\" is \"" + ret + "\".") ;
    }
    else
    {
       if(debug)
         Log.debug("URLResolver: unmodified url \"" + originalURL + "\".") ;

      // When no prefix matches, the URL is returned unchanged.
      ret = originalURL ;
    }

    return ret ;
  }
}
