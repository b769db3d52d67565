/*
 * Resolves cubes and views named by SNames on remote servers and hands back the opened objects.
 * Each request first decides whether the SName names a view (a URL file of the form cube/view) or
 * a cube. Cube requests go through performLookup on a short-lived "Lookup" session, and view and
 * rules requests go through performStorageOperation on a "Storage" session. Both obtain a
 * ClientManager from getClient, which reuses a live entry in the static hostCache keyed
 * "host:port" or connects through connectClient. getHyperCube opens a "Cube" session and registers
 * the resulting cube with a ServerEventsListener, whose own thread turns queued server events into
 * cancellations or cube-online notices.
 */
package dorvaza.olap.mdserver;

import com.dorvaza.app.ContextUtils;
import com.dorvaza.cs.Server;
import com.dorvaza.cs.Session;
import com.dorvaza.cs.client.ClientManager;
import com.dorvaza.cs.client.ClientManagerFactory;
import com.dorvaza.cs.client.ServerLookup;
import com.dorvaza.cs.server.ServerEvent;
import com.dorvaza.o3.plugin.O3VMEException;
import com.dorvaza.o3.plugin.O3ViewModelExtension;
import com.dorvaza.o3.plugin.info.PluginInfo;

import dorvaza.o3.schema.CloseCubeListener;
import dorvaza.o3.schema.O3Exception;
import dorvaza.olap.app.O3App;
import dorvaza.olap.mdclient.O3ServerEvent;
import dorvaza.olap.mdclient.O3ServerListener;
import dorvaza.olap.mdm.InfoElement;
import dorvaza.olap.mdm.ObjectInfo;
import dorvaza.olap.mdm.ResourceInfo;
import dorvaza.olap.mdm.SName;
import dorvaza.olap.mdm.SNameException;
import dorvaza.olap.mdserver.rules.CubeInfo;
import dorvaza.olap.mdserver.rules.UsersViewsInfo;
import dorvaza.olap.query.AbstractHyperCube;
import dorvaza.olap.query.ViewInfo;
import dorvaza.util.DPT;
import dorvaza.util.ExtendedURL;
import dorvaza.util.env.AccessReq;
import dorvaza.util.io.LocalInputStream;
import dorvaza.util.io.RemoteInputStream;
import dorvaza.util.log.DialogLogListener;
import dorvaza.util.log.Log;
import dorvaza.util.log.LogEvent;
import dorvaza.util.log.LogListener;
import dorvaza.util.queue.SyncQueue;
import dorvaza.util.queue.SyncQueueConsumer;
import dorvaza.util.task.StreamTaskMonitorListener;
import dorvaza.util.task.TaskMonitor;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/*
 * Data source that resolves cubes and views on remote O3 servers,
 * caching one ClientManager per host:port pair.
 */
public class OTPSource implements DataSource {
    /**
     * Shared by every instance and keyed by getURLInfo's "host:port" string. Entries are added
     * only by connectClient after it gets a manager, dropped by getClient(AccessReq, String,
     * boolean) when the manager is dead, and all cleared by closeAll.
     */
    protected static Hashtable hostCache = new Hashtable();
    /**
     * One listener for all connections made through ClientManagerFactory to the locally running
     * server, created lazily by getServerLogListener.
     */
    protected static ServerEventsListener serverLogListener;
    /**
     * Filled and emptied through addO3ServerListener and removeO3ServerListener;
     * addO3ServerListener recreates it if it has been set to null.
     */
    protected static Vector o3ServerListenersList = new Vector();

    /**
     * Raised by registerClient and lowered by unregisterClient; closeAll does nothing while it is
     * above zero.
     */
    private static int clientCount = 0;

    /******************************************************************************************
     * Operation types
     ******************************************************************************************/
    protected static final int LOOKUP = 0;
    protected static final int GETINFO = 1;
    /**
     * CHECK_EXISTS and STORE share the value 2, but lookup codes are read only by performLookup's
     * switch and storage codes only by performStorageOperation's, so the two never meet.
     */
    protected static final int CHECK_EXISTS = 2;

    protected static final int STORE = 2;
    protected static final int REMOVE = 3;
    protected static final int OPEN = 4;
    protected static final int RULES_STATUS = 5;
    /**
     * Attribute name under which initializeClient stores a ServerEventsListener on a
     * ClientManager; getServerEventsListenerFor reads this attribute before it searches hostCache.
     */
    protected static final String SERVER_EVENT_LISTENER_ATTR_NAME = "serverEventListener";

    public OTPSource() {
    }

    public String getName() {
        return "Remote Source";
    }

    public boolean supports(String protocol) {
        return Resolver.OTP_PROTOCOL.equals(protocol);
    }


