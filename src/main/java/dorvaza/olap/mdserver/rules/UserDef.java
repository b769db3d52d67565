/*
 * Serializable record of a user name, that user's view definitions and a group code;
 * UsersViewsInfo.add uses the group code as its bucket index, so it must be one of that class's
 * group constants, 0 to 2, or add throws.
 */
package dorvaza.olap.mdserver.rules;

import java.io.Serializable;

public class UserDef implements Serializable {
    private String name;
    private ViewDef[] viewDefs;

    private int group;
	
	public UserDef() {
	}
	
	public UserDef(String name, ViewDef[] viewDefs, int group) {
		this.name = name;
		this.viewDefs = viewDefs;
		this.group = group;
	}

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ViewDef[] getViewDefs() {
        return viewDefs;
    }

    public void setViewDefs(ViewDef[] viewDefs) {
        this.viewDefs = viewDefs;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }
	
	public String toString() {
		return name;
	}
}
