/*
 * Configuration group holding one user's login: name, password, administrator flag, permissions to
 * add views and rules, and role names. The configuration framework reads and writes these by field
 * name through getValue, setValue and the indexed variants, using the fields that createSchema
 * declares, while loadFrom fills an instance from a directory user. A change to the user name or
 * to the roles first goes out as a vetoable change that a listener can reject. Equality depends
 * only on the user name.
 */
package dorvaza.olap.mdserver;

import com.dorvaza.cs.server.security.jndi.CSUser;
import com.dorvaza.cs.server.security.jndi.JndiSecurityManager;

import dorvaza.config.BasicGroup;
import dorvaza.config.FieldSchema;
import dorvaza.config.GroupSchema;
import dorvaza.util.I18N;

import java.beans.PropertyVetoException;
import java.util.Vector;

public class LoginParams extends BasicGroup {
	static final long serialVersionUID = 1L;

	/**
	 * These are public and not final, so reassigning them changes the flags of instances created
	 * afterwards, the schema defaults and the values loadFrom resets to.
	 */
	public static Boolean DEFAULT_ADM = Boolean.FALSE;
	public static Boolean DEFAULT_CAN_ADD_VIEWS = Boolean.TRUE;
	public static Boolean DEFAULT_CAN_ADD_RULES = Boolean.TRUE;
	
	// ============================= ATRIBUTOS ===================================
	protected String user = null;
	protected String password = null;
	protected String roles[];
	protected boolean adm = DEFAULT_ADM.booleanValue();
	protected boolean canAddViews = DEFAULT_CAN_ADD_VIEWS.booleanValue();
	protected boolean canAddRules = DEFAULT_CAN_ADD_RULES.booleanValue();
	public static I18N i18n = new I18N( "dorvaza.olap.mdserver.msg.Config" );

	// ============================= CONSTRUCTORES ===================================
	// ----------------------------------------------------------------------------
	public LoginParams(String name) {
		super(name);
		roles = null;
	}

	// ======================= METODOS DE INSTANCIA ==================================
	// ----------------------------------------------------------------------------
	public void loadFrom(final CSUser usr, final String validatorClassName) {
		// The password is left untouched; roles are copied from the user's Vector into a new
		// array, and both permission flags are reset to the current defaults.
		setUserName(usr.getLogin() );
		// Administrator status is decided by JndiSecurityManager for the given validator class.
		setAdministrator(JndiSecurityManager.isAdministrator(usr, validatorClassName));
		Vector rols = usr.getRoles();
		String rolesArr[] = new String[rols.size()];
		rols.copyInto(rolesArr);
		setRoles(rolesArr);
		setCanAddRules( DEFAULT_CAN_ADD_RULES.booleanValue() );
		setCanAddViews( DEFAULT_CAN_ADD_VIEWS.booleanValue() );
	}

	// ----------------------------------------------------------------------------
	public boolean equals(Object obj) {
		// A null user name never equals anything. Otherwise obj must be a LoginParams with a
		// non-null user, and the names are compared exactly, ignoring password, flags and roles.
		if (user == null) return false;
		return ((LoginParams) obj).user.equals(user);
	}

	// ----------------------------------------------------------------------------
	public void setUserName(String name) {
		user = name;
	}

	// ----------------------------------------------------------------------------
	public String getUserName() {
		return user;
	}

	// ----------------------------------------------------------------------------
	public void setPassword(String name) {
		password = name;
	}

	// ----------------------------------------------------------------------------
	public String getPassword() {
		return password;
	}

	// ----------------------------------------------------------------------------
	public void setAdministrator(boolean adm) {
		this.adm = adm;
	}

	// ----------------------------------------------------------------------------
	public boolean isAdministrator() {
		return adm;
	}

	// ----------------------------------------------------------------------------
	public void setCanAddViews(boolean canAddViews) {
		this.canAddViews = canAddViews;
	}

	// ----------------------------------------------------------------------------
	public boolean getCanAddViews() {
		return canAddViews;
	}

	// ----------------------------------------------------------------------------
	public void setCanAddRules(boolean canAddRules) {
		this.canAddRules = canAddRules;
	}

	// ----------------------------------------------------------------------------
	public boolean getCanAddRules() {
		return canAddRules;
	}

	// ----------------------------------------------------------------------------
	public String[] getRoles() {
		return roles;
	}

	// ----------------------------------------------------------------------------
	public void setRoles(String[] rols) {
		this.roles = rols;
	}