    /*
     * Checks if cube exists in the server
     */
    public boolean exists(AccessReq request, SName sName)
            throws RemoteException, IOException, LoginCanceledException {
        // performLookup wraps the server's answer in a Boolean for CHECK_EXISTS; a null result,
        // which the unlabelled switch path can give, counts as not existing.
        Boolean result = (Boolean) performLookup(CHECK_EXISTS, request, sName);

        if (result != null) {
            return result.booleanValue();
        } else {
            return false;
        }
    }

    /**
     * Retorna info para cubo
     */
    public ResourceInfo getInfo(AccessReq request, SName sName) throws RemoteException, IOException, LoginCanceledException {
        // For a view no server call is made: a ViewInfo is built locally from the SName, while
        // cube info is fetched through a Lookup session.
        if (isViewSName(sName)) {
            return new ViewInfo(sName);
        } else {
            return (ResourceInfo) performLookup(GETINFO, request, sName);
        }
    }

    public Object lookup(AccessReq request, SName sName)
            throws RemoteException, IOException, O3Exception {
        if (isViewSName(sName)) {
            // A null ClientManager makes performStorageOperation choose a client from the request
            // and the view's URL.
            Object view = performStorageOperation(OPEN, request,
                    null, sName);
            return view;
        } else {
            return performLookup(LOOKUP, request, sName);
        }
    }

    /**
     * For views the given manager is used directly. For cubes performLookup still resolves a
     * manager through getClient from this manager's AccessReq and the SName URL, so the cube may
     * be served by a cached manager rather than this one.
     */
    public Object lookup(ClientManager clientManager, SName sName) throws RemoteException, IOException, O3Exception {
        if (isViewSName(sName)) {
            Log.debug("OTPSource.lookup: calling performStorageOperation for view " + sName);

            Object view = performStorageOperation(OPEN,
                    clientManager.getAccessReq(),
                    clientManager, sName);

            return view;
        } else {
            Log.debug("OTPSource.lookup: calling performLookup for cube " + sName);
            return performLookup(LOOKUP, clientManager.getAccessReq(), sName);
        }
    }


    public void store(AccessReq request, InfoElement element)
            throws IOException, O3Exception, RemoteException {
        // The element's info must be a ViewInfo, otherwise performStorageOperation throws
        // O3Exception before any connection is made.
        performStorageOperation(STORE, request, null, element);
    }

    public void remove(AccessReq request, SName sName)
            throws IOException, O3Exception, RemoteException {
        performStorageOperation(REMOVE, request, null, sName);
    }

    public HyperCube getHyperCube(AccessReq request, SName sname, boolean virtual)
            throws O3Exception, RemoteException {
        try {
            // A null manager only comes from connectClient when ClientManagerFactory returns none,
            // and it is reported as a canceled login.
            ClientManager clientManager = getClient(request, sname.getURL());

            if (clientManager == null) {
                throw new LoginCanceledException("Login Canceled");
            } else if (clientManager.getClient() == null) {
                Log.error("OTP Source cannot make a RemoteQuery, this client isn't connected to a server.");
                return null;
            }

            return getHyperCube(request, sname, virtual, clientManager);
        } catch (IOException e) {
            Log.debug(e);

            // RemoteException is a subclass of IOException, so it is rethrown unchanged; any other
            // IO failure is wrapped in O3Exception to fit the throws clause.
            if (e instanceof RemoteException) {
                throw (RemoteException) e;
            } else {
                throw new O3Exception(e);
            }
        }
    }

