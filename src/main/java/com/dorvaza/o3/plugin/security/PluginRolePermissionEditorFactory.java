/*
 * Supplies the role-permission editor panel, built from a model over the given app-permission
 * repository and repository factory, using the inherited i18n field.
 */
package com.dorvaza.o3.plugin.security;

import com.dorvaza.rbac.RBACException;
import com.dorvaza.rbac.repository.api.AppPermissionRepository;
import com.dorvaza.rbac.repository.api.RepositoryFactory;
import com.dorvaza.rbac.repository.gui.IRolePermissionsEditor;
import com.dorvaza.rbac.repository.gui.RolePermissionsEditorFactory;

public class PluginRolePermissionEditorFactory extends RolePermissionsEditorFactory {

    protected IRolePermissionsEditor getEditorPanel(RepositoryFactory repositoryFactory, AppPermissionRepository appPermissionRepository) throws RBACException {
        return new RolePermissionsEditor(new RolePermissionsEditorModel(appPermissionRepository, repositoryFactory), i18n);
    }
        
}
