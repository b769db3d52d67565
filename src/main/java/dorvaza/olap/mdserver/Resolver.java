/*
 * Turns a name (SName) into one or more candidate URLs and runs exists, getInfo, lookup, store and
 * remove against the data source registered for each URL's protocol. resolve picks either the
 * distinguished-name mapping or the name's own URL, and UrlIterator walks the resulting list,
 * applying the optional URLFilter, rewriting the SName's URL and choosing a source for each entry.
 * Read operations try URLs in order until one source answers, and failures are collapsed by
 * getException into an MdmException with a localized message. A static registry of
 * ContentHandlers, filled at class load, and a static JFrame are shared by all instances.
 */
package dorvaza.olap.mdserver;

import com.dorvaza.app.ContextUtils;
import com.dorvaza.cs.ServerException;

import dorvaza.o3.schema.O3Exception;
import dorvaza.olap.OlapApp;
import dorvaza.olap.mdclient.ContentHandler;
import dorvaza.olap.mdm.InfoElement;
import dorvaza.olap.mdm.MdmException;
import dorvaza.olap.mdm.MdmMessageException;
import dorvaza.olap.mdm.ObjectInfo;
import dorvaza.olap.mdm.ResourceInfo;
import dorvaza.olap.mdm.SName;
import dorvaza.olap.mdm.SNameException;
import dorvaza.util.DPT;
import dorvaza.util.ExtendedURL;
import dorvaza.util.I18N;
import dorvaza.util.Iterator;
import dorvaza.util.env.AccessReq;
import dorvaza.util.log.Log;
import dorvaza.util.storage.RepositoryResolver;
import dorvaza.util.storage.StorageException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InvalidClassException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.rmi.ConnectException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.UnknownHostException;
import java.util.Vector;

import javax.swing.JFrame;

/**
 * Esta clase resuelve un objeto nombre (SName), transformando éste en una URL envuelta en un Vector.
 * La resolución consiste en determinar el protocolo y fuente adecuados (son módulos que se
 * pueden registrar en la clase. Luego, de acuerdo con el contexto (usuario y sus
 * privilegios) a través de las fuentes de datos y de contenidos obtiene el contenido de la URL.
 *
 */
public class Resolver
{
	/**
	 * OTP_PROTOCOL is registered with ExtendedURL in the static initializer below, and makeLocal
	 * maps it to file.
	 */
	public static String FILE_PROTOCOL="file", FTP_PROTOCOL="ftp", OTP_PROTOCOL="otp";

	/**
	 * Capacity of sources: add(DataSource) stores at sourcesCount without a bounds check, so a
	 * fourth registration throws ArrayIndexOutOfBoundsException.
	 */
	public static final int MAX_DATA_SOURCES = 3;
	public static final boolean DEBUG = false;

	/**
	 * Created on first use by getLocalPrivileges and reused by every overload that takes no
	 * AccessReq.
	 */
	protected AccessReq localPrivileges = null;
	protected URLFilter urlFilter = null;
   	protected DnUrlMapping dnUrlMapping = null;
   	protected DnUpdater dnUpdater = null;
	/**
	 * Static, so setFrame on any Resolver changes the frame that every instance returns.
	 */
	protected static javax.swing.JFrame frame;
	/**
	 * Only the first sourcesCount slots are filled, in registration order, and getSourceFor scans
	 * them in that order.
	 */
	protected DataSource[] sources = null;
	protected int sourcesCount = 0;
	protected static I18N i18n = new I18N("dorvaza.olap.mdserver.msg.clientException");


	public Resolver()
	{
		urlFilter = null;
	 	dnUrlMapping = null;
	   	dnUpdater = null;
		sources = new DataSource[MAX_DATA_SOURCES];
		sourcesCount = 0;
	}

	/**
	 * Registration order matters: when several sources support the same protocol, getSourceFor
	 * returns the earliest one.
	 */
	public void add( DataSource s )
	{
		sources[sourcesCount++] = s;
	}