    public HyperCube getHyperCube(AccessReq request, SName sname, boolean virtual, ClientManager clientManager)
            throws O3Exception, RemoteException {
        try {
            // The session arguments come from the cube SName; a null session gives a null result
            // after an error log, not an exception.
            CubeSession cubeSession =
                    (CubeSession) clientManager.getSession("Cube", O3App.getO3SessionArgs(sname));

            if (cubeSession != null) {
                RemoteHyperCube remoteCube = new RemoteHyperCube(cubeSession, sname, virtual);

                // set cube to listen to the server logging
                ServerEventsListener el = getServerEventsListenerFor(clientManager);

                if (el != null) {
                    el.addSession(cubeSession, remoteCube);
                } else {
                    throw new O3Exception("Can't get the server log listener");
                }

                // fetch all the session info in a single server call
                Log.debug("#### CubeSession: getCubeSessionInfo()");
                // One round trip returns every info slot that is read below.
                CubeSessionInfo cubeSessionInfo = cubeSession.getCubeSessionInfo(
                        CubeSessionInfo.ROLES_INTERSECTION | CubeSessionInfo.FAILED_RULES
                        | CubeSessionInfo.PLUGINS_LIST | CubeSessionInfo.IS_VIRTUAL_CUBE);

                // A missing IS_VIRTUAL_CUBE entry means the cube is not virtual, whatever the caller
                // passed in.
                remoteCube.setVirtual((cubeSessionInfo.getInfo(CubeSessionInfo.IS_VIRTUAL_CUBE) == null)
                        ? false : ((Boolean) cubeSessionInfo.getInfo(CubeSessionInfo.IS_VIRTUAL_CUBE)).booleanValue());

                // this hyperCube will refer to the remoteHyperCube's methods
                HyperCube cube = new HyperCube(remoteCube,
                        new RemoteResourceProvider(cubeSession),
                        (PluginInfo[]) cubeSessionInfo.getInfo(CubeSessionInfo.PLUGINS_LIST),
                        (CubeInfo[]) cubeSessionInfo.getInfo(CubeSessionInfo.FAILED_RULES),
                        (String[]) cubeSessionInfo.getInfo(CubeSessionInfo.ROLES_INTERSECTION),
                        getRulesStatus(request, sname, clientManager));

                // Building the cube needs a second exchange: getRulesStatus opens and closes a
                // Storage session on the same manager for this cube's name.
                return cube;
            } else {
                Log.error("OTP Source cannot make a Remote Query: Session obtained is null.");
                return null;
            }
        } catch (IOException e) {
            Log.debug(e);

            if (e instanceof RemoteException) {
                throw (RemoteException) e;
            } else {
                throw new O3Exception(e);
            }
        }
    }

    /**
     * The manager is picked from the request and the cube URL. Only the cube name, the first path
     * segment, is taken, because RULES_STATUS skips the view-name check, so a plain cube SName is
     * accepted.
     */
    public UsersViewsInfo getRulesStatus(AccessReq request, SName cubeSName) throws RemoteException, O3Exception, IOException {
        return (UsersViewsInfo) performStorageOperation(RULES_STATUS, request,
                null, cubeSName);
    }

    public UsersViewsInfo getRulesStatus(AccessReq request, SName cubeSName, ClientManager clientManager) throws RemoteException, O3Exception, IOException {
        return (UsersViewsInfo) performStorageOperation(RULES_STATUS, request,
                clientManager, cubeSName);
    }

    /**
     * Provides cube resources and extensions through the remote cube session.
     */
    class RemoteResourceProvider implements O3ResourceProvider {
        /**
         * Cleared by dispose, so dispose must be the last call on this provider.
         */
        private CubeSession session;

        RemoteResourceProvider(CubeSession session) {
            this.session = session;
        }

        public InputStream getResourceAsStream(String name) throws IOException {
            Log.debug("#### CubeSession: getResourceAsStream()");

            // A null remote stream is logged and returned as null; otherwise it is wrapped in
            // LocalInputStream so callers read an ordinary InputStream.
            RemoteInputStream remoteStream = session.getResourceAsStream(name);

            if (remoteStream == null) {
                Log.error("Unexpected result in getResourceAsStream, server result was null");
                return null;
            }

            return new LocalInputStream(remoteStream);
        }

        public O3ViewModelExtension createExtension(String cubeName, Object cube)
                throws O3VMEException {
            try {
                Log.debug("#### CubeSession: createExtension()");

                // A RemoteException is turned into O3VMEException, the only checked exception this
                // method declares.
                return session.createExtension(cubeName, cube);
            } catch (RemoteException re) {
                Log.debug(re);
                Log.error("Unable to create remote extension, remote exception: " + re);
                throw new O3VMEException("Unable to create remote extension, remote exception: " + re);
            }
        }

        public void dispose() {
            session = null;
        }
    }

    public void registerClient() {
        // Calls should pair with unregisterClient, since closeAll acts only when the count is back
        // to zero.
        clientCount++;
    }

    public void unregisterClient() {
        clientCount--;
    }

    public void addO3ServerListener(O3ServerListener l) {
        // Recreates the list if it has been set to null, so adding always succeeds.
        if (o3ServerListenersList == null) {
            o3ServerListenersList = new Vector();
        }

        o3ServerListenersList.add(l);
    }

    public void removeO3ServerListener(O3ServerListener l) {
        if (o3ServerListenersList != null) {
            o3ServerListenersList.remove(l);
        }
    }

    /*
     * Closes all client managers (ClientManager) allocated
     */
    public static void closeAll() {
        // Any positive count means some client still needs the connections, so nothing is closed.
        if (clientCount > 0) {
            return; // only close when no client is registered
        }

        Hashtable clonedHashtable = null;

        synchronized (hostCache) {
            // we clone the hashtable to avoid exceptions
            clonedHashtable = (Hashtable) hostCache.clone();
            hostCache.clear();
        }

        Enumeration e = clonedHashtable.elements();

        while (e.hasMoreElements()) {
            try {
                // A failure in one close is logged and the loop goes on, so each remaining manager
                // is still closed.
                ClientManager cm = ((HostMapEntryValue) e.nextElement()).clientManager;

                if (cm != null) {
                    cm.close();
                }
            } catch (Exception ex) {
                Log.error("Unable to close the client, Exception: " +
                        ex);
            }
        }
    }

