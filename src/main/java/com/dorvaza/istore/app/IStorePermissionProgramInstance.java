/*
 * Supplies the GUI program that edits application permissions through an IStorePermViewModel and
 * an IStorePermEditorComponent. createViewModel records the owner window in parent, which
 * getClientManager later passes to the client factory. The "standalone" property chooses the data
 * source: a local BasicRepositoryFactory, or a remote AppPermAdminSession opened through a
 * ClientManager. The session and the client manager are cached in fields and probed before reuse
 * (getSessionID and ping), and they are replaced when the probe fails. Failures are logged and
 * turn into null results.
 */
package com.dorvaza.istore.app;

import com.dorvaza.app.ContextUtils;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GProgramInstance;
import com.dorvaza.app.gclient.GVersionInfo;
import com.dorvaza.app.gclient.GViewModel;
import com.dorvaza.cs.Session;
import com.dorvaza.cs.client.ClientManager;
import com.dorvaza.cs.client.ClientManagerFactory;
import com.dorvaza.istore.security.IStorePermEditorComponent;
import com.dorvaza.istore.security.IStorePermViewModel;
import com.dorvaza.rbac.RBACException;
import com.dorvaza.rbac.repository.impl.BasicRepositoryFactory;
import com.dorvaza.rbac.service.AppPermAdminSession;
import com.dorvaza.rbac.service.RBACService;
import com.dorvaza.rbac.service.repository.LocalAppPermissionRepository;

import dorvaza.util.app.program.BasicViewSpec;
import dorvaza.util.app.program.ViewSpec;
import dorvaza.util.log.Log;

