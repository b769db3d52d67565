/*
 * Supplies the permissions editor used by the inherited factory logic, substituting this package's
 * editor and model classes.
 */
package com.dorvaza.istore.security.gui;

import com.dorvaza.rbac.RBACException;
import com.dorvaza.rbac.repository.api.AppPermissionRepository;
import com.dorvaza.rbac.repository.api.RepositoryFactory;
import com.dorvaza.rbac.repository.gui.IRolePermissionsEditor;
import com.dorvaza.rbac.repository.gui.RolePermissionsEditorFactory;

/**
 * Returns an <tt>IRolePermissionsEditor</tt> initialized with a editor GUI.
 */
public class IStoreRolePermissionEditorFactory extends RolePermissionsEditorFactory {

	protected IRolePermissionsEditor getEditorPanel(RepositoryFactory repoFactory, 
            AppPermissionRepository permissionRepository) throws RBACException {
    	// The model is built from both the permission repository and the repository factory, and
    	// the inherited i18n field supplies the messages.
    	IRolePermissionsEditor editor = new RolePermissionsEditor(
				new RolePermissionsEditorModel(permissionRepository,repoFactory),i18n);
    	return editor;
	}
	
}
