/*
 * Security configuration tree holding a group for the authentication mode and three child subtrees
 * for users, roles and JNDI settings. setSecurityMngr and apply pass the security manager to the
 * users and roles subtrees or to the JNDI subtree, depending on the current validation mode. Users
 * created through getNewChild are buffered until loadChildsFrom moves them under the users
 * subtree. Roles known to the roles manager but missing from the stored roles are then added. When
 * an RBAC service is set, the editor, leaf visibility and descriptor switch to their RBAC
 * variants.
 */
package dorvaza.olap.mdserver;

import com.dorvaza.cs.server.security.ValidatorAgent;
import com.dorvaza.rbac.RBACException;
import com.dorvaza.rbac.service.RBACService;
import com.dorvaza.rbac.service.repository.RemoteAppPermissionRepository;
import com.dorvaza.rbac.service.repository.RemoteRepositoryFactory;
import com.dorvaza.rbac.service.repository.RemoteRepositoryFactoryImpl;

import dorvaza.config.BasicConfig;
import dorvaza.config.Config;
import dorvaza.config.ConfigDescriptor;
import dorvaza.config.Group;
import dorvaza.config.Storage;
import dorvaza.util.DPT;
import dorvaza.util.I18N;
import dorvaza.util.Internationalizable;
import dorvaza.util.log.Log;

import java.beans.PropertyVetoException;
import java.rmi.RemoteException;
import java.util.Vector;

public class LocalSecurityConfig extends BasicConfig implements Internationalizable {

	public static String DEFAULT_CONFIG_NAME = "Security";

	public static String SECURITY_GROUP_NAME = "SecurityGroup";
	public static String USERS_ROOT_NAME = "Users";
	public static String ROLES_ROOT_NAME = "Roles";
	public static String JNDI_ROOT_NAME = "JNDI";

	public static I18N i18n = new I18N("dorvaza.olap.mdserver.msg.Config");

    static final long serialVersionUID = 1L;

	/**
	 * Null until setSecurityMngr runs; while it is null, getNewChild does not register new users
	 * with a manager.
	 */
	protected transient LocalSecurityMngr securityMngr;
	/**
	 * Source of the validation mode read by getValidationMode.
	 */
	protected LocalSecurityGroup securityGrp = new LocalSecurityGroup(SECURITY_GROUP_NAME);

    private RolesManager rolesManager;

    protected LoginRootConfig users;
	protected RolesRootConfig roles;
    protected JNDIRootConfig jndiConfig;

	/**
	 * Login configs made by getNewChild wait here until loadChildsFrom moves them under users and
	 * clears the buffer.
	 */
	protected Vector usersChilds;

    protected ValidatorAgent cfgValidatorAgent;

    protected RBACService rbacService;

	public LocalSecurityConfig(String name) {
		super(name);
		// Registers the mode group, then builds the three subtrees with labels from the resource
		// bundle and attaches them as children.
		addGroup(securityGrp);
		// rootUsers
		users = new LoginRootConfig(USERS_ROOT_NAME);
		users.setLabel(i18n.getString(USERS_ROOT_NAME));
		// rootRoles
		roles = new RolesRootConfig(ROLES_ROOT_NAME);
		roles.setLabel(i18n.getString(ROLES_ROOT_NAME));
		// jndi
        jndiConfig = new JNDIRootConfig(JNDI_ROOT_NAME);
        jndiConfig.setLabel(i18n.getString("LocalSecurityConfig.JNDI"));

		// hang on
		addChild(users);
		addChild(roles);
        addChild(jndiConfig);
	}

    public String getEditorClassName() {
        if(rbacService!=null){
            return "dorvaza.olap.admsrv.OrganizationEditor";
        }
        return super.getEditorClassName();
    }

    public boolean isVisibleLeaf(){
        return (rbacService!=null);
    }

    public ConfigDescriptor getDescriptor() {
        ConfigDescriptor confDescriptor;
        // The descriptor carries both RBAC repositories; the factory is null when
        // getRepositoryFactory fails.
        if(rbacService!=null){
            LocalSecurityDescriptor securityDescriptor=new LocalSecurityDescriptor();
            securityDescriptor.setRBACRepositoryFactory(getRepositoryFactory());
            securityDescriptor.setRBACAppPermisisonRepository(getAppPermissionRepository());

            confDescriptor=securityDescriptor;
        }else{
            confDescriptor=super.getDescriptor();
        }
        return confDescriptor;
    }

    private RemoteRepositoryFactory getRepositoryFactory(){
        try {
            // RBACException and RemoteException are logged at debug level and turned into a null
            // return instead of propagating.
            return new RemoteRepositoryFactoryImpl(rbacService.createRepositoryFactory());
        } catch (RBACException e) {
            Log.debug(e);
            return null;
        } catch (RemoteException e) {
            Log.debug(e);
            return null;
        }
    }

    private RemoteAppPermissionRepository getAppPermissionRepository(){
        return rbacService.getRemoteAppPermissionRepository();
    }
    

    public void setRBACService(RBACService rbacs) {
        this.rbacService = rbacs;
    }


    public void apply(Group grp) throws PropertyVetoException {
        boolean ldapChanged = false;

        // The old mode is read before super.apply, and the new one comes from the applied group.
        // The manager is rebuilt only when they differ, e.g. old 2 and new 1 switches it to LDAP.
        // applyValidationMode reads securityGrp, so it runs after super.apply.
        int oldValidationMode = getValidationMode();
        super.apply(grp);

        if (grp instanceof LocalSecurityGroup) {
            int newValidationMode = ((LocalSecurityGroup)grp).getValidationMode();
            ldapChanged = (newValidationMode != oldValidationMode);

            if (ldapChanged) {
                Log.phase("Updating the security manager ...");
                applyValidationMode();
            }
        }
    }

