package com.dorvaza.istore.service;

import com.dorvaza.app.Context;
import com.dorvaza.cs.Session;
import com.dorvaza.cs.server.ClientImpl;
import com.dorvaza.cs.server.Service;
import com.dorvaza.cs.server.stats.StatsSet;
import com.dorvaza.istore.IStoreException;
import com.dorvaza.istore.IStoreSecurityException;
import com.dorvaza.istore.common.IStoreConstants;
import com.dorvaza.istore.repository.api.IRepository;
import com.dorvaza.istore.repository.api.IRepositoryEntry;
import com.dorvaza.istore.repository.api.RepositoryFactory;
import com.dorvaza.istore.repository.config.RepositoryConfigUtilities;
import com.dorvaza.istore.repository.config.spec.RepositoryModule;
import com.dorvaza.rbac.RBACException;
import com.dorvaza.rbac.app.permissions.AppOperation;
import com.dorvaza.rbac.app.permissions.AppPermSession;
import com.dorvaza.rbac.app.permissions.AppPermission;
import com.dorvaza.rbac.app.permissions.AppPermissionFactory;
import com.dorvaza.rbac.app.permissions.AppPermissionManager;
import com.dorvaza.rbac.service.RBACService;

import dorvaza.util.log.Log;
import dorvaza.util.task.TaskContainer;
import dorvaza.util.task.TaskMonitor;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class must be the implementation of all the functionalities that the clients can use on the server
 *
 */
public class IStoreService extends Service implements IStoreConstants {

    private IRepository repository;
    private RBACService rbacService;
    private AppPermissionManager permissionManager;

    /**
     * Creates the service
     */
    public IStoreService(String name) {
        super(name);
        // Initial status before start(). start() sets 1 only when it fails.
        status = 3;
        // They start accepting sessions by default
        setAccepting(true);
    }

    /**
     * Starts the Service.
     */
    public void start() {
        // If any lookup fails, the status is set to 1 and the method returns normally. The fields
        // may then stay null, and later calls that use them will fail.
        try {
            repository = RepositoryFactory.getRepository(Context.getIEnv());
            rbacService = (RBACService) serviceContainer.getService(RBACService.RBAC_SERVICE_NAME);
            permissionManager = AppPermissionFactory.getAppPermissionManager();
        } catch (Exception e) {
            Log.debug("Can't start the IStore Service", e);
            Log.error("Can't start the IStore Service. Error: " + e.getMessage());
            status = 1;
            Log.warning("IStoreService going to status: " + getStrStatus(status));
        }
    }

    /**
     * Returns the statistics of the service. If this method returns null then statistics are not available for this service
     */
    public StatsSet getStats(TaskMonitor monitor) {
        // Returns null, which means no statistics are available for this service.
        return null;
    }

    /**
     * Return a new session object for the connected client
     */
    public Session getNewSession(ClientImpl clientImpl, Object param, TaskContainer tasks) throws RemoteException {
        return new IStoreRemoteSessionImpl(clientImpl, this);
    }

    public byte[] get(String key, AppPermSession sess) throws IStoreException {
        try {
            RepositoryModule module = RepositoryConfigUtilities.getRepositoryModule(key, this.repository.getRepositoryConfig());
            boolean checkPermission = RepositoryConfigUtilities.checkPermission(module);
            Log.notice("IStore Service must check permission to object: " + key + ", operation: read ? " + checkPermission);
            if (checkPermission) {
                checkAccess("read", module.getComponent(), key, sess);
            }
            // Reached only when the module does not require checks, or when checkAccess has
            // returned normally.
            return repository.getBytes(key);
        } catch (RBACException ex) {
            Log.debug(ex);
            Log.error("Can't retrieve the specified object: " + key + ". User: " + sess.getUserLogin() + ". Error: " + ex.getMessage());
            throw new IStoreException("Can't retrieve the specified object: " + key + ". User: " + sess.getUserLogin(), ex);
        }
    }

