/*
 * Holds one portal user's connection to the OLAP server and turns source names into browsable cube
 * models. The constructor sets up the OTP client for the client manager's host and the given port.
 * A view session is fetched lazily on first need and then reused for listing sources and failed
 * rules. openSourceSession accepts either a cube or view name, or an "ons:" path looked up in the
 * HTTP session's ONS context; both routes end in openCubeViewModel, which resolves a view to its
 * cube, fetches the hypercube and wraps it. Binding into an HTTP session records that session and
 * creates the image repository, and unbinding calls close.
 */
package com.dorvaza.o3.portal.impl;

import com.dorvaza.app.IEnv;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GProgramModel;
import com.dorvaza.app.gclient.jdesktop.Application;
import com.dorvaza.app.gclient.jdesktop.ons.OnsContext;
import com.dorvaza.app.gclient.jdesktop.ons.OnsException;
import com.dorvaza.app.gclient.jdesktop.web.JDesktopWebUtils;
import com.dorvaza.cs.client.ClientManager;
import com.dorvaza.o3.portal.api.O3PortalException;
import com.dorvaza.o3.portal.api.O3PortalSession;
import com.dorvaza.o3.portal.api.O3PortalSourceSession;
import com.dorvaza.o3.portal.api.SourceInfo;
import com.dorvaza.web.image.ImageRepository;
import com.dorvaza.web.portal.servlet.DispatcherServletSession;

import dorvaza.o3.browser.BrowserCube;
import dorvaza.o3.browser.BrowserViewModel;
import dorvaza.o3.browser.CubeViewModel;
import dorvaza.o3.browser.O3View;
import dorvaza.o3.browser.impl.LocalO3Cube;
import dorvaza.olap.app.O3App;
import dorvaza.olap.mdm.MdmException;
import dorvaza.olap.mdm.SName;
import dorvaza.olap.mdserver.HyperCube;
import dorvaza.olap.mdserver.OTPSource;
import dorvaza.olap.mdserver.Resolver;
import dorvaza.olap.mdserver.StorageSession;
import dorvaza.olap.mdserver.rules.CubeDef;
import dorvaza.olap.mdserver.rules.CubeInfo;
import dorvaza.olap.mdserver.rules.CubesViewsInfo;
import dorvaza.olap.mdserver.rules.UserDef;
import dorvaza.olap.mdserver.rules.UsersViewsInfo;
import dorvaza.olap.mdserver.rules.ViewDef;
import dorvaza.olap.mdserver.rules.ViewSession;
import dorvaza.util.ExtendedURL;
import dorvaza.util.app.program.Commander;
import dorvaza.util.log.ILog;

import java.net.MalformedURLException;
import java.rmi.RemoteException;
import java.rmi.registry.Registry;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

public class O3PortalSessionImpl implements O3PortalSession, HttpSessionBindingListener {
    private IEnv context;
    private ILog log;
    private ClientManager clientManager;
    /**
     * OTP server port, used to build server URLs in openCubeViewModel and to check ONS cube URLs
     * in toSourceName.
     */
    private int port;
    private OTPSource otpSource;
    /**
     * Created lazily by getViewSession and closed in close; null until first needed.
     */
    private ViewSession viewSession;
    private ImageRepository imageRepository;
    /**
     * Set in valueBound and cleared in close; openOnsSource reads the ONS context and desktop
     * frame from it.
     */
    private HttpSession httpSession;

    
    public O3PortalSessionImpl(ClientManager cm, ILog log, IEnv env, int port) {
        this.clientManager = cm;
        this.log = log;
        this.context = env;
        this.port = port;
        otpSource = new OTPSource();
        // Initializes the OTP client at class level with the server host and port before any
        // lookup in openCubeViewModel.
        OTPSource.initializeClient(cm, cm.getServerHost(), port);
    }
    
    /**
     * Asks the remote client for the user's roles; a remote failure is logged at debug level and
     * rethrown as O3PortalException.
     */
    public String[] getRoleNames() throws O3PortalException {
        try {
            return clientManager.getClient().getRoles();
            
        } catch (RemoteException e) {
            String message = "Unable to get the user roles: " + e;
            log.debug(message, e);
            throw new O3PortalException(message, e);
        }
    }
    
