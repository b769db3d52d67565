/*
 * Serializable record tying a user name and a role name to the names of the views assigned to that
 * user. The no-argument constructor leaves every field null, and the view-name array is kept and
 * handed out by reference.
 */
package dorvaza.olap.mdserver.rules;

import java.io.Serializable;

public class UserRuleInfo implements Serializable {
	private String userName;
	private String roleName;
	private String[] viewNames;

	public UserRuleInfo() {
	}

	public UserRuleInfo(String userName, String roleName, String[] viewNames) {
		this.userName = userName;
		this.roleName = roleName;
		this.viewNames = viewNames;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String[] getViewNames() {
		return viewNames;
	}

	public void setViewNames(String[] viewNames) {
		this.viewNames = viewNames;
	}
}