    /**
     * @return The client associated with a URL
     */
    public static ClientManager getClient(String url)
            throws RemoteException, IOException {
        // Never connects: it returns a cached manager only if it is alive, and otherwise null,
        // leaving any dead entry in the cache.
        UrlInfo urlInfo = getURLInfo(url);

        HostMapEntryValue hostMapValue =
                (HostMapEntryValue) hostCache.get(urlInfo.key);

        if (hostMapValue != null) {
            ClientManager cm = hostMapValue.clientManager;

            if (cm.isAlive()) {
                return cm; // every thing is right
            }
        }

        return null;
    }

    /**
     * Initializes the given client manager with a server events listener.
     */
    public static void initializeClient(ClientManager clientManager,
                                        final String host, final int port) {
        // Calling it again on the same manager is a no-op because the stored attribute marks it as
        // initialized.
        if (clientManager == null) {
            Log.warning("OTPSource, can't initialize a null ClientManager");
            return;
        }

        Object initialized = clientManager.getManagerAttribute(SERVER_EVENT_LISTENER_ATTR_NAME);

        if (initialized != null) {
            Log.notice("OTPSource, ClientManager already initialized.");
            return;
        }

        // The listener is named "host:port" and starts its own consumer thread in its constructor,
        // so each first-time initialization creates one thread.
        ServerEventsListener el = new ServerEventsListener(host + ":" + port);
        clientManager.getTaskMonitor().addLogListener(el);

        clientManager.addManagerAttribute(SERVER_EVENT_LISTENER_ATTR_NAME, el);
    }


    public static ClientManager getClient(AccessReq accessReq, String url)
            throws RemoteException, IOException {
        return getClient(accessReq, url, true);
    }


    public static ClientManager getClient(AccessReq accessReq, String url,
                                          boolean createIfServerNotFound)
            throws RemoteException, IOException {
        // For example, "srv:2000" for a URL on host srv and port 2000; with no port the default
        // described in getURLInfo gives "srv:1099".
        UrlInfo urlInfo = getURLInfo(url);
        String host = urlInfo.host;

        //************ check for a cached connection with the given host and port
        HostMapEntryValue hostMapValue =
                (HostMapEntryValue) hostCache.get(urlInfo.key);

        // With the flag false the cache is not consulted and a new connection is always made. With
        // it true a live manager is reused, and a dead one is evicted before reconnecting.
        if (createIfServerNotFound && (hostMapValue != null)) {
            ClientManager cm = hostMapValue.clientManager; // grab the current client manager

            ServerEventsListener el = hostMapValue.listener;

            if (cm.isAlive()) {
                return cm; // every thing is right
            } else {
                hostCache.remove(urlInfo.key); //get rid of the client entry ...
            }
        }

        // The returned manager may be unconnected or null; callers check both cases.
        return connectClient(urlInfo, accessReq);
    }


    /**
     * Performs a lookup or a getInfo operation
     */
    protected Object performLookup(int type, AccessReq accessReq, SName sName)
            throws RemoteException, IOException, LoginCanceledException {
        // performLookup throws LoginCanceledException when getClient yields null, and never looks
        // up with a missing manager.
        ClientManager clientManager = getClient(accessReq, sName.getURL());

        if (clientManager == null) {
            throw new LoginCanceledException("Login canceled");
        }

        try {
            // A fresh Lookup session is opened for each call and closed once the result has been
            // read.
            LookupSession session = (LookupSession) clientManager.getSession("Lookup", O3App.getO3SessionArgs());
            Object result = null;

            switch (type) {
                case LOOKUP:
                    result = session.lookup(accessReq, sName);

                    break;

                case GETINFO:
                    result = session.getInfo(accessReq, sName);

                    break;

                case CHECK_EXISTS:
                    // The primitive answer is boxed because the method returns Object; exists
                    // unwraps it again.
                    result = new Boolean(session.exists(accessReq, sName));

                    break;
            }

            session.close();

            return result;
        } catch (Exception ex) {
            Log.debug(ex);
            Log.error("Exception occured " + ex.toString());

            // RemoteException and IOException pass through unchanged, and any other exception is
            // wrapped in RemoteException, so callers only see the declared types.
            if (ex instanceof RemoteException) {
                throw (RemoteException) ex;
            } else if (ex instanceof IOException) {
                throw (IOException) ex;
            } else {
                throw new RemoteException("Exception", ex);
            }
        }
    }