	public void add( URLFilter f )
	{
		urlFilter = f;
	}

	public void add( DnUrlMapping dnMap )
	{
		dnUrlMapping = dnMap;
	}

	/**
	 * Sets the updater that updateEntry delegates to.
	 */
	public void add( DnUpdater dnUp )
	{
		dnUpdater = dnUp;
	}



	/**
	 * Produces the URL list that UrlIterator walks. Example: a name with an empty DName and URL
	 * "file:/cubes/sales" yields a one-element Vector holding that string. A name with a DName, or
	 * with no URL, goes to dnUrlMapping, and null comes back when no mapping is set, which makes
	 * the iterator report no URLs. When there is no DName, checkURL runs first and can throw
	 * SNameException.
	 */
	public java.util.Vector resolve( SName name )  throws SNameException
    {
		String dName = name.getDName();
		Vector res;
		String url = name.getURL();

		// An empty DName counts as absent, so only the URL decides the branch.
		dName = dName != null && !dName.equals("") ? dName : null;

		if( dName != null || checkURL( url ) == null )
		{
			if (dnUrlMapping != null)
				return dnUrlMapping.resolve( name.getDName() );
			else
				return null;
		}
		else
		{
			res = new Vector();
			res.addElement(url);
			return res;
		}
	}

	public boolean exists( SName name )
	{
		return exists( getLocalPrivileges(), name );
	}

	/**
	 * Tries each resolved URL in order and returns true at the first source that reports the name.
	 * The catch lies outside the loop, so the first exception from any source ends the whole
	 * search with false instead of moving on to the next URL.
	 */
	public boolean exists( AccessReq privileges, SName name )
	{
		Resolver.UrlIterator urlIt = new Resolver.UrlIterator(this, name);
		boolean ok = false;
		try
		{
			while( urlIt.next() )
			{
				ok = urlIt.source.exists( privileges, name );

				if (ok)
					break;

			// Reached only when the current source answered false.
			Log.error( "Skipping source \""+urlIt.source.getName() + "\" for \"" + urlIt.url + "\"." );
			}
		}
		catch (Throwable e)
		{
			Log.error( "Resolver: Skipping source: "+name+". Exception: "+e);
			if (ContextUtils.getOption("debug") != null){
				e.printStackTrace();
			}

		}
		return ok;
	}

	public ResourceInfo getInfo( SName name ) throws MdmException, IOException, ClassNotFoundException
	{
		return getInfo( getLocalPrivileges(), name );
	}

	/**
	 * Unlike exists, the catch is inside the loop, so an exception from one URL only moves on to
	 * the next, and a null info does the same. If no URL yields info, the last exception is
	 * converted and thrown. With no resolved URLs lastEx stays null, and getException produces the
	 * generic unable-to-open message.
	 */
	public ResourceInfo getInfo( AccessReq privileges, SName name ) throws MdmException, IOException, ClassNotFoundException
	{
		Resolver.UrlIterator urlIt = new Resolver.UrlIterator(this, name);
		ResourceInfo info;
		Throwable lastEx = null;

  		while( urlIt.next() )
		{
			try
			{
				info = urlIt.source.getInfo( privileges, name );

				if (info == null) {
					Log.error("Skipping source \""+urlIt.source.getName() + "\" for \"" + urlIt.url + "\".");

				} else {
					// Stamps the caller's SName on the info. By this point the iterator has
					// already set that SName's URL to the URL that succeeded.
					if (info instanceof ObjectInfo)
						((ObjectInfo)info).setSName(name);
					return info;
				}
			}
			catch (Throwable e)
			{
				Log.error( "Resolver: Skipping source: "+name+". Exception: "+e);
				lastEx = e;

				if (ContextUtils.getOption("debug") != null)
					e.printStackTrace();

			}
		}

		MdmException ex = getException(lastEx, name);
		Log.error(ex.getMessage());

		throw ex;
	}

	public Object lookup( SName name ) throws MdmException, IOException, ClassNotFoundException
	{
		return lookup( getLocalPrivileges(), name );
	}