    public int getValidationMode() {
        return securityGrp.getValidationMode();
    }

    public LoginConfig getUserConfig(String userName) {
        return users.getUser(userName);
    }

    public RoleConfig getRoleConfig(String roleName) {
        return roles.getRole(roleName);
    }

    public JNDIRootConfig getJNDIRootConfig() {
        return jndiConfig;
    }

	public void setSecurityMngr(LocalSecurityMngr securityMngr) {
        // The mode is read before the manager is stored. In LDAP mode only jndiConfig receives the
        // manager. In config mode a new CfgValidatorAgent is created on every call and installed
        // on the manager.
        boolean cfgValidationEnabled = getValidationMode() == LocalSecurityGroup.CFG_VALIDATION_MODE;

		this.securityMngr = securityMngr;
        users.setSecurityMngr(securityMngr,cfgValidationEnabled);
        roles.setSecurityMngr(securityMngr,cfgValidationEnabled);

        if (!cfgValidationEnabled) {
            Log.notice("Set to LDAP authentication.");
            jndiConfig.setSecurityMngr(securityMngr);
        } else {
            Log.notice("Set to O3 Configuration authentication.");
            cfgValidatorAgent = new CfgValidatorAgent(securityMngr);
            securityMngr.setValidatorAgent(cfgValidatorAgent);
        }
	}

    public void ensureUsers() {
        // Only LDAP mode fetches users through the JNDI subtree; config mode does nothing here.
        if(getValidationMode()==LocalSecurityGroup.LDAP_VALIDATION_MODE){
            jndiConfig.ensureUsers();
        }
    }


    public void setRolesManager(RolesManager rMngr) {
        // loadChildsFrom and addMissingRoles both use this manager, so it must be set before
        // loading.
        rolesManager = rMngr;
        users.setRolesManager(rMngr);
    }

	/**
	 * @see dorvaza.util.Internationalizable#getResourceBase()
	 */
	public String getResourceBase() {
		return "dorvaza.olap.mdserver.msg.Config";
	}

	public Config getNewChild(int type) {
		// Only type 0 is accepted. The new LoginConfig gets this object as parent rather than the
		// users subtree, and it stays in usersChilds until the next load.
		DPT.assertion(type == 0);
		BasicConfig config = new LoginConfig(getNewChildDefaultName());
		if (usersChilds == null)
			usersChilds = new Vector();
		usersChilds.addElement(config);
		config.setParent(this);
		if (securityMngr != null) {
			// With a manager already set, the new user's login params are registered at once.
			securityMngr.addUser((LoginParams) config.getGroup("LoginParams"));
		}
		return config;
	}

	public int getUsersCount() {
		return users.getChildsCount();
	}
    
	public LoginParams getUserLoginParams(int i) {
		// The index runs over the users subtree's children, and the cast requires each of them to
		// be a LoginConfig.
		return (LoginParams) ((LoginConfig) users.getChilds().elementAt(i)).getGroup("LoginParams");
	}

    public boolean isRemoveableChild(int index) {
        // No child is removable, whatever the index.
        return false;
    }

	protected void loadChildsFrom(Storage storage) {
		int userCount = usersChilds == null ? 0 : usersChilds.size();
		// The buffer is walked from last to first, so the most recently created config is passed
		// to users first.
		for (int i = userCount - 1; i >= 0; i--) {
			LoginConfig config = (LoginConfig) usersChilds.elementAt(i);

            // The roles manager listens for vetoable changes only while this one config loads.
            config.addVetoableChangeListener(rolesManager);
			config.loadFrom(storage);
            config.removeVetoableChangeListener(rolesManager);

			users.addChild(config);
		}
		usersChilds = null;
		// Users and roles load before addMissingRoles, so its check sees the stored roles.
		users.loadFrom(storage);
		roles.loadFrom(storage);

		// Este metodo garantiza que un role no este en el cfgServer y en cambio
		// exista en el rolesManager.
        addMissingRoles();

        jndiConfig.loadFrom(storage);
	}

    private void applyValidationMode() {
        int currentValidationMode = getValidationMode();

        // LDAP mode hands the manager to jndiConfig only. Otherwise users and roles update it, and
        // the existing validator agent is reused, or created once if absent.
        if (currentValidationMode == LocalSecurityGroup.LDAP_VALIDATION_MODE) {
			Log.notice("Updating to LDAP authentication.");
            jndiConfig.updateSecurityMngr(securityMngr);
        } else {
            Log.notice("Updating to O3 Configuration authentication.");
            users.updateSecurityMngr(securityMngr);
            roles.updateSecurityMngr(securityMngr);

            cfgValidatorAgent = cfgValidatorAgent==null ? new CfgValidatorAgent(securityMngr) : cfgValidatorAgent;
            securityMngr.setValidatorAgent(cfgValidatorAgent);
        }
    }

    private void addMissingRoles() {
        // Requires rolesManager to be set. A null role list counts as empty, and a role is added
        // only when roles has no child with that name.
        Vector rolesNames = rolesManager.getRoles();
        int size = rolesNames==null ? 0 : rolesNames.size();
        for(int i=0;i<size;i++){
            String roleName = (String)rolesNames.elementAt(i);
            if(roles.getChildIndex(roleName)==-1){
                roles.addRole(roleName);
            }
        }
    }

}
