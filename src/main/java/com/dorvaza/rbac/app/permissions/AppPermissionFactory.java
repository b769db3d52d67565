package com.dorvaza.rbac.app.permissions;

import com.dorvaza.cs.server.security.Privileges;
import com.dorvaza.rbac.RBACException;
import com.dorvaza.rbac.api.User;
import com.dorvaza.rbac.impl.BasicUser;
import com.dorvaza.rbac.service.RBACService;

/**
 * Gives the permission manager of the server and the permission sessions of its clients.
 */
public class AppPermissionFactory {

    private static AppPermissionManager manager;

    /** The manager over the permissions of the installed {@link RBACService}. */
    public static synchronized AppPermissionManager getAppPermissionManager() throws RBACException {
        // Built on first use and cached. The method is synchronized so concurrent first calls
        // create only one manager.
        if (manager == null) {
            RBACService rbac = RBACService.getInstance();
            if (rbac == null) {
                // Nothing is cached on failure, so a later call tries again.
                throw new RBACException("The RBAC service is not installed");
            }
            manager = new AppPermissionManager(rbac.getAppPermissionRepository());
        }
        return manager;
    }

    /**
     * The session of a logged in client: its login and the roles of its privileges, or, when
     * they give none, the roles of its user in the RBAC service.
     */
    public static AppPermSession getAppPermSession(Privileges privileges, RBACService rbacService) throws RBACException {
        // Without access info the login is null and no roles are looked up.
        String login = (privileges.getAccessInfo() == null) ? null : privileges.getAccessInfo().getUser();
        String[] roles = privileges.getRoles();
        if (roles == null && login != null && rbacService != null) {
            User user = rbacService.getUserByLogin(login);
            if (user != null) {
                // Roles from the privileges take precedence. This cast throws ClassCastException
                // unless the service's users are BasicUser.
                roles = ((BasicUser) user).getRoles();
            }
        }
        return new AppPermSession(login, roles);
    }
}
