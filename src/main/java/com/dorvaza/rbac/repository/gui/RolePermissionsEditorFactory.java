package com.dorvaza.rbac.repository.gui;

import com.dorvaza.rbac.RBACException;
import com.dorvaza.rbac.repository.api.AppPermissionRepository;
import com.dorvaza.rbac.repository.api.RepositoryFactory;

import dorvaza.util.I18N;

import java.util.List;

/**
 * Makes the role permissions editor of one product. The factories of the products are listed
 * in editors.properties beside this class (product=factory class).
 */
public abstract class RolePermissionsEditorFactory {

    protected I18N i18n = new I18N("com.dorvaza.rbac.repository.gui.msg.Bundle");

    /**
     * RBACRepositoryPanel calls this once per product line in editors.properties, after creating
     * the factory by class name with no arguments.
     */
    protected abstract IRolePermissionsEditor getEditorPanel(RepositoryFactory repositoryFactory,
        AppPermissionRepository appPermissionRepository) throws RBACException;

    /** The roles of the factory, to be edited. */
    public static List getRolesList(RepositoryFactory factory) throws RBACException {
        return factory.getRoles();
    }
}