    /**
     * Builds a flat list with one entry per cube, followed by that cube's private, role and public
     * views. Full names differ by group: for cube "sales" and view "q1", a private view is
     * "sales/q1", a view of role "mgr" is "sales/q1#mgr", and a public view is "sales/q1#_public".
     * A cube without view info contributes only its own entry.
     */
    public Iterator getSourcesInfo() throws O3PortalException {
        ViewSession viewSession = getViewSession();
        CubesViewsInfo cvi = null;
        try {
            cvi = viewSession.getAvailableViews();
        } catch (RemoteException e) {
            String message = "Unable to obtain the available views: " + e;
            log.debug(message, e);
            throw new O3PortalException(message, e);
        }
                
        int count = cvi.getCubeDefCount(); 
        List list = new ArrayList(count);
        for (int i = 0; i < count; i++) {
            CubeDef cd = cvi.getCubeDefAt(i);
            String cube = cd.getName();
            // Cube entries use the cube name as both name and full name, and have no owner and no
            // parent cube.
            SourceInfoImpl info = new SourceInfoImpl(SourceInfo.CUBE_TYPE, SourceInfo.PUBLIC_SECURITY_LEVEL, null, cube, cube, null, cd.getLastModifiedTime());
            list.add(info);
            UsersViewsInfo uvi = cd.getViewsInfo();
            if (uvi == null) continue;
            
            // private views
            int count2 = uvi.getUserDefCount(UsersViewsInfo.PRIVATE_GROUP);
            for (int j = 0; j < count2; j++) {
                UserDef userDef = uvi.getUserDefAt(j, UsersViewsInfo.PRIVATE_GROUP); 
                String userName = userDef.getName();
                ViewDef[] viewDefs = userDef.getViewDefs(); 
                for (int k = 0, kCount = viewDefs.length; k < kCount; k++) {
                    String viewName = viewDefs[k].getName();
                    String fullName = cube + "/" + viewName;
                    // The entry's date is the view's creation time in milliseconds, while cube
                    // entries use the cube's last-modified time.
                    long date = viewDefs[k].getCreationDate().getDate().getTime();
                    info = new SourceInfoImpl(
                        SourceInfo.VIEW_TYPE, SourceInfo.PRIVATE_SECURITY_LEVEL, userName, viewName, fullName, cube, date);
                    list.add(info);
                }
            }
            
            // protected views
            count2 = uvi.getUserDefCount(UsersViewsInfo.ROLES_GROUP);
            for (int j = 0; j < count2; j++) {
                UserDef userDef = uvi.getUserDefAt(j, UsersViewsInfo.ROLES_GROUP);
                ViewDef[] viewDefs = userDef.getViewDefs();
                String userName = userDef.getName();
                for (int k = 0, kCount = viewDefs.length; k < kCount; k++) {
                    String viewName = viewDefs[k].getName(); 
                    String fullName = cube + "/" + viewName + "#" + userName;
                    long date = viewDefs[k].getCreationDate().getDate().getTime();
                    info = new SourceInfoImpl (
                        SourceInfo.VIEW_TYPE, SourceInfo.ROLE_SECURITY_LEVEL, userName, viewName, fullName, cube, date);
                    list.add(info);
                }
            }
            
            // public views
            count2 = uvi.getUserDefCount(UsersViewsInfo.PUBLIC_GROUP);
            for (int p = 0; p < count2; p++) {
                UserDef userDef = uvi.getUserDefAt(p, UsersViewsInfo.PUBLIC_GROUP);
                ViewDef[] viewDefs = userDef.getViewDefs();
                for (int k = 0, kCount = viewDefs.length; k < kCount; k++) {
                    String viewName = viewDefs[k].getName();
                    // Public views carry no owner, so the fixed "#_public" suffix keeps their full
                    // names apart from private and role views of the same name.
                    String fullName = cube + "/" + viewName + "#" + "_public";
                    long date = viewDefs[k].getCreationDate().getDate().getTime();
                    info = new SourceInfoImpl(
                        SourceInfo.VIEW_TYPE, SourceInfo.PUBLIC_SECURITY_LEVEL, null, viewName, fullName, cube, date);
                    list.add(info);
                }
            }

        }
        return list.iterator();
    }
    
    public CubeInfo[] getUserFailedRules() throws O3PortalException {
        // Called for its side effect of filling the viewSession field, which the next line reads
        // directly.
        getViewSession();
        try {
            return viewSession.getUserFailedRules();
            
        } catch (RemoteException e) {
            log.debug(e);
            String message = "Exception getting userFailedRules: " + e;
            log.error(message);
            throw new O3PortalException(message, e);
        }
    }
    
    public O3PortalSourceSession openSourceSession(String source) throws O3PortalException {
        CubeViewModel cubeViewModel;
        // A source such as "ons:reports/a" loses its four-character prefix, so the ONS lookup uses
        // "reports/a"; any other source is treated as a cube or view name on this server.
        if (source.startsWith("ons:")) {
            cubeViewModel = openOnsSource(source.substring(4));
            
        } else {
            cubeViewModel = openCubeViewModel(source, null);
        }
        return new SourceSessionImpl(this, cubeViewModel);
    }
    
