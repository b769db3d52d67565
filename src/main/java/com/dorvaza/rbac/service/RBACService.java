/*
 * Server service that builds one BasicRepositoryFactory on first use and answers role, user,
 * attribute and permission requests from it. Each client session is an AppPermAdminSessionImpl,
 * through which editors reach the permission repository, exported once over RMI. The security
 * service finds the running instance through the static getInstance.
 */
package com.dorvaza.rbac.service;

import com.dorvaza.cs.Session;
import com.dorvaza.cs.server.ClientImpl;
import com.dorvaza.cs.server.Service;
import com.dorvaza.cs.server.ServiceContainer;
import com.dorvaza.cs.server.stats.StatsSet;
import com.dorvaza.rbac.RBACException;
import com.dorvaza.rbac.api.Role;
import com.dorvaza.rbac.api.User;
import com.dorvaza.rbac.api.attribute.AttrAssignmentSet;
import com.dorvaza.rbac.repository.api.AppPermissionRepository;
import com.dorvaza.rbac.repository.api.RepositoryFactory;
import com.dorvaza.rbac.repository.impl.BasicRepositoryFactory;
import com.dorvaza.rbac.service.repository.RemoteAppPermissionRepository;
import com.dorvaza.rbac.service.repository.RemoteAppPermissionRepositoryImpl;

import dorvaza.util.log.Log;
import dorvaza.util.task.TaskContainer;
import dorvaza.util.task.TaskMonitor;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Server service of the organization: roles, users, their attributes and the application
 * permissions of the roles, kept by a {@link BasicRepositoryFactory}. Its sessions
 * ("AppPermAdminSession") let the permission editors read and save permissions.
 */
public class RBACService extends Service {

    public static final String RBAC_SERVICE_NAME = "RBACSrv";

    /**
     * Set by each constructor call, so it holds the last RBACService built.
     */
    private static RBACService instance;

    private BasicRepositoryFactory factory;
    private RemoteAppPermissionRepository remoteAppPermissionRepository;

    public RBACService(String name) {
        super(name);
        status = 3;
        setAccepting(true);
        instance = this;
    }

    /** The service installed in this server, or null. */
    public static RBACService getInstance() {
        return instance;
    }

    public ServiceContainer getServiceContainer() {
        return serviceContainer;
    }

    public StatsSet getStats(TaskMonitor monitor) {
        return null;
    }

    /**
     * Every session is an AppPermAdminSessionImpl; param and tasks are not used.
     */
    protected Session getNewSession(ClientImpl client, Object param, TaskContainer tasks) throws RemoteException {
        return new AppPermAdminSessionImpl(client, this);
    }

    /**
     * Built on the first call, which reads rbac.properties; if that throws, the field stays null
     * and the next call tries again.
     */
    public synchronized RepositoryFactory createRepositoryFactory() throws RBACException {
        if (factory == null) {
            factory = new BasicRepositoryFactory();
        }
        return factory;
    }

    public AppPermissionRepository getAppPermissionRepository() throws RBACException {
        return createRepositoryFactory().getAppPermissionRepository();
    }

    /** The permission repository exported over RMI, or null when it can't be. */
    public synchronized RemoteAppPermissionRepository getRemoteAppPermissionRepository() {
        if (remoteAppPermissionRepository == null) {
            try {
                remoteAppPermissionRepository = new RemoteAppPermissionRepositoryImpl(getAppPermissionRepository());
            } catch (Exception e) {
                Log.debug(e);
                Log.error("Can't export the application permissions repository: " + e.getMessage());
            }
        }
        return remoteAppPermissionRepository;
    }

    public List getRoles() throws RBACException {
        return createRepositoryFactory().getRoles();
    }

    public Role getRoleByName(String name) throws RBACException {
        // The cast holds because createRepositoryFactory only ever makes a BasicRepositoryFactory.
        return ((BasicRepositoryFactory) createRepositoryFactory()).getRole(name);
    }

    public User getUserByLogin(String login) throws RBACException {
        return ((BasicRepositoryFactory) createRepositoryFactory()).getUser(login);
    }

    public AttrAssignmentSet getAttrAssignmentSet(String participantName) throws RBACException {
        return ((BasicRepositoryFactory) createRepositoryFactory()).getAttrAssignmentSet(participantName);
    }
}
