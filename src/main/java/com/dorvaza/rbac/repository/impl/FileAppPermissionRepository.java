/*
 * Holds every role permission in one in-memory Properties map keyed
 * "role|product|component|unit|operation", loaded from the file at construction and rewritten
 * whole on each save. read merges the operations listed by the product's provider with those
 * already stored for the role, and reports the stored access of each one, or UNDEFINED. save
 * replaces every stored row of one role, product and component, then writes the file back. All
 * public methods are synchronized on the instance, because they share the permissions map.
 */
package com.dorvaza.rbac.repository.impl;

import com.dorvaza.rbac.RBACException;
import com.dorvaza.rbac.app.permissions.AppOperation;
import com.dorvaza.rbac.app.permissions.AppPermission;
import com.dorvaza.rbac.app.permissions.AppPermissionsProvider;
import com.dorvaza.rbac.app.permissions.xsdtypes.AppPermissions;
import com.dorvaza.rbac.repository.api.AppPermissionRepository;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Keeps the permissions of the roles in one properties file, a line a permission:
 * role|product|component|unit|operation=access (0 denied, 1 allowed). Undefined permissions are
 * not written.
 */
public class FileAppPermissionRepository implements AppPermissionRepository {

    private File file;
    private Properties config;
    /**
     * In-memory copy of the file; it is what read and getAccess consult, and save writes it back.
     */
    private Properties permissions;

    /**
     * @param config where the provider of each product is named ("provider.&lt;product&gt;")
     */
    public FileAppPermissionRepository(File file, Properties config) throws RBACException {
        this.file = file;
        this.config = config;
        permissions = BasicRepositoryFactory.load(file);
    }

    public synchronized List read(String roleName, String product, String component) throws RBACException {
        List result = new ArrayList();
        List operations = getOperations(product, component);
        // With empty unit and operation the key ends in "||"; dropping one bar leaves
        // "admin|sales|orders|", so a component "ordersX" does not match.
        String prefix = key(roleName, product, component, "", "");
        prefix = prefix.substring(0, prefix.length() - 1);
        // operations of the role kept in the file that the provider does not list
        for (Iterator it = permissions.keySet().iterator(); it.hasNext(); ) {
            String key = (String) it.next();
            if (key.startsWith(prefix)) {
                String unitAndOperation = key.substring(prefix.length());
                // The operation is what follows the last bar, so "grid|edit" splits into unit
                // "grid" and operation "edit".
                int sep = unitAndOperation.lastIndexOf('|');
                AppOperation op = new AppOperation(product, component,
                    unitAndOperation.substring(0, sep), unitAndOperation.substring(sep + 1));
                if (!operations.contains(op)) {
                    operations.add(op);
                }
            }
        }
        // One permission per operation, provider ones first, each with its stored access or
        // UNDEFINED.
        for (Iterator it = operations.iterator(); it.hasNext(); ) {
            AppOperation op = (AppOperation) it.next();
            result.add(new AppPermission(op, getAccess(roleName, op)));
        }
        return result;
    }

    public synchronized void save(String roleName, List perms, String product, String component) throws RBACException {
        String prefix = key(roleName, product, component, "", "");
        prefix = prefix.substring(0, prefix.length() - 1);
        // Iterates over a copy of the keys, because removing entries while iterating the live key
        // set would fail.
        for (Iterator it = new ArrayList(permissions.keySet()).iterator(); it.hasNext(); ) {
            String key = (String) it.next();
            if (key.startsWith(prefix)) {
                permissions.remove(key);
            }
        }
        // A save replaces rather than merges, so a null or empty list removes every row of that
        // role, product and component.
        for (Iterator it = (perms == null) ? new ArrayList().iterator() : perms.iterator(); it.hasNext(); ) {
            AppPermission perm = (AppPermission) it.next();
            AppOperation op = perm.getAppOperation();
            // UNDEFINED entries are left out, so they read back as UNDEFINED because no row
            // exists.
            if (perm.getAccess() != AppPermission.UNDEFINED) {
                permissions.setProperty(key(roleName, product, component, op.getUnitId(), op.getOperationId()),
                    String.valueOf(perm.getAccess()));
            }
        }
        try {
            // The map is already changed at this point, so a write failure throws while the
            // in-memory rows keep the new values.
            file.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(file);
            try {
                permissions.store(out, "role|product|component|unit|operation=access (0 denied, 1 allowed)");
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new RBACException("Can't write " + file, e);
        }
    }

    public synchronized int getAccess(String roleName, AppOperation op) throws RBACException {
        String access = permissions.getProperty(key(roleName, op.getProductId(), op.getComponentId(),
            op.getUnitId(), op.getOperationId()));
        // The stored text is trimmed and parsed as an int; text that is not a number throws
        // NumberFormatException.
        return (access == null) ? AppPermission.UNDEFINED : Integer.parseInt(access.trim());
    }

    /**
     * The operations the provider of the product lists for the component; none without provider.
     */
    private List getOperations(String product, String component) throws RBACException {
        List operations = new ArrayList();
        // A product without a "provider." line in rbac.properties has no listed operations, so
        // read returns only the rows stored for it.
        String providerClass = config.getProperty("provider." + product);
        if (providerClass == null) {
            return operations;
        }
        AppPermissions appPermissions;
        try {
            // A new provider is created through its no-argument constructor on every call; its own
            // RBACException passes through, and any other failure, such as a missing class or a
            // failed cast, is wrapped.
            appPermissions = ((AppPermissionsProvider) Class.forName(providerClass).newInstance()).getAppPermissions(component);
        } catch (RBACException e) {
            throw e;
        } catch (Exception e) {
            throw new RBACException("Can't create the permissions provider " + providerClass, e);
        }
        com.dorvaza.rbac.app.permissions.xsdtypes.AppOperation[] ops = appPermissions.getAppOperation();
        for (int i = 0; i < ops.length; i++) {
            operations.add(new AppOperation(ops[i].getProduct(), ops[i].getComponent(), ops[i].getUnit(), ops[i].getOperation()));
        }
        return operations;
    }

    /**
     * Builds the key format shared by every lookup, save and prefix match in this class.
     */
    private static String key(String role, String product, String component, String unit, String operation) {
        return role + '|' + product + '|' + component + '|' + unit + '|' + operation;
    }
}