import java.awt.Dimension;
import java.rmi.RemoteException;
import java.util.Collections;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class IStorePermissionProgramInstance implements GProgramInstance {

    /**
     * Name and label used by the no-argument constructor.
     */
    public static final String DEFAULT_APP_PERMISSIONS_NAME = "istoreAppPerm";
    public static final String DEFAULT_APP_PREMISSIONS_LABEL =
        "IStore Grants Management";

    protected String name;
    protected String label;
    /**
     * Both bar names are derived from name in init, never set on their own.
     */
    private String toolBarName;
    private String menuBarName;

    private GVersionInfo versionInfo = new GVersionInfo();

    /**
     * Cached remote session; it is cast to Session for the ID probe and for closing, and reset to
     * null whenever it is closed or found dead.
     */
    private AppPermAdminSession appPermissionSession;

    /**
     * Cached across calls by getClientManager and replaced there when a ping fails.
     */
    protected ClientManager clientMngr;
    /**
     * Set by createViewModel; used as the owner of the error dialog and when the first
     * ClientManager is created.
     */
    protected JFrame parent;

    public IStorePermissionProgramInstance() {
        init(DEFAULT_APP_PERMISSIONS_NAME, DEFAULT_APP_PREMISSIONS_LABEL);
    }

    /**
     * The bar names follow the name, e.g. "istoreAppPerm" gives "istoreAppPerm.toolBar" and
     * "istoreAppPerm.menuBar"; calling init again resets all four fields.
     */
    public void init(String name, String label) {
        this.name = name;
        this.label = label;
        this.toolBarName = name + ".toolBar";
        this.menuBarName = name + ".menuBar";

    }

    /**
     * @see com.dorvaza.app.gclient.GProgramInstance#getLabel()
     */
    public String getLabel() {
        return label;
    }

    /**
     * @see com.dorvaza.app.gclient.GProgramInstance#getName()
     */
    public String getName() {
        return name;
    }

    /**
     * @see com.dorvaza.app.gclient.GProgramInstance#getVersionInfo()
     */
    public GVersionInfo getVersionInfo() {
        return versionInfo;
    }

    /**
     * @see com.dorvaza.app.gclient.GProgramInstance#getToolBarName()
     */
    public String getToolBarName() {
        return toolBarName;
    }

    /**
     * @see com.dorvaza.app.gclient.GProgramInstance#getMenuBarName()
     */
    public String getMenuBarName() {
        return menuBarName;
    }

    /**
     * @see com.dorvaza.app.gclient.GProgramInstance#createViewModel(GProgramFrame)
     */
    public GViewModel createViewModel(GProgramFrame frame) {
        GViewModel viewModel = null;
        // Stored before any branch runs, so the dialog below and any client manager created during
        // the session check have this window.
        parent = frame.getFrame();
        try {
            // A missing property counts as false, so the remote-session branch is the default.
            if (ContextUtils.getBooleanProperty("standalone", false)) {
                // A new local factory is built on each call; nothing from it is cached in this
                // class.
                BasicRepositoryFactory repoFactory =
                    new BasicRepositoryFactory();

                viewModel =
                    new IStorePermViewModel(
                        this,
                        frame,
                        repoFactory.getAppPermissionRepository());

            } else if (getAppPermissionSession() != null) {

                // getAppPermissionSession runs its connection check again here, and the remote
                // repository is wrapped in LocalAppPermissionRepository before the model gets it.
                viewModel =
                    new IStorePermViewModel(
                        this,
                        frame,
                        new LocalAppPermissionRepository(
                            getAppPermissionSession().getAppPermissionRepository()));
            } else {
                // Reached only when no session could be opened; the user gets an error dialog and
                // the caller gets no model.
                JOptionPane.showMessageDialog(
                    parent,
                    "Unable to login the Server",
                    "Error",
                    JOptionPane.ERROR_MESSAGE);
                return null;
            }

        } catch (Exception e) {
            // log
            Log.debug(e);
            // Any failure, including repository creation, is logged at debug level only and gives
            // the caller null.
            return null;
        }
        return viewModel;
    }

    /**
     * @see com.dorvaza.app.gclient.GProgramInstance#createView(GViewModel, GProgramFrame)
     */
    public ViewSpec createView(GViewModel model, GProgramFrame frame) {
        ViewSpec viewSpec = null;
        IStorePermEditorComponent component = null;

        try {
            // Throws NullPointerException when no session can be opened; the generic catch below
            // turns that into a null result. In standalone mode the roles come from the files.
            List roleList = ContextUtils.getBooleanProperty("standalone", false)
                ? new BasicRepositoryFactory().getRoles() : getAppPermissionSession().roleList();
            // Sorting happens only when the first element is Comparable; a null or empty list
            // reaches the editor unsorted, and Collections.sort reorders the list in place.
            if (roleList != null
                && roleList.size() > 0
                && roleList.get(0) instanceof Comparable)
                Collections.sort(roleList);

            // The cast needs the model made by createViewModel; any other GViewModel type throws
            // ClassCastException, which the generic catch turns into null.
            component =
                new IStorePermEditorComponent(
                    (IStorePermViewModel) model,
                    roleList);
            // The editor is wrapped with a null second argument and a Dimension of 600 by 450.
            viewSpec =
                new BasicViewSpec(
                    component,
                    null,
                    new Dimension(600, 450));

        } catch (RBACException e) {
            // log
            Log.debug(e);
            // Handled the same way as the generic catch below: logged at debug level, null
            // returned.
            return null;

        } catch (Exception e) {
            // log
            Log.debug(e);
            return null;
        }

        return viewSpec;
    }

    protected AppPermAdminSession getAppPermissionSession() {
        // Opens the session or reconnects before returning it; null means no server connection
        // could be made.
        if (!verifyAppPermissionConnection())
            return null;
        return appPermissionSession;
    }

    protected void closeAppPermissionSession() {
        // Errors while closing are only logged; the field is cleared afterwards either way, so the
        // next check opens a fresh session.
        try {
            if (appPermissionSession != null)
                ((Session) appPermissionSession).close();
        } catch (java.rmi.RemoteException e) {
            Log.notice("Can't close the AppSession");
            Log.debug(e);
        } catch (Exception e) {
            Log.debug(e);

        }
        appPermissionSession = null;
    }
    /**
     * Opens a session if none is held, then probes it with getSessionID; any exception counts as a
     * lost connection and leads to one reconnect attempt. Returns whether a session is held at the
     * end.
     */
    public boolean verifyAppPermissionConnection() {
        if (appPermissionSession == null)
            createNewAppPermissionSession();
        if (appPermissionSession != null) {
            try {
                ((Session) appPermissionSession).getSessionID();
            } catch (Exception ex) {
                Log.debug("Connection to server lost, reconnecting ...");
                // Cleared first so that createNewAppPermissionSession, which closes the current
                // session, skips closing the dead one.
                appPermissionSession = null;
                createNewAppPermissionSession();
                Log.debug(
                    "Connection to server: "
                        + (appPermissionSession != null
                            ? "Successfull"
                            : "Failed"));
            }
        }
        return (appPermissionSession != null);
    }

    protected void createNewAppPermissionSession() {
        // Closes any existing session first, so at most one session is held at a time.
        closeAppPermissionSession();
        // This local shadows the field of the same name; getClientManager still updates the field
        // itself.
        ClientManager clientMngr = null;
        Session appClientSession = null;
        try {
            clientMngr = getClientManager();
            // Without a client manager the method returns early, leaving the session null after
            // the close above.
            if (clientMngr == null)
                return;
            Log.debug("Opening new AppPermAdminSession");
            // Asks the RBAC service for a session of type "AppPermAdminSession".
            appClientSession =
                clientMngr.getSession(
                    RBACService.RBAC_SERVICE_NAME,
                    "AppPermAdminSession");
                    
            appPermissionSession = (AppPermAdminSession)appClientSession;
        } catch (RemoteException e) {
            // A RemoteException leaves the session null; it is logged, not rethrown.
            Log.error("Cannot obtain RBACPermissionResposiotrySession. Remote problem.");
            Log.debug(e);
        }
    }

    private ClientManager getClientManager() {
        try {
            // The first call creates the client manager with parent as owner; later calls ping the
            // existing client and replace it after any failure.
            if (clientMngr == null) {
                clientMngr = ClientManagerFactory.getNewClientManager(parent);
            } else {
                try {
                    clientMngr.getClient().ping();
                } catch (Exception e) {
                    Log.debug(
                        "Connection to server lost, reconnecting ...");
                    // This reconnect path calls the factory without the parent window.
                    clientMngr = ClientManagerFactory.getNewClientManager();
                }
            }
        } catch (java.rmi.RemoteException e) {
            // If the factory throws RemoteException, the field keeps its earlier value, which is
            // null on the first call.
            Log.debug(e);
        }
        return clientMngr;
    }
}