    /*
     * View resources operations
     */
    private Object performStorageOperation(int operation,
                                           AccessReq request, ClientManager clientManager,
                                           Object argument) throws IOException, O3Exception,
            RemoteException {
        // The argument is either an InfoElement, used only for STORE, whose info must be a
        // ViewInfo, or an SName for the other operations.
        SName sName = null;
        InfoElement infoElement = null;
        ViewInfo viewInfo = null;

        if (argument instanceof InfoElement) {
            infoElement = (InfoElement) argument;

            ResourceInfo tmpInfo = infoElement.getInfo();

            if (tmpInfo instanceof ViewInfo) {
                viewInfo = (ViewInfo) tmpInfo;
                sName = (SName) ((ObjectInfo) tmpInfo).getSName();
            } else {
                throw new O3Exception("Only operations with views are supported");
            }
        } else {
            sName = (SName) argument;
        }

        // With no manager given, the view's own URL picks the server for an SName, and the cube's
        // URL picks it for an InfoElement.
        if (clientManager == null) { //no clientManager, using accessReq
            if (infoElement == null) {
                clientManager = getClient(request, sName.getURL());
            } else {
                clientManager = getClient(request, viewInfo.getCubeSName().getURL());
            }
        }

        if (clientManager == null) {
            throw new LoginCanceledException("Login canceled");
        } else if (clientManager.getClient() == null) {
            Log.error("OTP Source cannot perform the view operation, this client isn't connected to a server.");
            return null;
        }

        ExtendedURL newURL = null;
        String cubeName = null;
        String viewName = null;
        String ref = null;
        Object open;

        try {
            // The cube name is the first path segment of the cube URL, and ref is the fragment of
            // the view URL, which is passed on to the session.
            if (infoElement == null) {
                newURL = new ExtendedURL(sName.getURL());
                cubeName = getCubeName(newURL);
                ref = newURL.getRef();
            } else {
                newURL = new ExtendedURL(((SName) viewInfo.getCubeSName()).getURL());
                cubeName = getCubeName(newURL);
                ref = (new ExtendedURL(((SName) viewInfo.getSName()).getURL())).getRef();
            }
        } catch (MalformedURLException mue) {
            // newURL is still null when its own construction failed, so the error names the SName;
            // otherwise the URL had an empty file and is named.
            if (newURL == null) {
                throw new SNameException(sName);
            }
            throw new SNameException(newURL.toString());
        }

        // Every operation except RULES_STATUS needs a view segment; getViewName throws
        // SNameException when there is none.
        if (operation != RULES_STATUS) {
            viewName = getViewName(sName);
        }

        StorageSession session = null;
        // The Storage session is opened per call with the cube name as its argument and closed
        // after the switch.
        session = (StorageSession) clientManager.getSession("Storage", O3App.getO3SessionArgs(cubeName));
        open = null;

        switch (operation) {
            case STORE:
                session.saveView(viewName, ref, infoElement);

                break;

            case REMOVE:
                session.removeView(viewName, ref);

                break;

            case OPEN:
                open = session.openView(viewName, ref);
                break;

            case RULES_STATUS:
                open = session.getRulesStatus();
                break;

            default:
                // An unknown code is reported through DPT.abnormal and leaves open null.
                DPT.abnormal("Unknown type for storage operation");

                break;
        }

        session.close();

        return open;
    }

    /* --------------------------------------- OTP Source SName constraints */

    public static String getCubeName(String file) {
        // Null or empty input gives null. Example: "/sales/q1" loses its slash to "sales/q1", sep
        // is 5, and the result is "sales"; "sales" has no slash and is returned whole; "/" becomes
        // "" and is returned as "".
        if ((file == null) || (file.length() == 0)) {
            return null;
        }

        if (file.startsWith("/")) {
            file = file.substring(1);
        }

        int sep = file.indexOf("/");

        if (sep == -1) {
            sep = file.length();
        }

        return file.substring(0, sep);
    }

    public static String getCubeName(ExtendedURL extURL)
            throws MalformedURLException {
        String file = extURL.getFile();

        // A URL whose file part is empty has no cube segment, so it is reported as malformed.
        if (file.length() > 0) {
            return getCubeName(file);
        } else {
            throw new MalformedURLException(extURL.toString());
        }
    }

    public static String getCubeName(SName sName) throws SNameException {
        try {
            return getCubeName(new ExtendedURL(sName.getURL()));
        } catch (MalformedURLException eurl) {
            // The URL error becomes an SNameException that carries the SName.
            throw new SNameException(sName);
        }
    }

