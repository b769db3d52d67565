/*
 * Keeps a JNDI settings group as the config node's only group and builds a JndiSecurityManager
 * from it. On load, stored values are overridden by the ldapSearchBase and ldapURL context
 * options. Attaching a LocalSecurityMngr copies the directory's users and roles into it as login
 * and role parameters, and makes the JNDI manager its validator agent. loadFrom must run before a
 * security manager is attached, because it is what creates jndiManager.
 */
package dorvaza.olap.mdserver;

import com.dorvaza.app.ContextUtils;
import com.dorvaza.cs.server.security.jndi.CSRole;
import com.dorvaza.cs.server.security.jndi.CSUser;
import com.dorvaza.cs.server.security.jndi.JndiGroup;
import com.dorvaza.cs.server.security.jndi.JndiManager;
import com.dorvaza.cs.server.security.jndi.JndiSecurityManager;

import dorvaza.config.BasicConfig;
import dorvaza.config.Storage;
import dorvaza.util.I18N;
import dorvaza.util.Internationalizable;
import dorvaza.util.log.Log;

import java.beans.PropertyVetoException;
import java.util.Vector;

/**
 * Root of the JNDI branch config.
 */
public class JNDIRootConfig extends BasicConfig implements Internationalizable {

    protected transient LocalSecurityMngr securityMngr;
    /**
     * Registered by the constructor, so the superclass load fills this group before the overrides
     * below are applied.
     */
    protected JndiGroup jndiGrp = new JndiGroup(JNDI_GROUP_NAME,"JNDI");
    protected transient JndiSecurityManager jndiManager;

    static final long serialVersionUID = 1L;
    public static String JNDI_GROUP_NAME = "JNDIGroup";
    public static I18N i18n = new I18N("dorvaza.olap.mdserver.msg.Config");

    public JNDIRootConfig(String name) {
        super(name);
        addGroup(jndiGrp);
    }

    public JndiGroup getJndiGroup() {
        return jndiGrp;
    }

    /**
     * The order matters: stored values load first, context options then override them, and the
     * manager is built last from the final values.
     */
    public void loadFrom(Storage storage) {
        super.loadFrom(storage);
        // If a setValue call is vetoed, the overrides after it are skipped, but the manager is
        // still built.
        try {
            // The one ldapSearchBase option sets both the user search base and the roles base URL.
            String oneURL = ContextUtils.getOption("ldapSearchBase");
            if (oneURL != null) {
                jndiGrp.setValue("searchBase", oneURL);
                jndiGrp.setValue("rolesBaseURL", oneURL);
            }
            oneURL = ContextUtils.getOption("ldapURL");
            if (oneURL != null) {
                jndiGrp.setValue("providerURL", oneURL);
            }
        } catch (PropertyVetoException pvex) {
            Log.notice("Can't override the jndi group valuer, set to default");
        }

        // The same group is passed as both arguments, and each load replaces the previous manager.
        jndiManager = new JndiSecurityManager(jndiGrp, jndiGrp);
    }

    public JndiSecurityManager getJndiSecurityManager() {
        return jndiManager;
    }

    public JndiManager getJndiManager() {
        return jndiManager.getJndiManager();
    }

    public LoginRootConfig getUsersRootConfig() {
        return null;
    }

    public RolesRootConfig getRolesRootConfig() {
        return null;
    }

    public boolean isRemoveableChild(int index) {
        return false;
    }

    /**
     * If loadFrom has not run, jndiManager is null, the user copy fails quietly inside
     * ensureUsers, and a null validator agent is set.
     */
    public void setSecurityMngr(LocalSecurityMngr securityMngr) {
        this.securityMngr = securityMngr;
        ensureUsers();
        securityMngr.setValidatorAgent(jndiManager);
    }
    public void updateSecurityMngr(LocalSecurityMngr securityMngr) {
        this.securityMngr = securityMngr;
        ensureUsers();
        securityMngr.setValidatorAgent(jndiManager);
    }

    public void ensureUsers() {
        // Does nothing until a security manager is attached.
        if (securityMngr == null) return;
        // Users and roles sit in separate try blocks, so a failure in one still lets the other
        // run. On failure, the manager's existing list is not replaced.
        try {
            Vector jndiUsers = jndiManager.getJndiManager().getUsers();
            int size = jndiUsers.size();
            Vector serverUsers = new Vector(size);
            for (int i = 0; i < size; i++) {
                CSUser jUser = (CSUser) jndiUsers.elementAt(i);
                // Entries with a null login are dropped. For example, three directory users with
                // one null login give two LoginParams.
                if (jUser.getLogin() != null) {
                    LoginParams lp = LoginConfig.createLoginParams(jUser, jndiGrp.getRoleForAdmin());
                    serverUsers.addElement(lp);
                }
            }
            securityMngr.setUsers(serverUsers);
        } catch (Exception ex) {
            Log.debug(ex);
        }

        try {
            Vector jndiRoles = jndiManager.getJndiManager().getRoles();
            int size = jndiRoles.size();
            Vector serverRoles = new Vector(size);
            for (int i = 0; i < size; i++) {
                CSRole jRole = (CSRole) jndiRoles.elementAt(i);
                // Roles with a null name are skipped, just as users are above.
                if (jRole.getName() != null) {
                    RoleParams rp = RoleConfig.createRoleParams(jRole);
                    serverRoles.addElement(rp);
                }
            }
            securityMngr.setRoles(serverRoles);
        } catch (Exception ex) {
            Log.debug(ex);
        }
    }

    public String getResourceBase() {
        return "dorvaza.olap.mdserver.msg.Config";
    }

}
