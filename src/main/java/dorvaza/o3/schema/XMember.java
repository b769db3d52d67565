/*
 * Identifies one member by key with an optional alternate root, by name path, or by index path;
 * the ranged kinds also carry a count and a label.
 */
package dorvaza.o3.schema;

public interface XMember {
	public static final int SINGLE_TYPE = 1;
	public static final int RANGE_TYPE = 2;
	public static final int RANGED_NODE_TYPE = 3;

	public int getType();

	public int[] getIPath();

	public String[] getSPath();
	
	public String getKey();

	public String getAlternateRoot();

	public int getRangeCount();

	public String getRangedNodeLabel();
}
