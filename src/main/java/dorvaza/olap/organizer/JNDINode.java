package dorvaza.olap.organizer;

import javax.naming.NameClassPair;

/**
 * Entry of the directory (LDAP) shown in the organizer: its distinguished name and class.
 */
class JNDINode extends NameClassPair {
	public JNDINode(String name, String className) {
		super(name, className);
	}

	/** The value of the first part of a distinguished name, e.g. "Sales" for "cn=Sales,o=Org". */
	public static String getCustomName(String name) {
		if (name == null) {
			return null;
		}
		int comma = name.indexOf(',');
		String first = (comma >= 0) ? name.substring(0, comma) : name;
		int equals = first.indexOf('=');
		return (equals >= 0) ? first.substring(equals + 1) : first;
	}

	public String toString() {
		return getCustomName(getName());
	}
}
