/*
 * Wraps a role permissions editor in a Swing panel for a given list of roles. Both constructors
 * store the permission repository and the roles, one taking the repository directly and the other
 * from a view model, then build the panel. The build step creates an editor model from the
 * repository and roles, then a RolePermissionsEditor with a message bundle, and places it as the
 * only child.
 */
package com.dorvaza.istore.security;

import com.dorvaza.istore.security.gui.RolePermissionsEditor;
import com.dorvaza.istore.security.gui.RolePermissionsEditorModel;
import com.dorvaza.rbac.repository.api.AppPermissionRepository;

import dorvaza.util.I18N;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JPanel;

/**
 * An special Swing widget to managing permissions for a {@link Role} list.
 */
public class IStorePermEditorComponent extends JPanel {
    /**
     * For manage the permissions.
     */
    private AppPermissionRepository repository;
	/**
	 * The {@link Role} list.
	 */
	private List roles;

	//=======================================================================
    // Construction
    //=======================================================================

	/**
	 * Creates the permission editor.
	 */
	public IStorePermEditorComponent(AppPermissionRepository repository,List roles) {
		this.repository = repository;
        this.roles = roles;
        // Must run after both fields are set, because the editor model is created from them.
        buildEditor();
    }

	/**
	 * Creates the permission editor.
	 */
	public IStorePermEditorComponent(IStorePermViewModel model,List roles) {
		// Uses the view model's package-private repository getter, so this constructor works only
		// for callers in this package.
		this.repository = model.getRepository();
        this.roles = roles;
        buildEditor();
    }

	/**
	 * Builds the permissions editor.
	 */
	private void buildEditor() {
		RolePermissionsEditorModel editorModel = new RolePermissionsEditorModel(repository,roles);
        RolePermissionsEditor permissionsEditorPanel = new RolePermissionsEditor(editorModel, new I18N("com.dorvaza.rbac.repository.gui.msg.Bundle"));

		setLayout(new GridBagLayout());

        // The single cell with weights 1.0 and BOTH fill makes the editor take all of the panel's
        // space in both directions.
        this.add(permissionsEditorPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

     }
}
