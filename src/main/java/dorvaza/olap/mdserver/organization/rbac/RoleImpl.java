package dorvaza.olap.mdserver.organization.rbac;

import dorvaza.olap.mdserver.organization.Role;

/**
 * O3 organization role copied from a role of the RBAC service.
 */
public class RoleImpl implements Role {
	private String roleName;

	/**
	 * The name is null until set.
	 */
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleName() {
		return roleName;
	}
}
