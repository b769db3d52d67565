/*
 * Answers organization queries from an RBACService. Role listings are copied into RoleImpl objects
 * that keep only the names. Attribute sets for a role or a user are fetched under the entity id's
 * name and wrapped in AttrAssignmentSetRBACImpl. An RBACException is logged at debug level and
 * becomes a null result, so callers must check for null.
 */
package dorvaza.olap.mdserver.organization.rbac;

import com.dorvaza.rbac.RBACException;
import com.dorvaza.rbac.api.Role;
import com.dorvaza.rbac.api.User;
import com.dorvaza.rbac.service.RBACService;

import dorvaza.olap.mdserver.organization.AttrAssignmentSet;
import dorvaza.olap.mdserver.organization.O3Organization;
import dorvaza.util.log.Log;

import java.util.List;
import java.util.Vector;

public class O3OrganizationRBACImpl implements O3Organization {

	private RBACService rbacService;
	private java.util.Vector spareRoles;
	/**
	 * Reused across getRoles calls: each call clears and refills this same vector and returns it,
	 * so a vector a caller kept changes on the next call.
	 */
	private java.util.Vector roleList;
	
    public O3OrganizationRBACImpl(RBACService rbacService) {
    	this.rbacService = rbacService;
    }
    
	public Vector getRoles() {
		try {
			if (roleList == null)
				roleList = new java.util.Vector();

			roleList.clear();

			java.util.List originalRoleList = rbacService.getRoles();
			int length = originalRoleList.size();

			for (int i = 0; i < length; i++) {

				// Only the name is carried over; for example, three RBAC roles give three RoleImpl
				// entries in the same order.
				Role role = (Role) originalRoleList.get(i);
				RoleImpl rl = new RoleImpl();
				rl.setRoleName(role.getName());
				roleList.add(rl);
			}
			return roleList;
		} catch (RBACException ex) {
			Log.debug(ex);
			return null;
		}
	}
	
	
	public AttrAssignmentSet getRoleAttrAssignmentSet(String roleName) {
		try {			
			Role role = rbacService.getRoleByName(roleName);
			
			Log.debug("getRoleAttrAssignmentSet for role " + roleName);
			Log.debug("role is  " + role);

			com.dorvaza.rbac.api.attribute.AttrAssignmentSet attrAssignmentSet =
					rbacService.getAttrAssignmentSet(role.getId().getName());
			return new AttrAssignmentSetRBACImpl(attrAssignmentSet);
		} catch (RBACException ex) {
			Log.debug(ex);
			return null;
		}
	}
	public AttrAssignmentSet getUserAttrAssignmentSet(String userName) {
		try {			
			User user = rbacService.getUserByLogin(userName);
			com.dorvaza.rbac.api.attribute.AttrAssignmentSet attrAssignmentSet =
						rbacService.getAttrAssignmentSet(user.getId().getName());
			return new AttrAssignmentSetRBACImpl(attrAssignmentSet);
		} catch (RBACException ex) {
			Log.debug(ex);
			return null;
		}
	}

}
