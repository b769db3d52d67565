/*
 * Serializable holder that ties a cube name to a matching role, the per-group user view
 * definitions kept in a UsersViewsInfo, and a last-modified timestamp; toString gives only the
 * name, so lists show cubes by name.
 */
package dorvaza.olap.mdserver.rules;

import java.io.Serializable;

public class CubeDef implements Serializable {
    private String name;
    private String matchingRole;
    private UsersViewsInfo viewsInfo;
    private long lastModifiedTime;
	
	public CubeDef() {
	}
	
	public CubeDef(String name, String matchingRole, UsersViewsInfo viewsInfo) {
		this.name = name;
		this.matchingRole = matchingRole;
		this.viewsInfo = viewsInfo;
	}
	
	/**
	 * Delegates to the three-argument constructor and then sets the timestamp; the shorter
	 * constructors leave it at 0.
	 */
	public CubeDef(String name, String matchingRole, UsersViewsInfo viewsInfo, long lastModifiedTime) {
		this(name, matchingRole, viewsInfo);
		this.lastModifiedTime = lastModifiedTime;
	}

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMatchingRole() {
        return matchingRole;
    }

    public void setMatchingRole(String matchingRole) {
        this.matchingRole = matchingRole;
    }

    public UsersViewsInfo getViewsInfo() {
        return viewsInfo;
    }

    public void setViewsInfo(UsersViewsInfo viewsInfo) {
        this.viewsInfo = viewsInfo;
    }

    public long getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }
	
    /**
     * Returns null when no name has been set, for instance after the no-argument constructor.
     */
    public String toString() {
        return name;
    }
}
