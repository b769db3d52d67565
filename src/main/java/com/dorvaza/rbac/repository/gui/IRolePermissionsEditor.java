package com.dorvaza.rbac.repository.gui;

import java.awt.Component;

/**
 * An editor of the application permissions of the roles for one product.
 */
public interface IRolePermissionsEditor {

    /**
     * The Swing component that RBACRepositoryPanel shows as this product's tab.
     */
    public Component getEditorComponent();

    /** Reads the roles and their permissions again. */
    public void refresh();
}
