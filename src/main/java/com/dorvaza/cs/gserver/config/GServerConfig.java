/*
 * Builds the server configuration from three groups, database, security and services, each
 * labelled from the shared message bundle. It overrides loading and saving so that, while the
 * database is enabled, its password is kept in a separate side file encoded with GCipher rather
 * than in the normal storage. On load, the password is read back from that file after the database
 * group is read. On save, the password is written to the file, cleared from the group for the
 * storage write, and then put back.
 */
package com.dorvaza.cs.gserver.config;

import com.dorvaza.app.Context;
import com.dorvaza.app.ContextUtils;
import com.dorvaza.cs.gserver.security.GCipher;
import com.dorvaza.cs.server.config.ServerConfiguration;

import dorvaza.config.Group;
import dorvaza.config.Storage;
import dorvaza.util.I18N;
import dorvaza.util.log.Log;

public class GServerConfig extends ServerConfiguration
{
    private GTableServiceGroup servicesGroup;
    private GSecurityGroup securityGroup;
    private GDatabaseGroup databaseGroup;

    /**
     * Reuses the root config's bundle; the group classes read their field labels through this
     * field.
     */
    public static I18N i18n = GServerRootConfig.i18n;

    public static String DEFAULT_NAME = "GServer";

    private static final String databaseGroupName = "Database";
    private static final String securityGroupName = "Security";
    private static final String servicesGroupName = "Services";

    /**
     * Resolved once at class load from the jdbcSec property, defaulting to config/jdbcSec under
     * the application path; every password save and load uses it.
     */
    private static String jdbcSecPath = Context.getProperty("jdbcSec", ContextUtils.getFullPath("config/jdbcSec"));


    // Public methods
    // --------------------------------------------------------------------------------------
    public GServerConfig(String prefix)
    {
        super(prefix);

        // Groups are added in the order database, security, services, and the load and write loops
        // walk the inherited list from the end backwards.
        databaseGroup = new GDatabaseGroup(databaseGroupName);
        addGroup(databaseGroup);
        databaseGroup.setLabel(i18n.getString("GServerConfig.databaseGroupLabel"));

        securityGroup = new GSecurityGroup(securityGroupName);
        addGroup(securityGroup);
        securityGroup.setLabel(i18n.getString("GServerConfig.securityGroupLabel"));

        servicesGroup = new GTableServiceGroup(servicesGroupName);
        addGroup(servicesGroup);
        servicesGroup.setLabel(i18n.getString("GServerConfig.servicesGroupLabel"));
    }

    public GTableServiceGroup getExtensions()
    {
        return servicesGroup;
    }

    public GSecurityGroup getSecurityGroup()
    {
        return securityGroup;
    }

    public GDatabaseGroup getDatabaseGroup()
    {
        return databaseGroup;
    }
    // --------------------------------------------------------------------------------------

    // --------------------------------------------------------------------------------------
    protected void loadGroupsFrom(Storage storage)
    {
        // With no storage, nothing is read and the groups keep their current values.
        if(storage == null) {
            Log.trace("Config: No storage provided");
            return;
        }

        for (int i = groups.size() - 1; i >= 0; i--) {
            Group group = (Group)groups.elementAt(i);
            storage.read(getPrefix(), group);

            // If the group is database and database is enabled then
            // try to load the password from the secFile
            if (group.getName().equals(databaseGroupName)) {
                // The flag is checked after storage.read, so it reflects the stored value. If the
                // side file yields no bytes, loadDbPassword returns null and the password is set
                // to null.
                if (((GDatabaseGroup) group).isDatabaseEnabled()) {
                    String pwd = loadDbPassword();
                    ((GDatabaseGroup) group).setPassword(pwd);
                }
            }
        }
    }

    protected void writeGroupsTo(Storage storage)
    {
        for (int i = groups.size() - 1; i >= 0; i--) {
            Group group = (Group) groups.elementAt(i);
            // If the group is database, then store first the password in the secFile and
            // remove it from the group
            String pwd = null;
            // Matching is by name, so any group named Database is cast to GDatabaseGroup.
            if (group.getName().equals(databaseGroupName)) {
                if (((GDatabaseGroup) group).isDatabaseEnabled()) {
                    // Example: with the database enabled and a password "p", the file receives the
                    // encoded "p", the group is written with a null password, and "p" is restored
                    // afterwards. With the database disabled, pwd stays null and the password is
                    // written with the group unchanged.
                    pwd = ((GDatabaseGroup) group).getPassword();
                    saveDbPassword(pwd);
                    ((GDatabaseGroup) group).setPassword(null);
                }
            }

            // pwd is non-null only when the password was removed above, and that is what triggers
            // the restore after this write.
            storage.write(getPrefix(), group);

            // If the group is database, then restore the password
            if (pwd != null) {
                ((GDatabaseGroup) group).setPassword(pwd);
            }
        }
    }

    private static void saveDbPassword(String pwd) {
        // A null password leaves any existing side file as it is.
        if(pwd == null) return;
        GCipher cipher = GCipher.getInstance();
        byte[] buf = cipher.enc(pwd);
        GCipher.writeSecFile(buf, jdbcSecPath);
    }

    private static String loadDbPassword() {
        GCipher cipher = GCipher.getInstance();
        byte[] buf = GCipher.readSecFile(jdbcSecPath);
        // No bytes means no stored password, and null is returned; otherwise the bytes are decoded
        // back into the string.
        if(buf == null) return null;
        return cipher.dec(buf);
    }
}
