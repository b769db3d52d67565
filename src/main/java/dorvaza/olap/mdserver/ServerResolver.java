/*
 * Resolves symbolic names (SName) to file URLs under a server root directory and forwards
 * repository operations (exists, getInfo, lookup, store, remove) to one RepositorySource on the
 * resolved name. A UrlIterator yields candidate URLs for a name. resolveSName prefers the URL from
 * the O3ServerConfig cube entry for the first candidate's name and otherwise maps the candidate
 * onto the local root. getCube tries each candidate in turn until a cube opens. The root directory
 * is found and created lazily on first use and kept in a static field shared by all callers.
 */
package dorvaza.olap.mdserver;

import com.dorvaza.app.ContextUtils;

import dorvaza.o3.schema.O3Exception;
import dorvaza.olap.mdm.Cube2;
import dorvaza.olap.mdm.InfoElement;
import dorvaza.olap.mdm.MdmException;
import dorvaza.olap.mdm.MdmMessageException;
import dorvaza.olap.mdm.ObjectInfo;
import dorvaza.olap.mdm.ResourceInfo;
import dorvaza.olap.mdm.SName;
import dorvaza.olap.mdm.SNameException;
import dorvaza.olap.mdserver.config.CubeVO;
import dorvaza.olap.mdserver.config.O3ServerConfig;
import dorvaza.util.Constants;
import dorvaza.util.ExtendedURL;
import dorvaza.util.env.AccessReq;
import dorvaza.util.log.Log;
import dorvaza.util.storage.RepositoryResolver;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;

public class ServerResolver extends Resolver {

  /**
   * Built with three true flags and wrapped by repositorySource, which the constructor registers
   * as this resolver's only added source.
   */
  protected RepositoryResolver repositoryResolver =
    new RepositoryResolver(true,true,true);
  protected RepositorySource repositorySource =
    new RepositorySource(repositoryResolver);
  /**
   * Must be set through setO3ServerConfig before resolving a name that has a source name, because
   * resolveSName dereferences it.
   */
  protected O3ServerConfig config;
  /**
   * Filled once by getRootDirectory and reused on every later call.
   */
  protected static File rootDirectory;

  private ServerResolver() {
    super();
    add(repositorySource);
  }

  /**
   * Returns a singleton instance of a ServerResolver
   */
  private static ServerResolver instance = null;

  /**
   * Lazily creates the single instance on first call; later calls return that same object.
   */
  public static ServerResolver getInstance() {
    if (instance == null) instance = new ServerResolver();
    return instance;
  }


  public Cube2 getCube(AccessReq accessReq, SName in)
      throws MdmException {
    return getCube(accessReq, new UrlIterator(this, in));
  }

  /**
   * Tries every candidate URL from the iterator, made local, and returns the first cube that
   * opens; a failed attempt stores its exception and moves on to the next URL.
   */
  public Cube2 getCube(AccessReq accessReq,
                      UrlIterator it)
      throws MdmException {

    Cube2 c = null;
    String sourceURL;
    // Resetting lets a caller pass an iterator that was already advanced, so iteration always
    // starts from the first candidate.
    it.reset();
    Exception e = null;

    while(it.next()){
      sourceURL = makeLocal(it.url).toExternalForm();

      try {
        c = Cube2.openCube(accessReq, sourceURL);

      }
      catch (Exception ex) {
        e = ex;
      }
      if (c != null) return c;

      Log.trace("ServerResolver.getCube: Skipping source \"" +
                                       sourceURL + "\" for \"" +
                                       it.urlString + "\".");
    }
    Log.warning("ServerResolver.getCube: Cannot access \"" +
                                       it.url + "\".");
    // Only the exception from the last failed candidate is reported: an MdmException is rethrown
    // as is, anything else is wrapped, and MdmMessageException is not logged at debug level.
    if (e != null) {
      if (!(e instanceof MdmMessageException)) Log.debug(e);
      if (e instanceof MdmException) {
        throw (MdmException)e;
      }
      throw new MdmException(e);
    }
    else throw new MdmException("Unable to open the cube (Unknown exception)");
  }


  public void setO3ServerConfig(O3ServerConfig config){
    this.config = config;
  }


  /**
   * Unlike the iterator form, a failure is logged and turns into a null return, so callers must
   * check for null.
   */
  public Cube2 getCube(AccessReq mf, String sourceURL) {
    Cube2 c = null;
    try {
      c = Cube2.openCube(mf, sourceURL);
    }
    catch (Exception e) {
      Log.warning("ServerResolver.getCube: Cannot access \"" + sourceURL +
                         "\".");
      return null;
    }

    return c;
  }

  /**
   * Returns false on any exception rather than propagating it, so a resolution error looks the
   * same as a missing object.
   */
  public boolean exists(AccessReq accessReq, SName name) {
    try {
      int sourceType=-1;
      String url;
      // a view name is mapped to the SName under which the view is stored
      if(OTPSource.isViewSName(name)){
        ExtendedURL eURL = new ExtendedURL(name.getURL());
        url = OTPSource.getCubeName(eURL);
        String viewName = OTPSource.getViewName(name);
        String user = eURL.getRef();
        // The URL reference picks the owner of the view: empty means the caller's own view (type
        // 1, owner is the login), "_public" gives type 0, and any other value names another user's
        // view (type 2).
        if(user==null||user.length()==0){
          sourceType=1;
          user = accessReq.getLogin();
        }
        else{
          if("_public".equals(user)){
            sourceType=0;
          }
          else{
            sourceType=2;
          }
        }
        name = StorageService.getViewSName(url,user,sourceType,viewName);
      }
      return repositorySource.exists(accessReq, resolveSName(name));

    }catch(Exception e){
      Log.debug(e);
    }
    return false;

  }