	/**
	 * Uses the same ordered fallback as getInfo but logs skips only at trace level. When nothing
	 * was returned and no exception occurred, for example when resolve gave no URLs or every
	 * source returned null, a plain MdmException is thrown instead of a converted one.
	 */
	public Object lookup( AccessReq privileges, SName name ) throws MdmException, IOException, ClassNotFoundException
	{
		Resolver.UrlIterator urlIt = new Resolver.UrlIterator(this, name);
		Object obj;
		Throwable lastEx = null;

  		while( urlIt.next() )
		{
			try
			{
				obj = urlIt.source.lookup( privileges, name );

				if (obj == null) {
					Log.trace("Skipping source \""+urlIt.source.getName() + "\" for \"" + urlIt.url + "\".");
					continue;
				}

				return obj;
			}
			catch (Throwable e)
			{
				Log.trace( "Skipping source due to Exception \""+e.toString()+"\" using \""+urlIt.source.getName() + "\" for \"" + urlIt.url + "\".");
				lastEx = e;
			}
		}

		if (lastEx != null)
			throw getException(lastEx, name);
		else
			throw new MdmException("Unable to open the object");
	}

	/**
	 * Stores only at the element's own URL, after the URLFilter, and never consults dnUrlMapping.
	 * The first registered source that supports that protocol receives the element. Any Throwable,
	 * including one from an empty URL or from a protocol with no source, is rethrown through
	 * getException.
	 */
	public void store( AccessReq privileges, InfoElement element ) throws IOException, O3Exception
	{
		// The element's info must be an ObjectInfo carrying an SName. Otherwise the casts fail
		// here, before the try, and the exception escapes unconverted.
		SName sName = (SName) ( (ObjectInfo) element.getInfo() ).getSName();

		try
		{
			String url = sName.getURL();
			if (urlFilter != null)
				url = urlFilter.resolve(url);

			( getSourceFor( checkURL(url) ) ).store( privileges, element );
		}
		catch (Throwable e)
		{
			throw getException(e,sName);
		}
	}

	public void store( InfoElement element ) throws IOException, O3Exception
	{
		store( getLocalPrivileges(), element );
	}

	/**
	 * Acts only on the source of the first resolved URL. When resolve yields nothing, source stays
	 * null and the resulting exception is converted by getException.
	 */
	public void remove( AccessReq privileges, SName sName ) throws IOException, O3Exception
	{
		try
		{
			Resolver.UrlIterator urlIt = new Resolver.UrlIterator(this, sName);
			urlIt.next();

			( urlIt.source ).remove( privileges, sName );
		}
		catch (Throwable e)
		{
			throw getException(e,sName);
		}
	}

	/**
	 * Does nothing when no DnUpdater has been added.
	 */
	public void updateEntry( ObjectInfo info )
	{
		if (dnUpdater != null)
	 		dnUpdater.updateEntry( info );
	}

	public JFrame getFrame()
	{
		return frame;
	}

	public void setFrame(JFrame frm)
	{
		frame = frm;
	}

	/***********************************************************************************************
	 *
	 * Interface Protected
	 *
	 ***********************************************************************************************/

	public static ExtendedURL makeLocal( ExtendedURL url )
	{
		try
		{
			// Rebuilds an otp URL as a file URL with an empty host and the same url.getFile().
			// Other protocols, and URLs that cannot be rebuilt, are returned unchanged.
			if (OTP_PROTOCOL.equals(url.getProtocol())) {
				return new ExtendedURL( "file", "", url.getFile() );
			} else {
				return url;
			}
		}
		catch (MalformedURLException e) {
			return url;
		}
	}

	/**
	 * Returns the earliest registered source whose supports accepts the URL's protocol, or null
	 * when none does. url must be non-null, and checkURL returns null for an empty string.
	 */
	protected DataSource getSourceFor( ExtendedURL url )
	{
		DataSource source = null;
		String protocol = url.getProtocol();

		for( int i = 0; i < sourcesCount; i++ )
		{
      		if ( sources[i].supports( protocol ) )
			{
				source = sources[i];
				break;
			}
		}

		return source;
	}