    /* Returns this cube's view name if sName represent a view and
     * returns null if sName doesn't represent a view
     */
    protected static String getViewName(String file) {
        // Null is handled as an empty string and so yields null.
        if (file == null) {
            file = "";
        }

        int fileLen = file.length();
        String viewName;

        // assert there is at least one character for cube name
        if (fileLen > 0) {
            // Only one leading slash is removed, so "//c/v" becomes "/c/v" with sep 0 and the view
            // "c/v".
            if (file.startsWith("/")) {
                file = file.substring(1);
                fileLen = file.length();
            }

            int sep = file.indexOf("/");

            // fileLen is measured after the leading slash is removed. "/c/v" gives sep 1 < 2 and
            // the view "v". "c/" gives sep 1, which is not < 1, so the result is null.
            if ((sep != -1) && (sep < (fileLen - 1))) {
                // Everything after the first slash is returned, so "/c/v/x" yields "v/x".
                viewName = file.substring(sep + 1);

                return viewName;
            }
        }

        return null;
    }

    /**
     * Throws instead of returning null, both when there is no view segment and when the URL is
     * malformed; isViewSName relies on this.
     */
    protected static String getViewName(SName sName) throws SNameException {
        try {
            String viewName =
                    getViewName((new ExtendedURL(sName.getURL())).getFile());

            if (viewName != null) {
                return viewName;
            }
        } catch (MalformedURLException eurl) {
        }

        throw new SNameException(sName);
    }

    /**
     * True exactly when getViewName(SName) completes without an SNameException.
     */
    public static boolean isViewSName(SName sName) {
        try {
            getViewName(sName);
            return true;
        } catch (SNameException exc) {
            // never mind got exception
        }

        return false; // after a SNameException...
    }

    public static boolean isViewName(String file) {
        return getViewName(file) != null;
    }

    /**
     * It tries the attribute set by initializeClient first. If that is missing, it scans hostCache
     * under its lock for an entry holding this very manager (identity, not equals), and returns
     * null with a warning if none is found.
     */
    protected ServerEventsListener getServerEventsListenerFor(ClientManager cm) {
        ServerEventsListener el = (ServerEventsListener) cm.getManagerAttribute(SERVER_EVENT_LISTENER_ATTR_NAME);

        if (el != null) {
            Log.debug("Using a ServerListener from the ClientManager's attribute.");
            return el;
        } else {
            synchronized (hostCache) {
                for (Enumeration e = hostCache.elements(); e.hasMoreElements();) {
                    HostMapEntryValue entry = (HostMapEntryValue) e.nextElement();

                    if (entry.clientManager == cm) {
                        return entry.listener;
                    }
                }
            }

            Log.warning("ServerEventsListener not found for: " + cm);
        }

        return null;
    }

    /**
     * Connects to the given server
     *
     * @param urlInfo server host and port to connect to
     * @param accessReq credentials to the given host and port
     */
    private static ClientManager connectClient(UrlInfo urlInfo,
                                               AccessReq accessReq)
            throws RemoteException, IOException {
        String host = urlInfo.host;
        int port = urlInfo.port;

        //**************** obtains a new client connection
        ClientManager newClientManager = null;

        // If the target matches the server ClientManagerFactory is running against, the factory
        // supplies the manager instead of a fresh lookup.
        String runningHost = ClientManagerFactory.getServerHost();

        int runningPort = ClientManagerFactory.getServerPort();

        // check if the running client is on the same host we want to connect.
        if (runningHost.equals(host) && (runningPort == port)) {
            // Managers from the factory share the single serverLogListener; a null manager leaves
            // the cache untouched and reaches callers as a canceled login.
            newClientManager = ClientManagerFactory.getNewClientManager(accessReq);

            if (newClientManager != null) {
                HostMapEntryValue hostMapValue =
                        new HostMapEntryValue(newClientManager,
                                getServerLogListener(host));

                hostCache.put(urlInfo.key, hostMapValue);
            }
        } else {
            // Other servers get a private TaskMonitor logging to a stream, to a dialog, and to a
            // ServerEventsListener named by host alone, without the port.
            TaskMonitor tm = new TaskMonitor();
            tm.addLogListener(new StreamTaskMonitorListener());
            tm.addLogListener(new DialogLogListener(Resolver.frame,
                    0,
                    3));

            ServerEventsListener el = new ServerEventsListener(host);
            tm.addLogListener(el);

            newClientManager = new ClientManager(accessReq, tm, host);

            // The server is looked up under the "host:port" key, and an unbound name is reported
            // as a RemoteException.
            ServerLookup lookup = new ServerLookup(urlInfo.key, O3ServerConstants.O3SERVER, tm);
            Server server = null;

            try {
                server = lookup.getServer();
            } catch (NotBoundException ne) {
                throw new RemoteException("The server is not started", ne);
            }

            // Only a manager whose connectTo succeeds is cached, but the manager is returned
            // either way.
            if (newClientManager.connectTo(server)) {
                HostMapEntryValue hostMapValue =
                        new HostMapEntryValue(newClientManager, el);

                // map host with the client under the host connectionKey
                hostCache.put(urlInfo.key, hostMapValue);
            }
        }

        return newClientManager;
    }


