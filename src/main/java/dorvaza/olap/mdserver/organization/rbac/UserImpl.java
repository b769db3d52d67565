/*
 * A mutable bean implementation of User, filled through setters. Name, password and roles start as
 * null, and the flags start from the User defaults: not administrator, allowed to add views and
 * allowed to add rules.
 */
package dorvaza.olap.mdserver.organization.rbac;

import dorvaza.olap.mdserver.organization.User;

public class UserImpl implements User {
	protected String 	name 		= null;
	protected String	password	= null;
	protected String[]	roles;
	protected boolean	adm			= DEFAULT_ADM.booleanValue();
	protected boolean	canAddViews	= DEFAULT_CAN_ADD_VIEWS.booleanValue();
	protected boolean	canAddRules	= DEFAULT_CAN_ADD_RULES.booleanValue();
	
	public UserImpl() {
		roles = null;
	}
	
	public boolean equals(Object obj)
	{
		// Equality compares user names only, against any User; a UserImpl with no name equals
		// nothing, not even itself.
		if ((obj instanceof User) && name != null) {
			return ((User) obj).getUserName().equals(name);
		} else {
			return false;
		}
	}
	
	public void setUserName(String name) {
		this.name = name;
	}
	
	public String getUserName() {
		return name;
	}
	
	public void setPassword(String password) {
		this.password = password;
	}
	
	public String getPassword() {
		return password;
	}
	
	public void setAdministrator(boolean adm) {
		this.adm = adm;
	}
	
	public boolean isAdministrator() {
		return adm;
	}
	
	public void setCanAddViews(boolean canAddViews) {
		this.canAddViews = canAddViews;
	}
	
	public boolean getCanAddViews() {
		return canAddViews;
	}
	
	public void setCanAddRules(boolean canAddRules) {
		this.canAddRules = canAddRules;
	}
	
	public boolean getCanAddRules() {
		return canAddRules;
	}
	
	/**
	 * Returns the stored array itself, so changes a caller makes to it show up here.
	 */
	public String[] getRoles() {
		return roles;
	}
	
	public void setRoles(String[] roles) {
		this.roles = roles;
	}
	
	/**
	 * Yields the user name, which is null until setUserName is called.
	 */
	public String toString() {
		return name;
	}
}