    public void set(String key, byte[] toSave, AppPermSession sess) throws IStoreException {
        try {
            RepositoryModule module = RepositoryConfigUtilities.getRepositoryModule(key, this.repository.getRepositoryConfig());
            boolean checkPermission = RepositoryConfigUtilities.checkPermission(module);
            Log.notice("IStore Service must check permission to object: " + key + ", operation: write ? " + checkPermission);
            if (checkPermission) {
                checkAccess("write", module.getComponent(), key, sess);
            }
            repository.saveBytes(key, toSave);
        } catch (RBACException ex) {
            Log.debug(ex);
            Log.error("Can't store the specified object: " + key + ". User: " + sess.getUserLogin() + ". Error: " + ex.getMessage());
            throw new IStoreException("Can't store the specified object: " + key + ". User: " + sess.getUserLogin(), ex);
        }
    }

    public boolean exists(String key, AppPermSession sess) throws IStoreException {
        try {
            RepositoryModule module = RepositoryConfigUtilities.getRepositoryModule(key, this.repository.getRepositoryConfig());
            boolean checkPermission = RepositoryConfigUtilities.checkPermission(module);
            Log.notice("IStore Service must check permission to object: " + key + ", operation: read ? " + checkPermission);
            if (checkPermission) {
                checkAccess("read", module.getComponent(), key, sess);
            }
            return repository.exists(key);
        } catch (RBACException ex) {
            Log.debug(ex);
            Log.error("Can't check if the specified object already exists: " + key + ". User: " + sess.getUserLogin() + ". Error: " + ex.getMessage());
            throw new IStoreException("Can't check if the specified object already exists: " + key + ". User: "
                    + sess.getUserLogin(), ex);
        }
    }

    /**
     * Lists a whole component with no session and no permission check.
     */
    public IRepositoryEntry[] listForAdmin(String component) throws IStoreException {
        String repository_module_path = RepositoryConfigUtilities.getRepositoryModuleFromComponent(component, this.repository.getRepositoryConfig()).getPath();
        return repository.list(repository_module_path, null);
    }

    public IRepositoryEntry[] list(String path, AppPermSession sess) throws IStoreException {
        try {
            RepositoryModule module = RepositoryConfigUtilities.getRepositoryModule(path, this.repository.getRepositoryConfig());
            boolean checkPermission = RepositoryConfigUtilities.checkPermission(module);
            Log.notice("IStore Service must check permission to object: " + path + ", operation: read ? " + checkPermission);
            if (checkPermission) {
                // A session without list permission gets an empty array, not an exception. When it
                // is allowed, each entry is still filtered by its own read permission.
                if (hasAccess("list", module.getComponent(), path, sess)) {
                    return filterEntries(module.getComponent(), repository.list(path, null), sess);
                } else {
                    return new IRepositoryEntry[0];
                }
            }
            // Modules without permission checking return the full listing unfiltered.
            return repository.list(path, null);
        } catch (RBACException ex) {
            Log.debug(ex);
            Log.error("Can't list the module: " + path + ". User: " + sess.getUserLogin() + ". Error: " + ex.getMessage());
            throw new IStoreException("Can't list the module: " + path + ". User: " + sess.getUserLogin(), ex);
        }
    }

    public List getSecurityEnabledComponents() throws IStoreException {
        return RepositoryConfigUtilities.getPermissionEnabledComponenetList(this.repository.getRepositoryConfig());
    }

    public AppPermSession getAppPermSession(ClientImpl clientImpl) throws IStoreException, RemoteException {
        try {
            return AppPermissionFactory.getAppPermSession(clientImpl.getPrivileges(), rbacService);
        } catch (RBACException ex) {
            throw new IStoreException("Can't get the AppPermSession from the client's privileges", ex);
        }
    }

    private static AppOperation buildOperation(String module, String path, String operation) {
        return new AppOperation("istore", module, path, operation);
    }

    /**
     * Strips the leading "module/" so permissions are matched relative to the module. For module
     * "cfg", "cfg" gives "" and "cfg/x/y" gives "x/y". A path without the prefix is returned
     * unchanged. The path is cut after the first "module/" found, so "/cfg/x" also gives "x".
     */
    private static String relativePath(String module, String path) {
        if (module.equals(path)) {
            return "";
        }
        // Remove the component prefix from the path.
        final String prefix = module + "/";
        return path.indexOf(prefix) == -1 ? path : path.substring(path.indexOf(prefix) + prefix.length());
    }