	/**
	 * Lazily builds an AccessReq with both arguments null and caches it for this instance.
	 */
	protected AccessReq getLocalPrivileges()
	{
		if (localPrivileges == null)
			localPrivileges = new AccessReq( null, null );

		return localPrivileges;
	}


	/***********************************************************************************************
	 *
	 * Utilitarios
	 *
	 ***********************************************************************************************/

	protected static ExtendedURL checkURL(String sURL) throws SNameException
	{
		// Returns null for a null or empty string, which resolve treats as having no URL.
		// Otherwise the string must parse as an ExtendedURL, and its file part, as
		// RepositoryResolver.getFile reports it, must be neither empty nor "/". Failing either
		// test throws SNameException carrying the original string.
		if (sURL == null || sURL.equals(""))
    		return null;

		ExtendedURL url = null;
		String file;

		try
		{
			url = new ExtendedURL(sURL);
		}
		catch (MalformedURLException e)
		{
			throw new SNameException( sURL );
		}

		file = RepositoryResolver.getFile( url );

		if (file.equals("") || file.equals("/"))
		{
			throw new SNameException( sURL );
		}

		return url;
	}

	/**
	 * Cursor over the URLs that resolve returns. After each successful next, the public fields
	 * urlString, url, name, templateCubeName and source describe the current entry, and the shared
	 * SName's URL has been overwritten with urlString.
	 */
	public static class UrlIterator implements Iterator
	{
		public String urlString;
		public String name;
		public String templateCubeName;
		public ExtendedURL url;
		public DataSource source;

		private Resolver resolver;
		private SName sName;
		private int index;
		private int count;
		private Vector urls;

		protected int status;

		public UrlIterator( Resolver res, SName sN )
		{
			resolver = res;
			sName = sN;
			status = 0; // 0: sin inicializar;  1: en progreso;
			// 2: acabo
			name = null;
		}

		public boolean next() throws SNameException
		{
			String url;

			switch( status )
			{
			case 0 :

		 		// Resolution is deferred to the first next call, so an SNameException from resolve
		 		// surfaces here rather than in the constructor.
		 		urls = resolver.resolve( sName );

				if (urls == null)
				{
					status = 2;
					return false;
				}

				// Starts at -1 so that the increment below yields 0 for the first element.
				index = -1;
				count = urls.size();
				break;
			case 1 :

				break;
			case 2 :

				// Falls through to case 3; once finished, every further call returns false.
				status = 3;
			case 3 :

				return false;

			default:
				DPT.abnormal();
				break;
			}

			if( ++index < count )
			{
				url = (String)urls.elementAt(index);
				// The filter is applied per URL, so the source, the SName and the parsed url all
				// see the filtered string.
				urlString = resolver.urlFilter != null? resolver.urlFilter.resolve(url) : url;
				sName.setURL( urlString );
				this.url = Resolver.checkURL( urlString );
				name = RepositoryResolver.getFile( this.url );
				templateCubeName = RepositoryResolver.getPath( this.url );
				// May be null when no registered source supports the protocol; callers then fail
				// when they dereference it.
				source = resolver.getSourceFor(this.url);
				status = 1;
				return true;
			}

			status = 2;
			return false;
		}

        public Object actual()
        {
        	return urlString;
        }

		/**
		 * Rewinds to the first URL without calling resolve again. It has an effect only after next
		 * has loaded a list; before that, or with a null list, it does nothing.
		 */
		public void reset()
		{
			if (urls != null && (status == 2 || status == 1))
			{
				status = 1;
	      		index = -1;
			}
		}

	} // class UrlIterator

	private static String[] defaultContentHandlerClasses = {
		"dorvaza.olap.mdclient.O3ViewContentHandler"
	};