	// ----------------------------------------------------------------------------
	public GroupSchema createSchema(String name) {
		GroupSchema params = new GroupSchema(name);
		FieldSchema field;
		
		// Field names here must match the strings handled by getValue and setValue; the two
		// permission flags get no label.
		field = new FieldSchema("user",null, false, FieldSchema.TYPE_STRING);
		field.setLabel(i18n.getString("user"));
		params.addFieldSchema(field);

		field = new FieldSchema("password",null, false, FieldSchema.TYPE_PASSWORD);
		field.setLabel(i18n.getString("password"));
		params.addFieldSchema(field);

		field = new FieldSchema("adm", DEFAULT_ADM, false, FieldSchema.TYPE_BOOLEAN);
		field.setLabel(i18n.getString("adm"));
		params.addFieldSchema(field);

		field = new FieldSchema("canAddViews", DEFAULT_CAN_ADD_VIEWS, false, FieldSchema.TYPE_BOOLEAN);
		params.addFieldSchema(field);

		field = new FieldSchema("canAddRules", DEFAULT_CAN_ADD_RULES, false, FieldSchema.TYPE_BOOLEAN);
		params.addFieldSchema(field);

		// Roles is the indexed field, served by setIndexedValue and the indexed getters rather
		// than by getValue.
		field = new FieldSchema("roles", false, null, FieldSchema.TYPE_STRING);
		field.setLabel(i18n.getString("roles"));
		params.addFieldSchema(field);

		return params;
	}

	// ----------------------------------------------------------------------------
	public void setValue(String fieldName, Object value) throws PropertyVetoException {
		// Only a user-name change is announced. If a listener throws PropertyVetoException the old
		// name is kept, because the assignment comes after the event. Boolean fields need a
		// Boolean value, and unknown names, including roles, are ignored.
		if (fieldName.equals("user") )
		{
			fireVetoableChange("user", user, value);
			user = (String) value;
		}
		else if (fieldName.equals("password"))
			password = (String) value;
		else if (fieldName.equals("adm"))
			adm = ((Boolean) value).booleanValue();
		else if (fieldName.equals("canAddViews"))
			canAddViews = ((Boolean) value).booleanValue();
		else if (fieldName.equals("canAddRules"))
			canAddRules = ((Boolean) value).booleanValue();
	}

	// ----------------------------------------------------------------------------
	public void setIndexedValue(String fieldName, Object[] values) throws PropertyVetoException {
		if (fieldName.equals("roles"))
		{
			String oldRoles[] = this.roles;
			String newRoles[];
			// Values are copied into a new String array, each element cast to String; a null array
			// becomes an empty one, so roles is never null after this call.
			if (values != null) {
				newRoles = new String[values.length];
				for (int i = 0; i < values.length; i++) newRoles[i] = (String) values[i];
			} else
				newRoles = new String[0];
			// A veto keeps the old array, since the assignment follows the event.
			fireVetoableChange("roles", oldRoles, newRoles);
			this.roles = newRoles;
		}
	}

	// ----------------------------------------------------------------------------
	public Object getValue(String fieldName) {
		if (fieldName.equals("user")) return user;
		if (fieldName.equals("password")) return password;
		// Flags come back as the shared Boolean.TRUE or Boolean.FALSE; roles and unknown names
		// give null.
		if (fieldName.equals("adm")) return boxBoolean(adm);
		if (fieldName.equals("canAddViews")) return boxBoolean(canAddViews);
		if (fieldName.equals("canAddRules")) return boxBoolean(canAddRules);
		return null;
	}

	// ----------------------------------------------------------------------------
	public Object getValue(String fieldName, int index) {
		if (fieldName.equals("roles")) {
			// A negative or out-of-range index and a null roles array all give null instead of
			// throwing.
			if (index >= 0 && roles != null) {
				if (index < roles.length) return roles[index];
			}
		}
		return null;
	}

	// ----------------------------------------------------------------------------
	public Object[] getIndexedValue(String fieldName) {
		// Returns the internal array itself, which is null until roles are set.
		if (fieldName.equals("roles")) return roles;
		return null;
	}

	// ----------------------------------------------------------------------------
	public int getIndexedValueCount(String fieldName) {
		// A null array counts as zero roles.
		if (fieldName.equals("roles")) return (roles != null ? roles.length : 0);
		return 0;
	}

	// ----------------------------------------------------------------------------
	public String toString() {
		// Returns the user name, which may be null.
		return user;
	}

	// ======================= METODOS INTERNOS ======================================
	// ----------------------------------------------------------------------------
	/**
	 * Devuelve la instancia Boolean compartida correspondiente al valor dado.
	 */
	final static Boolean boxBoolean(boolean b) {
		return b ? Boolean.TRUE : Boolean.FALSE;
	}

} // class LoginParams
