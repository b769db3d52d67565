/*
 * Keeps UserDef entries in three growable buckets, one per group code (public, private, role),
 * each with its own count. add picks the bucket from the entry's own group, the count and lookup
 * methods take the group explicitly, and isEmpty checks all three. reset zeroes the counts only,
 * keeping array sizes and contents.
 */
package dorvaza.olap.mdserver.rules;

import java.io.Serializable;

public class UsersViewsInfo implements Serializable {
	public static final int DEFAULT_CAPACITY = 10;
	public static final int DEFAULT_INCREMENT = 10;

	public static final int PUBLIC_GROUP = 0;
	public static final int PRIVATE_GROUP = 1;
	public static final int ROLES_GROUP = 2;
	
    private UserDef[][] userDefs = new UserDef[3][];
    private int[] userDefCounts = new int[3];
	
	public UsersViewsInfo() {
		this(DEFAULT_CAPACITY);
	}
	
	public UsersViewsInfo(int capacity) {
		// Every bucket starts with the same capacity, so capacity 10 gives three 10-slot arrays.
		for(int i = userDefs.length - 1; i >= 0; i--)
			userDefs[i] = new UserDef[capacity];
		reset();
	}
	
	public void add(UserDef userDef) {
		// A group code outside 0 to 2 throws ArrayIndexOutOfBoundsException at the bucket lookup,
		// before anything is stored.
		int index = userDef.getGroup();
        UserDef[] newUserDefs = null;
        
		if(userDefCounts[index] >= userDefs[index].length) {
			newUserDefs = new UserDef[userDefs[index].length + DEFAULT_INCREMENT];
			System.arraycopy(userDefs[index], 0, newUserDefs, 0, userDefs[index].length);
			userDefCounts[index] = userDefs[index].length;
			userDefs[index] = newUserDefs;		// Deja viuda al instancia anterior
			newUserDefs = null;
		}
		userDefs[index][userDefCounts[index]++] = userDef;
	}
	
	public void reset() {
		for(int i = userDefCounts.length - 1; i >= 0; i--)
			userDefCounts[i] = 0;
	}
	
	public int getUserDefCount(int index) {
		return userDefCounts[index];
	}
	
    static final long serialVersionUID = -2594100050032181063L;
	
	/**
	 * Takes the position first and the group code second.
	 */
	public UserDef getUserDefAt(int index, int group) {
		return (index <= userDefCounts[group]) ? userDefs[group][index] : null;
	}
	
	public boolean isEmpty() {
		for(int i = userDefCounts.length - 1; i >= 0; i--)
			if(userDefCounts[i] != 0)
				return false;
		return true;
		}
	
	/**
	 * roleName is ignored for the public group and for unknown codes; getGroupName(2, "sales")
	 * returns "Role: sales".
	 */
	public static String getGroupName(int group, String roleName) {
		switch(group) {
			case PUBLIC_GROUP:
				return "Public";
			case PRIVATE_GROUP:
				return "Private: " + roleName;
			case ROLES_GROUP:
				return "Role: " + roleName;
			default:
				return "Unknown";
			}
		}
}
