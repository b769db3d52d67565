/*
 * Finds and opens hypercubes through two sources that are added to every instance: a
 * RepositorySource and an OTPSource, both held in static fields. getHyperCube walks the URL and
 * source pairs from UrlIterator until one returns a cube, keeping the most recent failure. After
 * success it checks that no dimension is empty and, in demo mode, checks the cube code. If every
 * source fails, the kept failure becomes the MdmException that is thrown. Each constructed
 * resolver registers with the shared otpSource, and close unregisters it.
 */
package dorvaza.olap.mdclient;

import dorvaza.o3.schema.Dimension;
import dorvaza.o3.schema.Metadata;
import dorvaza.o3.schema.O3Exception;
import dorvaza.olap.app.VersionInfo;
import dorvaza.olap.app.license.InvalidCubeException;
import dorvaza.olap.mdm.MdmException;
import dorvaza.olap.mdm.SName;
import dorvaza.olap.mdm.SNameException;
import dorvaza.olap.mdserver.HyperCube;
import dorvaza.olap.mdserver.OTPSource;
import dorvaza.olap.mdserver.RepositorySource;
import dorvaza.olap.mdserver.Resolver;
import dorvaza.olap.mdserver.rules.UsersViewsInfo;
import dorvaza.util.env.AccessReq;
import dorvaza.util.env.AccessReqGUI;
import dorvaza.util.log.Log;
import dorvaza.util.storage.RepositoryResolver;

import java.rmi.RemoteException;

public class ClientResolver extends Resolver {
    /**
     * Static, so one repository resolver and source serve every ClientResolver in the process.
     */
    protected static RepositoryResolver repositoryResolver = new RepositoryResolver(true,true,true);
    protected static OTPSource otpSource;
    protected static RepositorySource repositorySource = new RepositorySource(repositoryResolver);

    public static final boolean DEBUG = false;

    static {
        otpSource = new OTPSource();
    }
  
  /**
   * this() runs first, so source registration happens before the privileges are set.
   */
  public ClientResolver(AccessReqGUI res){ this(); localPrivileges=res; }
  
  public ClientResolver() { 
    otpSource.registerClient();    
    add(repositorySource);
    add(otpSource);
    }
  
  public HyperCube getHyperCube(SName s) throws MdmException, InvalidCubeException {    
    return getHyperCube(s,true);
  }
  
  public HyperCube getHyperCube(SName s, boolean getMetadata) throws MdmException, InvalidCubeException {
    Throwable exception = null;
    HyperCube hc = null;
    try {
      // The first source that returns a non-null cube ends the loop.
      for (UrlIterator i = new Resolver.UrlIterator(this, s); i.next();) {
        try {
          hc = i.source.getHyperCube(getLocalPrivileges(), s, getMetadata);
        } catch (MdmException e) {
        	// For a RemoteException the server-side detail, when present, becomes the reported
        	// cause instead of the wrapper.
        	Throwable t = e.getOriginal();
        	if (t instanceof RemoteException) {
        		RemoteException rt = (RemoteException)t;
        		exception = (rt.detail!=null) ? rt.detail : rt;
        		Log.debug("Remote Exception received: "+e);
        	}
        	else
        		exception = (t!=null) ? t : e;
          	
          // Each failure leaves hc null so the next source is tried, and exception keeps only the
          // latest failure.
          hc = null;
	      } catch (Throwable e) {
	        exception = e;
	        hc = null;
        }
	
        if (hc != null)
          break;
        else {
          Log.trace("ClientResolver.getHyperCube: Skipping source \"" + i.source.getName() + "\" for \"" +
                    i.url + "\".");
        }
      } //end for
    } catch (SNameException e){
      // An SNameException while iterating stops the search and becomes the reported cause.
      exception = e;
    }
    
    if (hc != null) {
      Metadata md=hc.getCube().getMetadata();
      // The dimension check runs only when metadata was requested. A dimension whose main root has
      // no children makes the load fail with a localized message.
      if(getMetadata){
      int dimCount=md.getDimensionsCount();
	      for (int d = 0; d < dimCount; d++) {
	        Dimension dime = md.getDimension(d);
	        if (dime.getMainRoot().getChildsCount() == 0) {
	          throw new MdmException(i18n.getString("ClientResolver.emptyDimension", dime.getName()));
	        }
	      }
      }
      // In demo mode, a missing metadata object or a failed cube code check rejects the cube.
      if (VersionInfo.isDemo() && !(md != null && (md.checkCubeCode())))
        throw new InvalidCubeException();
      return hc;
    } else {
      Log.trace("ClientResolver.getCubeQuery: Cannot access \"" + s + "\".");
      MdmException e = getException(exception, s);
      Log.error(e.getMessage());
      throw e;
    }
  }
  
  /**
   * Rules status is asked only of otpSource, not the repository source. Any failure is logged and
   * rethrown as an O3Exception.
   */
  public UsersViewsInfo getRulesStatus(SName s) throws O3Exception {
    try {
	    return otpSource.getRulesStatus(getLocalPrivileges(), s);
    } catch (Exception e)  {
      Log.debug(e);
      O3Exception o = getException(e, s);
      Log.error(o.getMessage());
      throw o;
    }
  }
  
  public void close() {
    otpSource.unregisterClient();
    // Closes all OTP sources, not only this client's registration; closeAll does nothing while
    // another client is still registered.
    OTPSource.closeAll();
  }

  public void setLocalPrivileges(AccessReq access) {
    localPrivileges = access;
  }
  
  public void addRemoteListener(O3ServerListener listener) {
  	otpSource.addO3ServerListener(listener);
  }
  
  public void removeRemoteListener(O3ServerListener listener) {
  	otpSource.removeO3ServerListener(listener);
  }
}