    /**
     * Closes the remote view session, logging a remote failure instead of throwing it, and then
     * clears the references this object holds.
     */
    public void close() {
        if (viewSession != null) {
            try {
                viewSession.close();
                
            } catch (RemoteException e) {
                log.debug("Exception closing viewSession: " + e, e);
            }
        }
        clientManager = null;
        otpSource = null;
        log = null;
        context = null;
        otpSource = null;
        viewSession = null;
        httpSession = null;
    }
    
    /**
     * Called by the servlet container when this object is stored as a session attribute; it
     * records the session and obtains the image repository for it.
     */
    public void valueBound(HttpSessionBindingEvent event) {
        httpSession = event.getSession();
        imageRepository = ImageRepository.getImageRepository(
            DispatcherServletSession.getInstance(httpSession), context);
        log.debug("O3PortalSession: ImageRepository instantiated: " + imageRepository);
    }

    /**
     * Removal from the HTTP session, including on session invalidation, releases server resources
     * through close.
     */
    public void valueUnbound(HttpSessionBindingEvent event) {
        close();
    }
    
    public StorageSession getStorageSession(String cubeUrl) throws O3PortalException {
        try {
            // The cube name is derived from the URL and the storage session is opened with
            // arguments for that cube; any failure, including a malformed URL, is wrapped in
            // O3PortalException.
            String cubeName = OTPSource.getCubeName(new ExtendedURL(cubeUrl));
            return (StorageSession) clientManager.getSession("Storage", O3App.getO3SessionArgs(cubeName));
            
        } catch (Exception e) {
          log.debug(e);
          String message = "Unable to get StorageSession: " + e;
          log.error(message);
          throw new O3PortalException(message, e);
        }
    }
    
    /**
     * Returns the cached view session or asks the client manager for a new "View" session; a
     * failed request leaves the field null, so a later call tries again.
     */
    private ViewSession getViewSession() throws O3PortalException {
        if (viewSession != null) return viewSession;
        
        try {
            viewSession = (ViewSession)clientManager.getSession("View", O3App.getO3SessionArgs());
             
        } catch (RemoteException e) {
            log.error("Unable to get ViewSession, RemoteException caught: " + e);
            log.debug(e);
            throw new O3PortalException("Unable to get a ViewSession: " + e, e);
        }
        return viewSession;
    }
    
    public ImageRepository getImageRepository() {
        return imageRepository;
    }
    
    public IEnv getContext() {
        return context;
    }
    
    public ILog getLog() {
        return log;
    }
    
    /**
     * Resolves sourceName against this server's base URL, so "cube/view" on host h and port p
     * becomes the OTP protocol followed by "://h:p/cube/view". A view name is looked up to get its
     * O3View and its cube URL; a cube name is used as is. The hypercube is then fetched and
     * wrapped in a local cube and a browser cube carrying its roles, plugins and resource
     * provider.
     */
    private CubeViewModel openCubeViewModel(String sourceName, O3View view) throws O3PortalException {
        log.debug("Opening source session for source " + sourceName);
        String o3Server = Resolver.OTP_PROTOCOL + "://" + clientManager.getServerHost() + ":" + port +"/";        
        SName sourceSName = new SName(null, o3Server + sourceName);
        SName cubeSName;
        String cubeName;
        // When sourceName names a view, the view passed in by the caller is replaced by the one
        // looked up here.
        if (OTPSource.isViewName(sourceName)) {
            try {
                log.notice("Source " + sourceName + " is a view, opening " + sourceSName.getURL());
                view = (O3View)otpSource.lookup(clientManager, sourceSName);
                cubeSName = new SName(null, view.getCubeURL());
                cubeName = OTPSource.getCubeName(cubeSName);
                
            } catch (Exception e) {
                // Resolver.getException turns the failure into an MdmException for the view's name
                // before it is logged and wrapped.
                MdmException me = Resolver.getException(e, sourceSName);
                String message = "Exception occured opening view: " + sourceSName.getURL();
                log.debug(message, me);
                log.error(message + ": " + me);
                throw new O3PortalException(message, me);
            }
        } else {
            cubeName = sourceName;
            cubeSName = sourceSName;
        }
        
        log.notice("Opening cube: " + sourceSName.getURL());
        HyperCube hyperCube = null;
        try {
            hyperCube = otpSource.getHyperCube(clientManager.getAccessReq(), cubeSName, true, clientManager);
        
        } catch (Exception e) {
            MdmException me = Resolver.getException(e, cubeSName);
            String message = "Exception occured opening cube: " + cubeSName.getURL();
            log.debug(message, me);
            log.error(message + ": " + me);
            throw new O3PortalException(message, me);
        }
        LocalO3Cube localO3Cube = new LocalO3Cube(hyperCube.getCube(), null);
        BrowserCube browserCube = new BrowserCube(localO3Cube);
        browserCube.setRolesIntersection(hyperCube.getRolesIntersection());
        browserCube.setPlugins(hyperCube.getPlugins());
        browserCube.setResourceProvider(hyperCube.getResourceProvider());
        // A view is applied only when one was looked up or supplied; a cube opened without one
        // gets no view set.
        if (view != null) browserCube.setView(view);        
        // The browser cube keeps the requested name, which is the view's name when a view was
        // opened, not the cube's.
        browserCube.setSName(sourceSName);

        return new CubeViewModel(browserCube, new Commander(new GProgramModel()));
    }
    