    /**
     * @throws com.dorvaza.istore.IStoreException if the session doesn't have
     * the necessary permission
     */
    private void checkAccess(String operation, String module, String path, AppPermSession sess) throws IStoreException, RBACException {
        // Checks permission for the specified operation for the IStore object path. It should search the permission in the tree
        // of the path of the object. If no permission is on the current node, then it should search for it's parent to check if
        // there is some permission.

        // Ok, now we must check the permissions on the object tree.
        Log.notice("Path to check permission: " + path);
        boolean lastCheck = false;
        // The operation is done on a module, so the path to verify is the relative path from the module.
        // If the path is the module itself, the path to check will be the root ("").
        String unit = relativePath(module, path);
        // Convert to the platform-independent representation before verifying.
        String pathToCheck = unit.replace('\\', '/');
        // Walks from the requested unit up to the module root, one path segment per pass, until a
        // grant or a denial is found. For "mod/a/b/c" the units checked are "a/b/c", "a/b", "a"
        // and then "". Only UNDEFINED moves up a level; any other value repeats the same unit.
        do {
            Log.notice("Checking " + operation + " permission on unit: " + pathToCheck);
            final AppOperation op = buildOperation(module, pathToCheck, operation);
            final int appPermStatus = permissionManager.getAppPermission(sess, op);
            switch (appPermStatus) {
                // An explicit denial on any level ends the search at once, even if an ancestor
                // would have granted access.
                case AppPermission.DENIED:
                    final String msg = accessDeniedMessage(operation, unit, sess.getUserLogin());
                    Log.error(msg);
                    throw new IStoreSecurityException(msg);
                // The first grant found, on the unit itself or on the nearest ancestor, allows the
                // operation.
                case AppPermission.ALLOWED:
                    return;
                // UNDEFINED sends the check to the parent unit. After the root "" has also returned
                // UNDEFINED, the loop ends and access is denied.
                case AppPermission.UNDEFINED:
                    // The root has been checked: stop after this pass.
                    if (pathToCheck.equals("")) {
                        lastCheck = true;
                    } else {
                        // Verify the next unit
                        int index = pathToCheck.lastIndexOf('/');
                        // Getting the parent path
                        if (index != -1) {
                            pathToCheck = pathToCheck.substring(0, index);
                        } else {
                            pathToCheck = "";
                        }
                    }
                    break;
                default:
                    break;
            }

        } while (!lastCheck);
        // No level granted or denied explicitly, so the default is to deny. The message names the
        // original unit, not the last one checked.
        String msg = accessDeniedMessage(operation, unit, sess.getUserLogin());
        Log.error(msg);
        throw new IStoreSecurityException(msg);
    }

    /**
     * Checks if the user has access over this operation to this path
     */
    private boolean hasAccess(String operation, String module, String path, AppPermSession sess) throws RBACException {
        // Turns a denial (IStoreException, including IStoreSecurityException) into false.
        // RBACException is still passed on to the caller.
        try {
            checkAccess(operation, module, path, sess);
        } catch (IStoreException ex) {
            return false;
        }
        return true;
    }

    /**
     * Gets the access denied message for this user in this operation at this path
     */
    private static String accessDeniedMessage(String operation, String path, String user) {
        return "Access denied to the istore request: " + operation
                + ". Unit: " + path + ", user: " + user;
    }

    /**
     * Filter the entries list
     */
    private IRepositoryEntry[] filterEntries(String Module, IRepositoryEntry[] entries, AppPermSession sess) {
        Log.notice("Filtering the entrie's list...");
        // A null listing is treated as empty, so the result is an empty array, never null.
        int size = entries == null ? 0 : entries.length;
        List entriesFound = new ArrayList();
        for (int i = 0; i < size; i++) {
            try {
                if (hasAccess("read", Module, entries[i].getPath(), sess)) {
                    entriesFound.add(entries[i]);
                }
            } catch (RBACException ex) {
                Log.error("Can't check if the user has access to the repository entry: " + entries[i].getPath() + ". Removing from list");
            }
        }
        IRepositoryEntry[] entriesToReturn = new IRepositoryEntry[entriesFound.size()];
        entriesFound.toArray(entriesToReturn);
        return entriesToReturn;
    }
}
