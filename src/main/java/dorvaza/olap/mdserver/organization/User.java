/*
 * A serializable user account with a name, a password and role names, plus administrator,
 * add-views and add-rules flags, each flag having a default.
 */
package dorvaza.olap.mdserver.organization;

import java.io.Serializable;

public interface User extends Serializable {
	public static Boolean DEFAULT_ADM = Boolean.FALSE;
    public static Boolean DEFAULT_CAN_ADD_VIEWS = Boolean.TRUE;
    public static Boolean DEFAULT_CAN_ADD_RULES = Boolean.TRUE;
	    
	public String getUserName();
	public String getPassword();
	public boolean isAdministrator();
	public boolean getCanAddViews();
	public boolean getCanAddRules();
	public String[] getRoles();
}