    /**
     * Return the host and port info associated with the given URL
     */
    protected static UrlInfo getURLInfo(String url) {
        // A malformed URL or a missing part falls back to localhost and to the gclient.server.port
        // property, with 1099 as the default. Example: a URL with host srv and no port gives port
        // -1, then 1099, and the key "srv:1099".
        String host = "";
        int port = -1;

        try {
            ExtendedURL eurl = new ExtendedURL(url);
            host = eurl.getHost();
            port = eurl.getPort();
        } catch (MalformedURLException lgex) {
            //if the host and the port cannot be obtained from
            // the url we'll try with the default host and port
        }

        if (host.equals("")) {
            host = "localhost";
        }

        if (port == -1) {
            port = ContextUtils.getIntegerProperty("gclient.server.port", 1099);
        }

        // this is the map - key
        String key = host + ":" + port;
        UrlInfo hostMapKey = new UrlInfo();
        hostMapKey.host = host;
        hostMapKey.port = port;
        hostMapKey.key = key;

        return hostMapKey;
    }

    /**
     * @return the shared ServerEventsListener, created for the given host if none exists yet.
     */
    protected static ServerEventsListener getServerLogListener(String host) {
        // Created once; the host passed on later calls is ignored, and the listener is registered
        // with ClientManagerFactory so it receives that factory's log events.
        if (serverLogListener == null) {
            serverLogListener = new ServerEventsListener(host);
            ClientManagerFactory.addLogListener(serverLogListener);
        }

        return serverLogListener;
    }

    /**
     * Class used as Map entry refered by a host key.
     */
    static class HostMapEntryValue {
        /**
         * The connected manager for this key; getClient checks isAlive on it before reuse.
         */
        ClientManager clientManager; // a client reference to the given connectionKey
        /**
         * Listener that receives this manager's server events; getServerEventsListenerFor returns
         * it when the manager has no attribute.
         */
        ServerEventsListener listener; // listener to the given server

        public HostMapEntryValue(ClientManager clientManager,
                                 ServerEventsListener listener) {
            this.clientManager = clientManager;
            this.listener = listener;
        }
    }

