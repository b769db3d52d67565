package dorvaza.olap.mdserver;

import dorvaza.config.BasicConfig;
import dorvaza.config.Config;
import dorvaza.util.DPT;
import dorvaza.util.I18N;
import dorvaza.util.Internationalizable;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.Vector;

/**
 * A container of the server's login credentials. This class also acts as a relay for information
 * about the user login.
 */
public class LoginRootConfig extends BasicConfig implements Internationalizable, VetoableChangeListener {

    /**
     * Transient, so this is null after deserialization until setSecurityMngr or updateSecurityMngr
     * runs; removeChild and getNewChild check for null before using it.
     */
    protected transient LocalSecurityMngr securityMngr;
    private RolesManager rolesManager;
    static final long serialVersionUID = 1L;

    /**
     * Holds a single entry, "Login", so getNewChild accepts only type 0. The localized list below
     * must stay in the same order.
     */
    private static final Vector supportedChilds;
    private static final Vector localizedSupportedChilds;

    public static I18N i18n = new I18N("dorvaza.olap.mdserver.msg.Config");

    /**
     * Initializes the list of supported children.
     */
    static {
        supportedChilds = new Vector(1);
        localizedSupportedChilds = new Vector(1);
        supportedChilds.addElement("Login");
        // The label is resolved once, when the class loads, and then shared by every instance.
        localizedSupportedChilds.addElement(i18n.getString("Login"));
    }

    public LoginRootConfig(String s) {
        super(s);
    }

    /**
     * Returns null when no child has this name.
     */
    public LoginConfig getUser(String user) {
        int userIdx = getChildIndex(user);
        if (userIdx != -1) {
            return (LoginConfig) getChild(userIdx);
        }
        return null;
    }

    public boolean isRemoveableChild(int i) {
        return true;
    }

    /**
     * Defines if the user should see the login items. They are only visible if the
     * validation mode is LDAP.
     *
     * @return If the user should see the login items.
     */
    public boolean isVisibleLeaf() {
        // The parent must be a LocalSecurityConfig, or this cast throws.
        return (((LocalSecurityConfig) getParent()).getValidationMode()) ==
                LocalSecurityGroup.LDAP_VALIDATION_MODE;
    }

    /**
     * This method is called once a child is deleted.
     */
    public void removeChild(int childIndex) {
        // The manager is told first, while the index still names the child being removed here.
        // After super.removeChild, later children shift down by one.
        if (securityMngr != null) {
            securityMngr.removeUser(childIndex);
        }
        super.removeChild(childIndex);
    }

    /**
     * Registering this class as a listener lets vetoableChange reject a duplicate user name on any
     * added login.
     */
    public void addChild(Config child) {
        if (child instanceof LoginConfig) {
            ((LoginConfig) child).addVetoableChangeListener(this);
            ((LoginConfig) child).addVetoableChangeListener(rolesManager);
        }
        super.addChild(child);
    }

    /**
     * Only a change to the "user" property of a LoginParams is checked, and a null name always
     * passes. With users "a" and "b", renaming b to "a" is vetoed. Setting a's own name to "a"
     * passes, because the match is its own params.
     */
    public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
        //Checking username unicity
        if (evt.getSource() instanceof LoginParams && evt.getPropertyName().equals("user")) {
            String newUser = (String) evt.getNewValue();
            if (newUser == null) {
                return;
            }
            int foundIdx = getChildIndex(newUser);
            if (foundIdx != -1) {
                if (((LoginConfig) getChild(foundIdx)).getLoginParams() != evt.getSource()) {
                    //User name not unique. Throw PropertyVetoException.
                    throw new PropertyVetoException("Invalid user name: " + newUser, evt);
                }
            }
        }
    }

    /**
     * Updates the security mngr when this config tree is loaded. The security mngr structures must
     * be sync'd up with the data in this config tree.
     */
    public void updateSecurityMngr(LocalSecurityMngr mngr) {
        // Replaces the manager's whole user list. Only entries with both user and password are
        // passed on, but every child is still wired to the manager.
        securityMngr = mngr;
        int subChilds = getChildsCount();
        Vector usersVector = new Vector(subChilds);
        for (int i = 0; i < subChilds; i++) {
            LoginConfig lc = (LoginConfig) childs.elementAt(i);
            LoginParams lp = lc.getLoginParams();
            if ((lp.user != null) && (lp.password != null)) {
                usersVector.addElement(lp);
            }
            lc.updateSecurityMngr();
        }
        mngr.setUsers(usersVector);
    }

    /**
     * Sets the security mngr. Note that this method does not add anything to the local security
     * config tree, so it is up to the user to do that if necessary
     */
    public void setSecurityMngr(LocalSecurityMngr mngr, boolean loadUsers) {
        // Adds users one at a time instead of replacing the list. With loadUsers false, children
        // are only wired to the manager.
        securityMngr = mngr;
        int subChilds = getChildsCount();
        for (int i = 0; i < subChilds; i++) {
            LoginConfig lc = (LoginConfig) childs.elementAt(i);
            LoginParams lp = lc.getLoginParams();
            if ((lp.user != null) && (lp.password != null) && loadUsers) {
                mngr.addUser(lp);
            }
            lc.setSecurityMngr(mngr);
        }
    }

    public void setSecurityMngr(LocalSecurityMngr mngr) {
        setSecurityMngr(mngr, true);
    }

    public void setRolesManager(RolesManager rm) {
        rolesManager = rm;
    }

    public Vector getSupportedChilds() {
        return supportedChilds;
    }

    public Vector getLocalizedSupportedChilds() {
        return localizedSupportedChilds;
    }

    public Config getNewChild(int type) {
        LoginConfig rc = null;
        // Only type 0, "Login", is supported.
        DPT.assertion(type == 0);
        rc = new LoginConfig(getNewChildDefaultName());
        // The child is added first so its listeners are attached before the manager sees it. Its
        // params are added without the null checks used when loading.
        addChild(rc);
        if (securityMngr != null) {
            securityMngr.addUser((LoginParams) rc.getGroup("LoginParams"));
            rc.setSecurityMngr(securityMngr);
        }
        return rc;
    }

    public String getResourceBase() {
        return "dorvaza.olap.mdserver.msg.Config";
    }

}
