/*
 * Pairs a DimensionsSchema with one Member per covered dimension, kept in an array in the same
 * order as the schema. The constructors either take a schema and let addMember fill the slots one
 * by one, or derive the schema from each member's level, hierarchy and dimension.
 */
package com.dorvaza.o3.engine.mdx.tuple;

import com.dorvaza.o3.engine.mdx.context.Member;

public class BasicTuple implements Tuple {

protected DimensionsSchema schema;
protected Member[] members;
protected int count;

public BasicTuple(DimensionsSchema schema) {
	this.schema = schema;
	members = new Member[schema.getDimensionsCount()];
	count = 0;
}
public BasicTuple(Member member) {
	this(new BasicDimensionsSchema(1));
	((BasicDimensionsSchema)schema).addDimension(member.getContextLevel().getHierarchy().getDimension());
	addMember(member);
}
public BasicTuple(Member[] members, int count) {
	// Copies the first count members into a new array, and the single-array constructor then
	// builds the schema; for example, five members with count 2 give a two-dimension tuple.
	this(copyMembers(members,count));
}
public BasicTuple(Member[] members) {
	BasicDimensionsSchema dims = new BasicDimensionsSchema(members.length);
	this.count = members.length;
	for (int i = 0; i < count; i++)
		dims.addDimension(members[i].getContextLevel().getHierarchy().getDimension());
	// The caller's array is stored as is, so later changes to it show in this tuple.
	this.members = members;
	this.schema = dims;
}

public DimensionsSchema getCoveredDimensions() {
	return schema;
}
public int getDimensionsCount() {
	return schema.getDimensionsCount();
}
public Member getMember(int dimension) {
	return members[dimension];
}

public void addMember(Member member) {
	members[count++] = member;
}

public String toString() {
	StringBuffer result = new StringBuffer("[");
	int dimensionsCount = schema.getDimensionsCount();
	if (dimensionsCount > 0) {
		for (int i = 0; i < dimensionsCount - 1; i++) {
			result.append(members[i].getName());
			result.append(", ");
		}
		result.append(members[dimensionsCount - 1].getName());
	}
	result.append("]");
	return result.toString();
}
static Member[] copyMembers(Member[] m, int count) {
	Member[] result = new Member[count];
	System.arraycopy(m, 0, result, 0, count);
	return result;
}

}