	/**
	 * Declared with its initializer before the static block, so the null assignment runs first and
	 * the handlers added by initContentHandlers are kept. Placing this declaration after the block
	 * would wipe them.
	 */
	private static Vector contentHandlers = null;
	static{
		initContentHandlers();
		ExtendedURL.addProtocol(OTP_PROTOCOL);
	}

	/**
	 * Creates the Vector on first use, and skips null and any handler already present by equals.
	 */
	public synchronized static void addContentHandler( ContentHandler ch ) {
		if (contentHandlers == null)
			contentHandlers = new Vector();

		if (ch != null && !contentHandlers.contains(ch)){
			contentHandlers.addElement(ch);
		}
	}

	public synchronized static void removeContentHandler( ContentHandler ch ) {
		if (ch != null && contentHandlers != null){
			contentHandlers.removeElement(ch);
		}
	}
	
	/**
	 * Returns the first handler, in registration order, whose supports accepts the name, or null
	 * if none does. It takes the schema SName type, not the mdm SName used elsewhere in this
	 * class.
	 */
	public synchronized static ContentHandler getContentHandler( dorvaza.o3.schema.SName sName )
	{
		ContentHandler ch;
		int count = contentHandlers == null? 0 : contentHandlers.size();
		
		for (int i=0; i<count; i++) {
			ch = (ContentHandler)contentHandlers.elementAt(i);
			if (ch.supports(sName))
				return ch;
		}
		return null;
	}

	/**
	 * Instantiates each default class by name through its no-argument constructor and registers
	 * it. A class that is missing or fails to construct is logged and skipped, so loading Resolver
	 * does not fail here.
	 */
	static synchronized void initContentHandlers()
	{
		ContentHandler ch;
		int count = defaultContentHandlerClasses == null? 0 :
			defaultContentHandlerClasses.length;

		for (int i=0; i<count; i++) {
			try {
				ch = (ContentHandler)Class.forName(defaultContentHandlerClasses[i]).newInstance();
				addContentHandler( ch );
				Log.debug( "ContentHandler '" + defaultContentHandlerClasses[i] + "' instantiation Ok" );
			} catch (ClassNotFoundException e) {
				Log.error( "ContentHandler class not found: " +
					defaultContentHandlerClasses[i] );
			} catch (Exception e) {
				Log.error( "ContentHandler instantiation failed: " +
					defaultContentHandlerClasses[i] +". Exception: "+e );
				Log.debug(e);
			}
		}

	} // initContentHandlers()

  	/**
   	* procesa excepciones. Hay que pasarles sName, porque el mensaje
   	* de algunas excepciones usa la URL del nombre
   	*/