    /**
     * Listener added to a host cache entry ClientManager
     */
    protected static class ServerEventsListener extends SyncQueueConsumer
            implements LogListener, CloseCubeListener {
        /**
         * Maps each session ID, as an Integer, to its RemoteHyperCube; addSession fills it and
         * hyperCubeClosed empties it.
         */
        Hashtable cubesBySession = new Hashtable();
        /**
         * Used to make absolute cube URLs from O3ServerEvents; it may be "host" or "host:port"
         * depending on who built the listener.
         */
        String host;
        SyncQueue localQueue;

        public ServerEventsListener(String host) {
            // The queue belongs to the superclass. log adds to it from the logging caller, and
            // consume takes from it on the thread started below.
            super(new SyncQueue());

            this.host = host;

            // start the server log consumer thread
            new Thread(this).start();
        }

        public void terminate() {
        }

        /**
         * Runs on the consumer thread in queue order. Any Throwable is logged so one bad event
         * doesn't stop the thread.
         */
        public void consume(Object element) {
            try {
                if (element instanceof ServerEvent) {
                    ServerEvent event = (ServerEvent) element;

                    switch (event.getType()) {
                        // SHUT_DOWN and CLIENT_CANCELED both cancel every cube this listener knows;
                        // SESSION_CANCELED cancels only the cube for the session ID carried in the
                        // event.
                        case ServerEvent.SHUT_DOWN:

                        case ServerEvent.CLIENT_CANCELED:
                            cancelAllCubes(event);

                            break;

                        case ServerEvent.SESSION_CANCELED:
                            Log.debug("############# (ServerEventListener) waiting ServerEvent");
                            cancelSessionCube(event);

                            break;

                        default:
                            Log.warning("Unknown ServerEvent type: " +
                                    event.getType());
                    }
                } else if (element instanceof O3ServerEvent) {
                    Log.debug("############# (ServerEventListener) waiting O3ServerEvent");

                    // The event carries a server-relative cube URL and is changed in place. With
                    // host "srv:2000" and URL "sales" it becomes Resolver.OTP_PROTOCOL +
                    // "://srv:2000/sales".
                    O3ServerEvent event = (O3ServerEvent) element;

                    // add host to url
                    event.setCubeURL(Resolver.OTP_PROTOCOL + "://" + host +
                            "/" + event.getCubeURL());

                    notifyCubeOnline(event);
                }
            } catch (Throwable e) { // nunca tira para atras
                Log.error("Error in ServerEventsListener: " + e.getMessage());
                Log.debug(e);
            }
        }

        /**
         * Returns at once after queueing, so slow cancellation never blocks the logger; other log
         * events are ignored.
         */
        public void log(LogEvent le) {
            Log.debug("##### log: " + le);

            if ((le instanceof ServerEvent) || (le instanceof O3ServerEvent)) {
                queue.addElement(le);
            }
        }

        // add the given session to the cancellation list
        public void addSession(Session session, RemoteHyperCube cube)
                throws RemoteException {
            // Registering as close listener lets hyperCubeClosed drop the entry when the cube
            // closes, so events stop reaching closed cubes.
            cubesBySession.put(new Integer(session.getSessionID()), cube);
            cube.addCloseCubeListener(this);
        }

        public void hyperCubeClosed(AbstractHyperCube cube)
                throws RemoteException {
            Log.debug("##0##### hyperCube Closed ");

            // The cube is cast to RemoteHyperCube to read the session ID it was stored under in
            // addSession.
            Integer sessionID = new Integer(((RemoteHyperCube) cube).getSessionID());
            cubesBySession.remove(sessionID);
            cube.removeCloseCubeListener(this);
        }

        /***************** Cancel utility methods *********************/
        private void cancelSessionCube(ServerEvent event) {
            // IDs this listener does not track are ignored, because the event belongs to another
            // listener's cube.
            int ssid = event.getSessionID();
            Integer sessionID = new Integer(ssid);
            RemoteHyperCube cube =
                    (RemoteHyperCube) cubesBySession.get(sessionID);

            if (cube != null) // the message was for us
            {
                cube.cancel(event);
            }
        }

        private void cancelAllCubes(ServerEvent event) {
            // Every tracked cube is cancelled, but entries stay in the map until their cubes
            // report being closed.
            for (Enumeration e = cubesBySession.elements();
                 e.hasMoreElements();) {
                ((RemoteHyperCube) e.nextElement()).cancel(event);
            }
        }

        private void notifyCubeOnline(O3ServerEvent event) {
            Log.debug("### OTPSource.ServerEventListener.cubeOnline: " + event.getCubeURL());

            // Each tracked cube whose URL names the event's cube is told it is online. Entries
            // without an SName or URL are skipped with a warning, and i only numbers the debug
            // lines.
            Enumeration e = cubesBySession.elements();
            RemoteHyperCube cube = null;
            int i = 0;

            for (; e.hasMoreElements();) {
                cube = (RemoteHyperCube) e.nextElement();

                if ((cube == null) || (cube.getSName() == null) ||
                        (cube.getSName().getURL() == null)) {
                    Log.warning("Invalid element in remote hyper cube list at OTPSource");

                    continue;
                }

                boolean sameCube = sameCube(event.getCubeURL(),
                        cube.getSName().getURL());
                Log.debug("## " + (i++) + " Comparison result: " + sameCube + " with: " + cube.getSName().getURL());

                if (sameCube) {
                    cube.cubeOnline(event);
                }
            }
        }

        /**
         * Protocols must match, the first URL's file must equal the cube part of the second URL's
         * file, and getHost must match. Example: "/sales" against "/sales/q1" finds secondSlash 6,
         * giving "/sales" and a match.
         */
        private boolean sameCube(String url1, String url2) {
            try {
                ExtendedURL eurl1 = new ExtendedURL(url1);
                ExtendedURL eurl2 = new ExtendedURL(url2);

                if (!eurl1.getProtocol().equals(eurl2.getProtocol())) {
                    return false;
                }

                // take the cube part of the second url's file
                String file2 = eurl2.getFile();

                int secondSlash = -1;

                if (file2.startsWith("/")) {
                    // A leading slash is kept in the cube part, so it compares equal to a file
                    // that also starts with a slash.
                    secondSlash = file2.indexOf("/", 1); //getting the second / in '/cube/...'
                } else {
                    secondSlash = file2.indexOf("/", 0); //getting the first / in 'cube/...'
                }

                String cubeName = ((secondSlash == -1)
                        ? file2 : file2.substring(0, secondSlash));

                // same cube when the first url's file matches the cube part and the hosts match
                return eurl1.getFile().equals(cubeName) &&
                        eurl1.getHost().equals(eurl2.getHost());
            } catch (MalformedURLException mle) {
                // A URL that can't be parsed counts as a different cube, so no notification is
                // sent.
                Log.error("Can't compare server cube url and openend cube url: " +
                        mle.getMessage());
                Log.debug("Can't compare server cube url and openend cube url",
                        mle);

                return false;
            }
        }
    }

}
