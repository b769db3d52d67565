/*
 * Builds a tabbed panel: a first tab with scrolling lists of the factory's roles and users, then
 * one tab per product whose editor factory class is named in editors.properties. Each factory is
 * loaded by reflection and asked for an editor over the shared repository factory and permission
 * repository. The editors are kept, so refresh can reload the role and user lists and then have
 * every editor refresh.
 */
package com.dorvaza.rbac.repository.gui;

import com.dorvaza.rbac.RBACException;
import com.dorvaza.rbac.service.repository.LocalAppPermissionRepository;
import com.dorvaza.rbac.service.repository.LocalRepositoryFactory;

import dorvaza.util.I18N;
import dorvaza.util.log.Log;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * The organization of the server: its roles and users, and a tab with the permissions editor of
 * each product listed in editors.properties.
 */
public class RBACRepositoryPanel extends JPanel {

    private static final I18N i18n = new I18N("com.dorvaza.rbac.repository.gui.msg.Bundle");

    private LocalRepositoryFactory factory;
    private JList roles = new JList();
    private JList users = new JList();
    /**
     * Holds the created editors in tab order after the first tab, for refresh.
     */
    private List editors = new ArrayList();

    public RBACRepositoryPanel(LocalRepositoryFactory factory, LocalAppPermissionRepository appPermissionRepository) {
        this.factory = factory;
        setLayout(new BorderLayout());
        JTabbedPane tabs = new JTabbedPane();

        JPanel organization = new JPanel(new GridLayout(1, 2));
        JScrollPane rolesPane = new JScrollPane(roles);
        rolesPane.setBorder(BorderFactory.createTitledBorder(i18n.getString("roles")));
        JScrollPane usersPane = new JScrollPane(users);
        usersPane.setBorder(BorderFactory.createTitledBorder(i18n.getString("users")));
        organization.add(rolesPane);
        organization.add(usersPane);
        tabs.addTab(i18n.getString("roles"), organization);

        Properties editorFactories = new Properties();
        // A missing or unreadable editors.properties is only logged at debug level; the panel then
        // shows just the organization tab.
        try {
            InputStream in = RBACRepositoryPanel.class.getResourceAsStream("editors.properties");
            editorFactories.load(in);
            in.close();
        } catch (Exception e) {
            Log.debug(e);
        }
        // Properties enumerates its keys in hash order, so the product tabs need not follow the
        // order of the file.
        for (Enumeration e = editorFactories.propertyNames(); e.hasMoreElements(); ) {
            String product = (String) e.nextElement();
            try {
                // The property value must name a RolePermissionsEditorFactory subclass with a
                // public no-argument constructor; any failure for one product is logged and skips
                // only that product's tab.
                RolePermissionsEditorFactory editorFactory = (RolePermissionsEditorFactory)
                    Class.forName(editorFactories.getProperty(product)).newInstance();
                IRolePermissionsEditor editor = editorFactory.getEditorPanel(factory, appPermissionRepository);
                editors.add(editor);
                tabs.addTab(product, editor.getEditorComponent());
            } catch (Exception ex) {
                Log.debug(ex);
                Log.error("Can't open the permissions editor of " + product + ": " + ex);
            }
        }
        add(tabs, BorderLayout.CENTER);
        // Runs after the tabs are built, so a failure to read the organization still leaves the
        // editor tabs in place.
        loadOrganization();
    }

    public void refresh() {
        loadOrganization();
        for (int i = 0; i < editors.size(); i++) {
            ((IRolePermissionsEditor) editors.get(i)).refresh();
        }
    }

    private void loadOrganization() {
        try {
            // The lists are copied into Vectors for setListData; if a read throws, that list and
            // any list after it keep their earlier contents.
            roles.setListData(new Vector(factory.getRoles()));
            users.setListData(new Vector(factory.getUsers()));
        } catch (RBACException e) {
            Log.debug(e);
            Log.error("Can't read the organization: " + e.getMessage());
        }
    }
}