    /**
     * Reads the ONS context stored under "_ons", takes the cube URL and optional view at the given
     * path, and opens them. When the path also carries an appId, the new model is wrapped in a
     * BrowserViewModel and set on that desktop application if it exists; a missing frame is an
     * error.
     */
    private CubeViewModel openOnsSource(String path) throws O3PortalException {
        OnsContext onsContext = (OnsContext)httpSession.getAttribute("_ons");
        if (onsContext == null) {
            throw new O3PortalException("Unable to open source from ONS, path: " + 
                path + ": _ons attribute not found in session");
        }
        try {
            String cubeUrl = (String) onsContext.getValue(path, "cubeURL");
            O3View view = (O3View) onsContext.getValue(path, "o3View");
            // The cube URL is required, while a null view simply opens the cube without one.
            if (cubeUrl == null) {
                throw new O3PortalException("cubeURL attribute not found on ons:" + path);
            }
            String sourceName = toSourceName(cubeUrl);
            CubeViewModel cubeViewModel = openCubeViewModel(sourceName, view);
            
            String appId = (String) onsContext.getValue(path, "appId");
            
            if (appId != null) {
                GProgramFrame frame = JDesktopWebUtils.getGProgramFrame(httpSession);
                if (frame == null) {
                    throw new O3PortalException("GProgramFrame not found in session");
                }
                BrowserViewModel browserViewModel = new BrowserViewModel(null, frame, cubeViewModel);
                Application app = JDesktopWebUtils.getApplication(httpSession, appId);
                if (app != null) {
                    log.debug("Setting BrowserViewModel on application with id " + appId);
                    app.setViewModel(browserViewModel);
                }
            }
            return cubeViewModel;
            
        } catch (OnsException e) {
            throw new O3PortalException("ONS exception occured: " + e, e);
        }
    }
    
    /**
     * Accepts only URLs naming this server: protocol, host and port must all match. The leading
     * slash of the path is dropped and any query is kept, so path "/sales" with query "x=1" gives
     * source name "sales?x=1".
     */
    private String toSourceName(String cubeUrl) throws O3PortalException {
        ExtendedURL eurl;
        try {
            eurl = new ExtendedURL(cubeUrl);
        } catch (MalformedURLException e) {
            throw new O3PortalException("MalformedURL: " + cubeUrl, e);
        }
        if (!Resolver.OTP_PROTOCOL.equals(eurl.getProtocol())) {
            throw new O3PortalException("Invalid protocol on URL: " + cubeUrl + ". Expected " + 
                Resolver.OTP_PROTOCOL);
        }
        if (!clientManager.getServerHost().equals(eurl.getHost())) {
            throw new O3PortalException("Invalid server on URL: " + cubeUrl + ". Expected " + 
                clientManager.getServerHost());
        }
        if (!matchesPort(port, eurl.getPort())) {
            throw new O3PortalException("Invalid port on URL: " + cubeUrl + ". Expected " + port);
        }

        String query = eurl.getQuery();
        String path = eurl.getFile();
        if (path.startsWith("/")) path = path.substring(1);
        
        String sourceName = path + (query == null ? "" : ("?" + query));
        log.debug("SourceName generated from ONS: " + sourceName);
        return sourceName;
    }
    
    // A URL without an explicit port matches the default port 1099
    private boolean matchesPort(int expectedPort, int otherPort) {
        // With expected port 1099 a URL with no port (-1) or with port 1099 matches, while with
        // expected port 2000 only an explicit 2000 matches.
        return (expectedPort == Registry.REGISTRY_PORT && otherPort == -1) || (expectedPort == otherPort);
    } 
}
