/*
 * Keeps the local user and role lists for the server's security service and answers attribute
 * queries for users and roles from the O3 configuration. Login checks are handed to the validator
 * agent. On success, a user missing from the local list makes the JNDI root configuration ensure
 * its users, and the user's configured attributes are copied into the caller's Privileges.
 * Attribute lookups, password changes and validation all reach the configuration through an
 * O3Service that is resolved from the service container on first use and then kept. The user and
 * role Vectors are exposed directly, so callers can edit or replace them.
 */
package dorvaza.olap.mdserver;

import com.dorvaza.cs.server.SecurityServerException;
import com.dorvaza.cs.server.ServerImpl;
import com.dorvaza.cs.server.UnavailableServiceException;
import com.dorvaza.cs.server.security.Privileges;
import com.dorvaza.cs.server.security.SecurityMngrService;
import com.dorvaza.cs.server.security.ValidatorState;
import com.dorvaza.cs.server.security.jndi.JndiSecurityManager;

import dorvaza.config.Config;
import dorvaza.config.IntrospectorGroup;
import dorvaza.olap.mdserver.organization.AttrAssignment;
import dorvaza.olap.mdserver.organization.AttrAssignmentSet;
import dorvaza.olap.mdserver.organization.O3Organization;
import dorvaza.util.DPT;
import dorvaza.util.env.AccessInfo;
import dorvaza.util.log.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class LocalSecurityMngr extends SecurityMngrService implements O3Organization {

    // ============================== INNER-CLASES ===================================
    private class MyAttrAssignment implements AttrAssignment {

        // ============================= ATRIBUTOS ===================================
        private String name;

        private Object value;

        // ============================= CONSTRUCTORES ===================================

        /**
         * Constructor MyAttrAssignment
         */
        public MyAttrAssignment(String name, Object value) {
            this.name = name;
            this.value = value;
        }

        // ======================= METODOS DE INSTANCIA ==================================
        // ----------------------------------------------------------------------------
        /**
         * getValue
         *
         * @return Object
         */

        public Object getValue() {
            return value;
        }

        // ----------------------------------------------------------------------------
        /**
         * getName
         *
         * @return String
         */

        public String getName() {
            return name;
        }

    }

    /**
     * Clase interna que presenta un conjunto de definiciones de atributos de una configuracion
     * como un conjunto de asignaciones de atributos.
     */
    private class MyAttrAssignmentSet implements AttrAssignmentSet {

        // ============================= ATRIBUTOS ===================================
        private AttributeSetDef attributeSet;

        /**
         * Asignaciones ya creadas, indexadas por nombre de atributo, para no volver a crearlas.
         */
        private Map assignments;

        // ============================= CONSTRUCTORES ===================================

        /**
         * Constructor MyAttrAssignmentSet
         *
         * @param attributeSet Es el ConjuntoDeAtributos que debe ser asignado sobre la configuración.
         */
        public MyAttrAssignmentSet(AttributeSetDef attributeSet) {
            this.attributeSet = attributeSet;
            assignments = new HashMap();
        }

        // ======================= METODOS DE INSTANCIA ==================================

        /**
         * Devuelve la asignacion del atributo de nombre dado, con el valor convertido segun el
         * tipo definido, o null si el atributo no existe.
         *
         * @param attrName
         * @return assignment
         */

        public AttrAssignment getAttrAssignment(String attrName) {
            // Cached assignments are returned first. An entry stored as null, left by an
            // unrecognised type, misses this check, so that attribute is looked up and converted
            // again on every call.
            AttrAssignment assignment = (AttrAssignment) assignments.get(attrName);
            if (assignment != null) {
                return assignment;
            }
            // Finds the attribute definition whose "name" field equals attrName; its "value" is
            // held as a string and its "type" as an Integer code that picks the conversion below.
            IntrospectorGroup group =
                (AttributeDefGroup) attributeSet.find("name", attrName);
            if (group != null) {
                String value = (String) group.getValue("value");
                int type = ((Integer) group.getValue("type")).intValue();
                // Example: type 2 with value "42" yields Integer 42, and with "" or null yields
                // null, while a non-numeric string makes Integer.valueOf or Double.valueOf throw
                // NumberFormatException; type 3 gives true only for "true" in any case, so null or
                // "yes" give false.
                switch (type) {
                    case 0:
                        assignment = new MyAttrAssignment(attrName, value);
                        break;
                    // Type codes 1 and 6 log a warning and always get a null value.
                    case 1:
                    case 6:
                        Log.warning("Today, we do not consider TIME & DATE in this expressions");
                        assignment = new MyAttrAssignment(attrName, null);
                        break;
                    case 2:
                        assignment = new MyAttrAssignment(attrName,
                            value != null && value.length() > 0 ? Integer.valueOf(value) : null);
                        break;
                    case 3:
                        assignment = new MyAttrAssignment(attrName, Boolean.valueOf(value));
                        break;
                    case 4:
                        assignment = new MyAttrAssignment(attrName,
                            value != null && value.length() > 0 ? Double.valueOf(value) : null);
                        break;
                    // Any other type code leaves assignment null, and that null is still cached
                    // and returned.
                    default:
                        DPT.abnormal("Not considered Attribute Type " + type);
                }
                assignments.put(attrName, assignment);
                return assignment;
            } else {
                Log.debug("Attribute of name " + attrName + " not found");
            }
            return null;
        }
    }

    /**
     * Outcome of securityCheck, a pass/fail flag plus a message; the no-argument form is a pass
     * with a null message.
     */
    public class CheckResult {
        private boolean ok;

        private String message;

        // ============================= CONSTRUCTORES ===================================
        // ----------------------------------------------------------------------------
        public CheckResult() {
            ok = true;
        }

        public CheckResult(boolean ok, String message) {
            this.ok = ok;
            this.message = message;
        }

        // ======================= METODOS DE INSTANCIA ==================================
        // ----------------------------------------------------------------------------
        public boolean isOk() {
            return ok;
        }

        // ----------------------------------------------------------------------------
        public String getMessage() {
            return message;
        }

    } // class CheckResult

    // ============================= ATRIBUTOS ===================================

    protected JndiSecurityManager jndiManager;

    /**
     * Reference al {@link ServerImpl Servidor} que contiene este servicio.
     */
    private ServerImpl server;

    /**
     * Vector<LoginParams> users
     */
    private Vector users;

    private Vector roles;

    /**
     * Set by ensureO3Service on first use; each method that reads it calls ensureO3Service first,
     * except applyUserAttributes, which runs only after validateClient has done so.
     */
    private O3Service o3Service = null;

    // ============================= CONSTRUCTORES ===================================

    public LocalSecurityMngr(String serviceName, ServerImpl server) {
        super(serviceName);
        this.server = server;
        // Both lists start empty, so securityCheck fails until at least one user is added.
        users = new Vector();
        roles = new Vector();
    }

    // ======================= METODOS DE INSTANCIA ==================================

    /**
     * Implementa el chequeo de seguridad: falla si no hay usuarios definidos y, si los hay,
     * devuelve el estado informado por el validador.
     */
    public CheckResult securityCheck() {
        // A null or empty user list fails before the validator is consulted; otherwise the
        // validator's own state and message are passed through, and a missing validator is a
        // failure.
        if (users == null || users.size() == 0) {
            return new CheckResult(false, "Empty users list.");
        }
        if (validatorAgent != null) {
            ValidatorState state = validatorAgent.getValidatorState();
            return new CheckResult(state.isOk(), state.getMessage());
        }
        return new CheckResult(false, "Can't perform the security check, validator not found.");
    }

    // ----------------------------------------------------------------------------
    /**
     * Obtiene las asignaciones de atributos del rol dado, o null si el rol no existe.
     */

    public AttrAssignmentSet getRoleAttrAssignmentSet(String roleName) {
        // Resolves the role through the security section of the O3 root configuration. Each call
        // wraps the attribute set in a new MyAttrAssignmentSet, so converted values stay cached
        // only as long as the returned set is kept.
        ensureO3Service();
        RoleConfig role = o3Service.getO3RootConfig().getSecurityConfig().getRoleConfig(roleName);
        if (role != null) {
            return new MyAttrAssignmentSet(role.getAttributes());
        }
        return null;
    }

    // ----------------------------------------------------------------------------
    /**
     * Obtiene las asignaciones de atributos del usuario dado, o null si el usuario no existe.
     */

    public AttrAssignmentSet getUserAttrAssignmentSet(String userName) {
        // Same path as for roles, but through the user configuration; null means no user of that
        // name is configured.
        ensureO3Service();
        LoginConfig user = o3Service.getO3RootConfig().getSecurityConfig().getUserConfig(userName);
        if (user != null) {
            return new MyAttrAssignmentSet(user.getAttributes());
        }
        return null;
    }

    // ----------------------------------------------------------------------------
    /**
     * Returns users
     *
     * @return @uml.property name="users"
     */
    public Vector getUsers() {
        // Returns the live Vector itself, so changes made through it are seen by securityCheck,
        // changePassword and findUserIndex.
        return users;
    }

    // ----------------------------------------------------------------------------
    /**
     * Returns roles
     *
     * @return @uml.property name="roles"
     */
    public Vector getRoles() {
        return roles;
    }

    // ----------------------------------------------------------------------------
    /**
     * Sets users
     *
     * @param users @uml.property name="users"
     */
    public void setUsers(Vector users) {
        this.users = users;
    }

    // ----------------------------------------------------------------------------
    /**
     * Sets roles
     *
     * @param roles @uml.property name="roles"
     */
    public void setRoles(Vector roles) {
        this.roles = roles;
    }

    // ----------------------------------------------------------------------------
    public void addUser(LoginParams u) {
        // Null entries are skipped, so only real LoginParams are added.
        if (u != null) {
            users.addElement(u);
        }
    }

    // ----------------------------------------------------------------------------
    public void removeUser(int index) {
        // The index must lie in 0..size-1, otherwise Vector throws ArrayIndexOutOfBoundsException.
        users.removeElementAt(index);
    }

    // ----------------------------------------------------------------------------
    public void addRole(RoleParams r) {
        if (r != null) {
            roles.addElement(r);
        }
    }

    // ----------------------------------------------------------------------------
    public void removeRole(int index) {
        roles.removeElementAt(index);
    }
    /**
     * Valida al cliente y devuelve sus roles, o null si la validación falla.
     */
	public String[] validateAndGetRoles(AccessInfo accessInfo)
	{
		// A fresh Privileges collects what validateClient fills in, and its roles are read only
		// after a successful validation.
		Privileges privileges = new Privileges();
		if (validateClient(accessInfo, privileges))
			return privileges.getRoles();
		return null;
	}
    public boolean changePassword(String user, String oldPassword, String newPassword) {
        // The probe carries only the user name. indexOf calls the probe's equals, which compares
        // user names only, so the stored entry is found whatever its password; a null user name
        // never matches and gives false.
        LoginParams tmp = new LoginParams(LoginConfig.DEFAULT_GROUP_NAME);
        tmp.user = user;
        tmp.password = oldPassword;
        int index = users.indexOf(tmp);
        if (index != -1) {
            LoginParams login = (LoginParams) users.elementAt(index);
            // A null password on either side counts as the empty string: a stored null and a given
            // "" match, but a stored "abc" and a given null do not.
            String currentPassword = login.password != null ? login.password : "";
            String givenPassword = oldPassword != null ? oldPassword : "";
            if (!currentPassword.equals(givenPassword)) {
                return false;
            }
            // The new password is set on the stored entry itself and the whole O3 configuration is
            // then saved; nothing is saved unless the old password matched.
            login.password = newPassword;
            ensureO3Service();
            o3Service.saveO3Config();
            return true;
        }
        return false;
    }
    // ----------------------------------------------------------------------------
    /**
     * Sobre el usuario que autentica en el nodo coloca sus atributos de seguridad.
     */

    public boolean validateClient(AccessInfo accessInfo, Privileges privileges) {
        if (validatorAgent != null) {

            try {
                boolean rs = validatorAgent.validate(accessInfo, privileges);
                // The O3 service is resolved even when validation fails, before the configuration
                // lookups below need it.
                ensureO3Service();
                if (rs) {
                    // A validated user missing from the local list makes the configuration child
                    // at services.<config name>.<JNDI root name> ensure its users, and only if
                    // that child is a JNDIRootConfig.
                    if (findUserIndex(accessInfo.getUser()) == -1) {
                        String jndiPath = "services." +
                            LocalSecurityConfig.DEFAULT_CONFIG_NAME +
                            "." +
                            LocalSecurityConfig
                            .JNDI_ROOT_NAME;
                        Config jndiRoot = o3Service
                            .getO3RootConfig().getChild(jndiPath);
                        if (jndiRoot instanceof JNDIRootConfig) {
                            ((JNDIRootConfig) jndiRoot).ensureUsers();
                        }
                    }
                }
                if (rs) {
                    // Attributes are copied only after a successful validation, and only after the
                    // user-list step above.
                    applyUserAttributes(accessInfo.getUser(), privileges);
                }
                return rs;
            } catch (SecurityServerException se) {
                // A SecurityServerException from the validator is logged at debug level, and the
                // method returns false.
                Log.debug(se);
            }
        } else {
            // A missing validator is reported through DPT.abnormal, and the method then falls
            // through to return false.
            DPT.abnormal("SecurityService, validator not found !!!");
        }
        return false;
    }

    // ----------------------------------------------------------------------------
    private int findUserIndex(String username) {
        // Scans from the end, so with duplicate names the last matching index is returned; -1
        // means no match.
        for (int i = users.size() - 1; i >= 0; i--) {
            if (((LoginParams) users.elementAt(i)).getUserName().equals(username)) {
                return i;
            }
        }
        return -1;
    }

    // ----------------------------------------------------------------------------
    /**
     * Copia en los privilegios los atributos definidos para el usuario.
     */
    private void applyUserAttributes(String userName, Privileges privileges) {
        // A null privileges object is ignored. Otherwise each attribute of the configured user is
        // copied as its raw name and value, without the type conversion that MyAttrAssignmentSet
        // applies.
        if (privileges == null) {
            return;
        }
        LoginConfig user = o3Service.getO3RootConfig().getSecurityConfig().getUserConfig(userName);
        // A user with no configuration entry gets no attributes.
        if (user != null) {
            for (Iterator it = user.getAttributes().getGroups().iterator(); it.hasNext(); ) {
                IntrospectorGroup attrDef = (AttributeDefGroup) it.next();
                privileges.setAttribute((String) attrDef.getValue("name"),
                                        attrDef.getValue("value"));
            }
        }
    }

    // ----------------------------------------------------------------------------
    private void ensureO3Service() {
        // Looks up "O3Service" only while the field is null. On UnavailableServiceException the
        // failure goes to DPT.abnormal and the field stays null, so the next call tries again.
        if (o3Service == null) {
            try {
                o3Service = (O3Service) serviceContainer.getService("O3Service");
            } catch (UnavailableServiceException use) {
                DPT.abnormal("Service: " + name + ", O3 Service not found in the Server container.");
            }
        }
    }
}
