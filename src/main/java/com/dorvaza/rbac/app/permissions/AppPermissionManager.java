package com.dorvaza.rbac.app.permissions;

import com.dorvaza.rbac.RBACException;
import com.dorvaza.rbac.repository.api.AppPermissionRepository;

/**
 * Resolves the access of a user to an application operation from the permissions of the user's
 * roles: a denial in any role denies, else a grant in any role allows, else it is undefined.
 */
public class AppPermissionManager {

    private AppPermissionRepository repository;

    public AppPermissionManager(AppPermissionRepository repository) {
        this.repository = repository;
    }

    /**
     * @return {@link AppPermission#DENIED} (0), {@link AppPermission#ALLOWED} (1) or
     * {@link AppPermission#UNDEFINED} (2)
     */
    public int getAppPermission(AppPermSession session, AppOperation operation) throws RBACException {
        // With no roles, or only undefined ones, the result stays UNDEFINED.
        int result = AppPermission.UNDEFINED;
        String[] roles = session.getRoles();
        for (int i = 0; i < roles.length; i++) {
            int access = repository.getAccess(roles[i], operation);
            // The first denial returns at once. For example, role A allowed and role B denied
            // gives DENIED.
            if (access == AppPermission.DENIED) {
                return AppPermission.DENIED;
            }
            // Codes other than 0 and 1 leave the result unchanged.
            if (access == AppPermission.ALLOWED) {
                result = AppPermission.ALLOWED;
            }
        }
        return result;
    }
}
