/*
 * Describes a query's selection in one dimension, where getType chooses between a single member, a
 * member list and a from/to range, plus axis, null-suppression and expression settings.
 */
package dorvaza.o3.schema;

public interface XDimension {
	public static final int SINGLE_TYPE = 1;
	public static final int LIST_TYPE = 2;
	public static final int RANGE_TYPE = 3;

	public int getDimensionNumber();

	public int getType();

	public XMember getSingleMember();

	public XMember[] getMembers();

	public XMember getRangeFrom();

	public XMember getRangeTo();

	public boolean isInAxis();

	public boolean getSuppressNulls();

	public String[] getExpressions();

	public String[] getExpressionLabels();
}
