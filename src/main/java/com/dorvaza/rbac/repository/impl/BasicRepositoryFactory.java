/*
 * Reads roles, users, attributes and product providers from rbac.properties in one folder, loaded
 * once when the factory is built and held in memory. getRoles, getRole, getUser, getUsers and
 * getAttrAssignmentSet each parse that in-memory Properties again on every call. The permission
 * repository is built lazily and gets the same Properties object, so that it can find the provider
 * class of each product. load is shared with FileAppPermissionRepository, and for both of them a
 * missing file counts as an empty one.
 */
package com.dorvaza.rbac.repository.impl;

import com.dorvaza.app.Context;
import com.dorvaza.app.ContextUtils;
import com.dorvaza.rbac.RBACException;
import com.dorvaza.rbac.api.Role;
import com.dorvaza.rbac.api.User;
import com.dorvaza.rbac.api.attribute.AttrAssignmentSet;
import com.dorvaza.rbac.impl.BasicAttrAssignmentSet;
import com.dorvaza.rbac.impl.BasicRole;
import com.dorvaza.rbac.impl.BasicUser;
import com.dorvaza.rbac.repository.api.AppPermissionRepository;
import com.dorvaza.rbac.repository.api.RepositoryFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Roles, users and permissions kept in plain files of one folder (property
 * "rbac.repository.dir", default config/rbac under the home). rbac.properties holds
 * <pre>
 * roles=admin,analyst
 * user.&lt;login&gt;.password=...
 * user.&lt;login&gt;.roles=admin,analyst
 * attr.&lt;role or login&gt;.&lt;attribute&gt;=value
 * provider.&lt;product&gt;=class of its AppPermissionsProvider
 * </pre>
 * and permissions.properties the permissions of the roles.
 */
public class BasicRepositoryFactory implements RepositoryFactory {

    /**
     * Context property that overrides the folder used by the no-argument constructor.
     */
    public static final String DIR_PROPERTY = "rbac.repository.dir";

    private File dir;
    private Properties config;
    private FileAppPermissionRepository appPermissionRepository;

    public BasicRepositoryFactory() throws RBACException {
        this(new File(Context.getProperty(DIR_PROPERTY, ContextUtils.getFullPath("config/rbac"))));
    }

    /**
     * rbac.properties is read only here and is never reloaded by this class, so edits made to the
     * file later are not seen by this instance.
     */
    public BasicRepositoryFactory(File dir) throws RBACException {
        this.dir = dir;
        config = load(new File(dir, "rbac.properties"));
    }

    public List getRoles() throws RBACException {
        List roles = new ArrayList();
        // Tokens are trimmed and empty ones skipped, so "admin, ,analyst," yields the two roles
        // admin and analyst; with no roles property the list is empty.
        for (StringTokenizer st = new StringTokenizer(config.getProperty("roles", ""), ","); st.hasMoreTokens(); ) {
            String name = st.nextToken().trim();
            if (name.length() > 0) {
                roles.add(new BasicRole(name));
            }
        }
        return roles;
    }

    /** Returns the role of that name, or null. */
    public Role getRole(String name) throws RBACException {
        List roles = getRoles();
        // Found by indexOf, so the equals of a new BasicRole of that name decides the match.
        int i = roles.indexOf(new BasicRole(name));
        return (i == -1) ? null : (Role) roles.get(i);
    }

    public List getUsers() throws RBACException {
        List users = new ArrayList();
        for (Enumeration e = config.propertyNames(); e.hasMoreElements(); ) {
            String key = (String) e.nextElement();
            if (key.startsWith("user.") && key.endsWith(".password")) {
                // The login is the text between the prefix and the suffix, so "user.ann.password"
                // gives "ann" and "user.a.b.password" gives "a.b"; a user without a password line
                // is not listed.
                users.add(getUser(key.substring("user.".length(), key.length() - ".password".length())));
            }
        }
        return users;
    }

    /** Returns the user of that login, or null. */
    public User getUser(String login) throws RBACException {
        String password = config.getProperty("user." + login + ".password");
        if (password == null) {
            return null;
        }
        List roles = new ArrayList();
        // Each comma-separated token is trimmed and kept as a role name; with no roles line the
        // user holds none.
        for (StringTokenizer st = new StringTokenizer(config.getProperty("user." + login + ".roles", ""), ","); st.hasMoreTokens(); ) {
            roles.add(st.nextToken().trim());
        }
        return new BasicUser(login, password, (String[]) roles.toArray(new String[roles.size()]));
    }

    /** Returns the attributes given to a role or a user. */
    public AttrAssignmentSet getAttrAssignmentSet(String participantName) {
        BasicAttrAssignmentSet set = new BasicAttrAssignmentSet();
        // The trailing dot keeps "attr.an.x" out of the attributes of "ann"; for participant "an",
        // the key "attr.an.x.y" gives attribute "x.y".
        String prefix = "attr." + participantName + ".";
        for (Enumeration e = config.propertyNames(); e.hasMoreElements(); ) {
            String key = (String) e.nextElement();
            if (key.startsWith(prefix)) {
                set.setValue(key.substring(prefix.length()), config.getProperty(key));
            }
        }
        return set;
    }

    /**
     * Synchronized lazy creation, so all callers share one repository and one in-memory copy of
     * permissions.properties.
     */
    public synchronized AppPermissionRepository getAppPermissionRepository() throws RBACException {
        if (appPermissionRepository == null) {
            appPermissionRepository = new FileAppPermissionRepository(new File(dir, "permissions.properties"), config);
        }
        return appPermissionRepository;
    }

    static Properties load(File file) throws RBACException {
        Properties props = new Properties();
        // A missing file gives empty Properties rather than an error; only a read failure throws,
        // and the stream is closed in finally either way.
        if (file.exists()) {
            try {
                InputStream in = new FileInputStream(file);
                try {
                    props.load(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                throw new RBACException("Can't read " + file, e);
            }
        }
        return props;
    }
}