	public static MdmException getException(Throwable e, SName sName)
	{
		// Used by the notEnoughSpace message; after a UrlIterator pass, this is the last URL
		// tried.
		String name = sName.getURL();
		String msg=null;

		Log.debug("RECEIVED EXCEPTION: "+e);

		if (e != null)
		{
			Log.debug(e);

			// An O3Exception is replaced by its original cause when it has one, and a
			// RemoteException cause is further replaced by its detail.
			if (e instanceof O3Exception)
			{
				Throwable rootEx = ((O3Exception)e).getOriginal();
				if (rootEx != null)
				{
					e = rootEx;

					if (e instanceof RemoteException)
					{
						RemoteException re = (RemoteException)e;

						if (re.detail != null)
							e = re.detail;
					}
				}
			}
			else if (e instanceof RemoteException)
			{
				// Unwraps up to two RemoteException layers, then prefers an O3Exception's original
				// cause, or the O3Exception itself when it has none. Example: a RemoteException
				// whose detail is an O3Exception wrapping FileNotFoundException("a.cub") ends with
				// e set to that FileNotFoundException, which gives the fileNotFound message with
				// "a.cub".
				RemoteException re = (RemoteException)e;
				Throwable detail = re.detail;

				if (detail instanceof RemoteException)
					detail = ((RemoteException)detail).detail;

				if (detail != null)
				{
					Throwable rootException = null;

					if(detail instanceof O3Exception)
					{
						O3Exception o3Exception = (O3Exception)detail;
						rootException = o3Exception.getOriginal(); //Obtiene la excepcion original que causo este error
						if (rootException == null)
							rootException = o3Exception;
					}
					else
					{
						if( detail instanceof ServerException )
							rootException = detail;
					}

					if (rootException != null)
						detail = rootException;
					e = detail;
				}
			}

			// Encontrar la etiqueta para el error

			String etMsg = e.getMessage();

			// Order matters. The java.rmi UnknownHostException and ConnectException extend
			// RemoteException, the java.net exceptions and FileNotFoundException extend
			// IOException, and SecurityException extends RuntimeException. Each must therefore be
			// tested before its general branch.
			if (e instanceof SNameException)
			{
				msg = i18n.getString("ClientResolver.malformedName", etMsg);
			}
			else if (e instanceof MdmMessageException)
			{
				msg = i18n.getString("ClientResolver.notEnoughSpace", name);
			}
			else if (e instanceof O3Exception)
			{
				msg = etMsg;
			}
			else if (e instanceof ServerException)
			{
				msg = etMsg;
			}
			else if (e instanceof UnknownHostException)
			{
				msg = i18n.getString("ClientResolver.unknownHostException");
			}
			else if( e instanceof ConnectException )
			{
				msg = i18n.getString("ClientResolver.notConnect");
			}
			else if( e instanceof java.net.UnknownHostException )
			{
				msg = i18n.getString("ClientResolver.unknownHost", etMsg);
			}
			else if( e instanceof NoRouteToHostException )
			{
				msg = i18n.getString("ClientResolver.noRoute", etMsg);
			}
			else if (e instanceof java.net.ConnectException)
			{
				msg = i18n.getString("ClientResolver.connectionRefused");
			}
			else if (e instanceof NotBoundException)
			{
				msg = i18n.getString("ClientResolver.serverNotStarted");
			}
			else if (e instanceof RemoteException)
			{
				msg = i18n.getString("ClientResolver.notConnectO3Server", OlapApp.NAME);
			}
			else if (e instanceof FileNotFoundException)
			{
				msg = i18n.getString("ClientResolver.fileNotFound", etMsg);
			}
			else if (e instanceof StorageException)
		    {
		    	if (etMsg != null)
	      			msg = i18n.getString("ClientResolver.errorIOMsg", etMsg);
		    	else
	   	   			msg = i18n.getString("ClientResolver.errorIO");
	  		}
			else if (e instanceof IOException)
			{
				if (e instanceof InvalidClassException)
				{
					msg = i18n.getString("ClientResolver.incompatibilityOfVersions");
				}
				else
				{
					if (etMsg != null)
						msg = i18n.getString("ClientResolver.errorIOMsg", etMsg );
			    	else
		   	   			msg = i18n.getString("ClientResolver.errorIO");
				}
	 		}
			else if (e instanceof SecurityException)
		   	{
				if (etMsg != null)
					msg = i18n.getString("ClientResolver.securityExceptionArg", etMsg);
				else
		    		msg = i18n.getString("ClientResolver.securityException");
		 	}
			else if (e instanceof RuntimeException)
			{
				if (e instanceof java.lang.ClassCastException){
					msg = i18n.getString( "ClientResolver.possibleIncompatibleVersion" );
				} else {
		    		msg = i18n.getString("ClientResolver.unableOpenRuntime");
	    		}
			}
			else if (e instanceof Error){
				if (e instanceof OutOfMemoryError){
					msg = "Out of memory";
				} else {
					msg = i18n.getString("ClientResolver.unableOpenInternal");
				}
			}
		}

		// Reached for a null throwable or for a type that no branch handles, such as a checked
		// exception outside these families.
		if (msg == null)
			msg = i18n.getString("ClientResolver.unableOpenUnknown");

		// The cause is the unwrapped throwable, which is not necessarily the one passed in.
		return new MdmException(msg, e);

	} // getException()

}
