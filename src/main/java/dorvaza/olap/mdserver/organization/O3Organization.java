package dorvaza.olap.mdserver.organization;

import java.util.Vector;

public interface O3Organization {

    // Returns a vector of Roles.
    // 
    // If it can't return the roles, then it returns null.
    public Vector getRoles();

	
	/**
	 * In the RBAC implementation, both return null when the lookup fails.
	 */
	public AttrAssignmentSet getRoleAttrAssignmentSet(String roleName);
    public AttrAssignmentSet getUserAttrAssignmentSet(String userName);

}
