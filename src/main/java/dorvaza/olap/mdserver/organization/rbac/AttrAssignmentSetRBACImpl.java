/*
 * Adapts an RBAC-library attribute assignment set to this package's AttrAssignmentSet. Each lookup
 * wraps the library assignment in an inner adapter that forwards name and value reads to it.
 */
package dorvaza.olap.mdserver.organization.rbac;

import dorvaza.olap.mdserver.organization.AttrAssignment;
import dorvaza.olap.mdserver.organization.AttrAssignmentSet;

public class AttrAssignmentSetRBACImpl implements AttrAssignmentSet {
	
	private com.dorvaza.rbac.api.attribute.AttrAssignmentSet rbacAssignmentSet;

	public AttrAssignmentSetRBACImpl(com.dorvaza.rbac.api.attribute.AttrAssignmentSet rbacAssignmentSet) {
		this.rbacAssignmentSet = rbacAssignmentSet;
	}
	
	public AttrAssignment getAttrAssignment(String name) {
		com.dorvaza.rbac.api.attribute.AttrAssignment rbacAssignment
		  = rbacAssignmentSet.getAttrAssignment(name);
		// A name the RBAC set does not know yields null rather than an empty wrapper, and each hit
		// gets a fresh wrapper on every call.
		return (rbacAssignment == null) ? null : (new AttrAssignmentRBACImpl(rbacAssignment)); 
	}
		
	private class AttrAssignmentRBACImpl implements AttrAssignment {
		
		private com.dorvaza.rbac.api.attribute.AttrAssignment rbacAssignment;
		
		public AttrAssignmentRBACImpl(com.dorvaza.rbac.api.attribute.AttrAssignment rbacAssignment) {
			this.rbacAssignment = rbacAssignment;
		}
		
		public Object getValue () {
			return  rbacAssignment.getValue();
		}

		public String getName() {
			return  rbacAssignment.getName();
		}

	}

}