  public ResourceInfo getInfo(AccessReq accessReq, SName name)
      throws MdmException, IOException, ClassNotFoundException {
    return repositorySource.getInfo(accessReq, resolveSName(name));
  }

  /**
   * Uses only the first candidate URL made local and skips the cube mapping from the config that
   * resolveSName applies.
   */
  public ResourceInfo getLocalInfo(AccessReq accessReq, SName n)
      throws MdmException, IOException, ClassNotFoundException {
    UrlIterator it = new UrlIterator(this, n);
    it.reset();
    it.next();
    ExtendedURL url = makeLocal(it.url);
    return repositorySource.getInfo(accessReq, new SName(null,url.toExternalForm()));
  }


  public Object lookup(AccessReq accessReq, SName name) throws
      MdmException, IOException, ClassNotFoundException {
    return repositorySource.lookup(accessReq, resolveSName(name));
  }

  public void store(AccessReq accessReq, InfoElement v) throws
      IOException, MdmException {
    // The cast assumes every stored element carries an ObjectInfo.
    ObjectInfo info = (ObjectInfo) v.getInfo();
    // Por la resolución necesito el nombre...
    SName newName = resolveSName(
        (SName) info.getSName(),
        true);
    // The resolved name is written back into the info, so the stored object and later lookups
    // share the same local name.
    info.setSName(newName);
    repositorySource.store(accessReq, v);
  }

  public void remove(AccessReq accessReq, SName name) throws IOException,
      MdmException {
    repositorySource.remove(accessReq, resolveSName(name));
  }


  protected SName resolveSName(SName n) throws SNameException, IOException {
    return resolveSName(n, false);
  }

  protected String getLocalFileName(SName n) throws SNameException {
    UrlIterator it = new UrlIterator(this, n);
    it.reset();
    it.next();
    ExtendedURL url = makeLocal(it.url);
    try {
      return RepositoryResolver.getFile(url.toExternalForm());
    }
    catch (MalformedURLException e) {
      throw new SNameException(n);
    }
  }

  /**
   * The config lookup uses the first candidate's name; if no CubeVO is found, the O3Exception is
   * only logged and the local path of that same candidate is used instead.
   */
  protected SName resolveSName(SName n, boolean create) throws SNameException, IOException {
    UrlIterator it = new UrlIterator(this, n);
    it.next();
    String url = null;
    CubeVO cubeVO = null;
    String sourceName = it.name;
    if(sourceName != null){
      try{
        cubeVO = config.getCubeInfo(sourceName);
      }
      catch(O3Exception e){
         Log.debug(new StringBuffer().append("CubeInfo not found for url: ").append(sourceName).toString());
      }
    }
    if(cubeVO != null){
      url = cubeVO.getURL();
    }
    else{
      url = localUrlFor(it.url, create).toExternalForm();
    }
    return new SName(null,url);
  }

  static final ExtendedURL localUrlFor(ExtendedURL url, boolean create)
      throws IOException {
    try {
      // Rejects paths that leave the root; with create, missing parent folders are made before the
      // file URL is built with an empty host.
      String newUrlFile = getLocalPathFor(url.getFile());
      if (create) ensurePath(newUrlFile);
      return new ExtendedURL("file","",newUrlFile);
    }
    catch (MalformedURLException e) {
      throw new RuntimeException(e.toString());
    }
  }

  /**
   * Resolves a path against the server root and refuses it unless its canonical form is the root
   * itself or lies under it. Example: with root /srv/server, "a/../b" gives /srv/server/b and
   * passes, "../x" gives /srv/x and throws, and /srv/serverX fails because the compared prefix
   * ends with the separator.
   */
  public static final String getLocalPathFor(String file) throws IOException {
    File rootDir = getRootDirectory();
    File localFile = new File(rootDir,file);

    String rootPath = rootDir.getCanonicalPath();
    String localPath = localFile.getCanonicalPath();
    String rootPrefix = rootPath.endsWith(File.separator) ?
        rootPath : rootPath + File.separator;
    if (!localPath.equals(rootPath) && !localPath.startsWith(rootPrefix)) {
      throw new IOException("Path outside of the server root directory: " + file);
    }

    // Returns the absolute path, not the canonical one, so any ".." segments that passed the check
    // stay in the text.
    return localFile.getAbsolutePath();
  }

  public static final void ensurePath(String newPath) throws IOException {
    String separator = Constants.FILE_SEPARATOR;
    // Turns '/' into the platform separator so a URL-style path gives the right parent folder;
    // mkdirs creates every missing level.
    newPath = newPath.replace('/',separator.charAt(0));
    String parent = (new File(newPath)).getParent();
    File dir = new File(parent);
    if (!dir.exists())
      dir.mkdirs();
  }

  static final String SERVER_DIR_NAME = "server";

  /**
   * On first call finds the "server" folder through ContextUtils and creates it with a single
   * mkdir, so its parent must already exist; an existing plain file with that name raises an
   * IOException.
   */
  private static final File getRootDirectory() throws IOException {
    if (rootDirectory == null) {
      String path = ContextUtils.getFullPath(SERVER_DIR_NAME);
      rootDirectory = new File(path);
      if (!rootDirectory.exists()) {
        Log.warning("Server root directory not found, creating " + path);
        if (!rootDirectory.mkdir()) {
          Log.error("Unable to create the root directory");
          throw new IOException("Server Error: Unable to create "+path);
        }
        Log.notice("Root directory created ok");
      }
      else if (!rootDirectory.isDirectory()) {
        throw new IOException("Server Error: Unable to create "+path);

      }
    }
    return rootDirectory;
  }

}
